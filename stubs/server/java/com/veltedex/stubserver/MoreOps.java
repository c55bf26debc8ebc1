// Stand-in for the company server, for running and testing the app: the "More" modules
// (knowledge base and project documents with downloads, feedback, agile ALM, suppliers) and the
// activity feed and bulletins.
package com.veltedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltedex.stubserver.StubServer.Fail;
import com.veltedex.stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.veltedex.stubserver.Store.*;

/**
 * Maps request op names to static handlers on the given StubServer, so these ops can only be
 * reached after register has run. Each handler reads its parameters from Req, queries collections
 * in the shared Store (documents, forms by schema, projects, releases, iterations, suppliers,
 * contracts, feed items, bulletins) and builds the JSON reply with the Store helpers, throwing
 * Fail with a numeric code when a record is missing or an action is refused. Several handlers
 * change the Store in place: a story's status is updated and logged when it is dragged, readBy
 * lists grow when a bulletin or the first feed page is read, storedBy is toggled, and bulletins
 * are added, edited or removed. User id 1 passes the bulletin visibility and ownership checks and
 * the defect creation check.
 */
public class MoreOps {

    static final String[] STORY_COLORS = {"#2196F3", "#4CAF50", "#FF9800", "#9C27B0"};

    static void register(StubServer sv) {
        sv.on("getProjectDocs", MoreOps::projectDocs);
        sv.on("getFirstWikiSpace", MoreOps::wiki);
        sv.on("getFeedBacks", MoreOps::feedbacks);
        sv.on("almPower", MoreOps::almPower);
        sv.on("almBoardArray", MoreOps::board);
        sv.on("almSpringKanDrag", MoreOps::drag);
        sv.on("almRoutArray", MoreOps::roadMap);
        sv.on("almBackLogArray", MoreOps::backlog);
        sv.on("almRelBacklogList", MoreOps::backlog);
        sv.on("almSpBacklogList", MoreOps::backlog);
        sv.on("almDefectArray", MoreOps::defects);
        sv.on("almOpenRelease", MoreOps::release);
        sv.on("almOpenSpringPlan", MoreOps::iteration);
        sv.on("supplierArray", MoreOps::suppliers);
        sv.on("supplierSearch", MoreOps::supplierSearch);
        sv.on("searchSupplierApproval", MoreOps::supplierApprovals);
        sv.on("supplierDetails", MoreOps::supplierDetails);
        sv.on("supplierContractArray", MoreOps::contracts);
        sv.on("supplierContractDetails", MoreOps::contract);
        sv.on("supplierUserArray", MoreOps::outsourcers);
        sv.on("supplierUserDetails", MoreOps::outsourcer);
        sv.on("supplierPerformance", MoreOps::performance);
        sv.on("myTrends", MoreOps::myTrends);
        sv.on("storeUp", MoreOps::storeUp);
        sv.on("relateObjectExists", r -> {
            if (FormOps.target(r.s, r.num("objectType", 30), r.id("idStr", "id")) == null) throw new Fail(2, "The object has been deleted");
            return ok();
        });
        sv.on("dynamicUnReadData", r -> ok("data", o("unReadAttention", unreadFeed(r.s, r.uid(), 2), "unReadRemind", unreadFeed(r.s, r.uid(), 3),
                "unReadBullentin", unreadBulletins(r.s, r.uid()))));
        sv.on("bulletinList", MoreOps::bulletinList);
        sv.on("deleteBulletin", MoreOps::deleteBulletin);
        sv.on("bulletinTemplates", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : r.s.all("templates")) out.add(o("id", i(t, "id"), "name", s(t, "name"), "content", s(t, "content")));
            return ok("data", out, "topRange", new int[]{1, 2, 3, 4});
        });
        sv.on("publishBulletin", MoreOps::publishBulletin);
        sv.on("bulletinDetails", MoreOps::bulletinDetails);
        sv.on("getBulletinDetails", MoreOps::bulletinDetails);
        sv.on("readBulletin", MoreOps::readBulletin);
        sv.on("setReadBulletin", MoreOps::readBulletin);
    }

    // ---------------------------------------------------------------- documents

    static byte[] content(Store s, JsonObject d) {
        byte[] stored = s.file(i(d, "id"));
        return stored != null ? stored : s(d, "content").getBytes(StandardCharsets.UTF_8);
    }

    /** The app's Accessory model. */
    static JsonObject accessory(Store s, JsonObject d) {
        boolean folder = b(d, "folder");
        int children = folder ? s.where("docs", x -> i(x, "parentID") == i(d, "id")).size() : 0;
        return o("id", i(d, "id"), "name", s(d, "name"), "submitBy", s.userName(i(d, "submitBy")), "lastUpdateTime", s(d, "lastUpdateTime"),
                "versions", s(d, "versions"), "size", String.valueOf(folder ? 0 : content(s, d).length), "canView", true,
                "parentFolder", false, "folder", folder, "count", children);
    }

    static JsonArray folderEntries(Store s, java.util.function.Predicate<JsonObject> scope, int folder, String keyword) {
        JsonArray out = new JsonArray();
        if (keyword.isEmpty() && folder != 0) {
            JsonObject cur = s.get("docs", folder);
            out.add(o("id", cur == null ? 0 : i(cur, "parentID"), "name", "..", "submitBy", "", "lastUpdateTime", "", "versions", "", "size", "0",
                    "canView", true, "parentFolder", true, "folder", true, "count", 0));
        }
        List<JsonObject> docs = s.where("docs", d -> scope.test(d) && (keyword.isEmpty() ? i(d, "parentID") == folder : !b(d, "folder") && matches(keyword, s(d, "name"))));
        docs.sort((a, b) -> b(a, "folder") != b(b, "folder") ? (b(a, "folder") ? -1 : 1) : s(a, "name").compareToIgnoreCase(s(b, "name")));
        for (JsonObject d : docs) out.add(accessory(s, d));
        return out;
    }

    static JsonElement projectDocs(Req r) {
        Store s = r.s;
        JsonObject p = s.get("projects", r.num("projectID", 0));
        if (p == null) {
            for (JsonObject x : s.all("projects")) if (p == null && s.isMember(r.uid(), x)) p = x;
            if (p == null) p = s.all("projects").get(0);
        }
        int pid = i(p, "id");
        JsonArray entries = folderEntries(s, d -> i(d, "projectID") == pid, r.num("folderID", 0), r.str("keyword"));
        return ok("id", String.valueOf(pid), "name", s(p, "name"), "entries", entries);
    }

    static JsonElement wiki(Req r) {
        Store s = r.s;
        JsonObject space = s.get("wikiSpaces", r.num("spaceID", 0));
        if (space == null) space = s.all("wikiSpaces").get(0);
        int sid = i(space, "id");
        JsonArray spaces = new JsonArray();
        for (JsonObject x : s.all("wikiSpaces")) spaces.add(o("id", i(x, "id"), "name", s(x, "name")));
        JsonArray docs = folderEntries(s, d -> i(d, "spaceID") == sid, r.num("folderID", 0), r.str("keyword"));
        return ok("entry", o("currentSpace", o("id", sid, "name", s(space, "name")), "spaces", spaces, "docs", docs));
    }

    /** GET download: the file behind documentID (an attachment, a project document or a wiki page). */
    static byte[] download(Req r) {
        JsonObject d = r.s.get("docs", r.num("documentID", 0));
        return d == null || b(d, "folder") ? new byte[0] : content(r.s, d);
    }

    static JsonElement feedbacks(Req r) {
        String view = r.str("view", "0");
        int uid = r.uid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : r.s.where("forms", f -> i(f, "schemaID") == 49 && matches(r.str("keyword"), FormOps.title(f))
                && (view.equals("1") ? i(f, "createBy") == uid : MineOps.viewOk(view, FormOps.isFinal(r.s, f))))) {
            rows.add(o("id", s(f, "id"), "subId", "49", "name", FormOps.title(f), "subName", r.s.userName(i(f, "createBy")) + "  " + s(f, "createTime").substring(0, 10),
                    "schemaID", "49", "userID", String.valueOf(i(f, "createBy")), "status", FormOps.statusName(r.s, f), "time", s(f, "createTime")));
        }
        sortDesc(rows, "time");
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("entries", page.get("items"), "pageInfo", page.get("pageInfo"),
                "extra", o("objectType", "49", "canNew", true, "views", a(o("name", "All", "searchView", "0"), o("name", "Mine", "searchView", "1"),
                        o("name", "Open", "searchView", "processing"), o("name", "Closed", "searchView", "checkbox"))));
    }

    // ---------------------------------------------------------------- ALM

    static JsonObject almProject(Req r) {
        JsonObject p = r.s.get("projects", r.num("projectID", 0));
        if (p != null) return p;
        for (JsonObject x : r.s.all("projects")) if (b(x, "agile") && (r.s.isMember(r.uid(), x) || r.uid() == 1)) return x;
        for (JsonObject x : r.s.all("projects")) if (b(x, "agile")) return x;
        throw new Fail(2, "No agile project");
    }

    static JsonElement almPower(Req r) {
        JsonObject p = almProject(r);
        return ok("data", o("developType", i(p, "developType"), "projectID", String.valueOf(i(p, "id")), "projectName", s(p, "name"),
                "isAlmDefect", true, "isAlmBoard", true, "isAlmBackLog", true, "isAlmRout", true));
    }

    static List<JsonObject> stories(Store s, int projectID) {
        return s.where("forms", f -> i(f, "schemaID") == 72 && i(f, "projectID") == projectID);
    }

    /** BoardItemData. */
    static JsonObject storyItem(Req r, JsonObject f, boolean last) {
        JsonObject v = obj(f, "values");
        boolean edit = FormOps.canEdit(r.s, f, r.uid());
        return o("itemID", String.valueOf(i(f, "id")), "name", FormOps.title(f), "responser", r.s.userNames(a(userIds(s(v, "user01")))),
                "totalHour", s(v, "number01"), "canEdit", edit, "canDelete", edit, "color", STORY_COLORS[Math.max(0, toInt(s(v, "storyType"), 1) - 1) % STORY_COLORS.length],
                "schemaID", "72", "status", String.valueOf(i(f, "status")), "last", last);
    }

    static List<Integer> userIds(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String x : csv.split(",")) if (toInt(x, 0) > 0) out.add(toInt(x, 0));
        return out;
    }

    static JsonElement board(Req r) {
        JsonObject p = almProject(r);
        int pid = i(p, "id");
        List<JsonObject> its = r.s.where("iterations", x -> i(x, "projectID") == pid);
        JsonObject target = r.s.get("iterations", r.num("selectTargetID", 0));
        if (target == null) for (JsonObject x : its) if (target == null && i(x, "status") == 1) target = x;
        if (target == null && !its.isEmpty()) target = its.get(0);
        final int tid = target == null ? 0 : i(target, "id");
        JsonArray boards = new JsonArray();
        for (JsonElement e : arr(FormOps.schema(r.s, 72), "statuses")) {
            JsonObject st = e.getAsJsonObject();
            List<JsonObject> list = r.s.where("forms", f -> i(f, "schemaID") == 72 && i(f, "projectID") == pid && i(f, "status") == i(st, "id")
                    && (tid == 0 || toInt(s(obj(f, "values"), "springID"), 0) == tid));
            JsonArray items = new JsonArray();
            for (int k = 0; k < list.size(); k++) items.add(storyItem(r, list.get(k), k == list.size() - 1));
            boards.add(o("statusID", s(st, "id"), "statusName", s(st, "name"), "statusSize", String.valueOf(items.size()), "items", items));
        }
        JsonArray names = new JsonArray(), ids = new JsonArray();
        for (JsonObject x : its) {
            names.add(s(x, "name"));
            ids.add(String.valueOf(i(x, "id")));
        }
        return ok("data", o("boards", boards, "extra", o("values", names, "status", ids, "statusIDs", ids), "selectName", target == null ? "" : s(target, "name"),
                "selectTargetID", String.valueOf(tid), "selectReleaseID", target == null ? "0" : String.valueOf(i(target, "releaseID"))),
                "funs", o("canNew", r.s.isMember(r.uid(), p), "canEdit", true, "canDelete", true, "canView", true));
    }

    static JsonElement drag(Req r) {
        JsonObject f = FormOps.form(r, r.id("itemID", "id"));
        if (!FormOps.canEdit(r.s, f, r.uid())) throw new Fail(3, "You cannot move this story");
        int status = r.num("statusID", 0);
        boolean known = false;
        for (JsonElement e : arr(FormOps.schema(r.s, 72), "statuses")) if (i(e.getAsJsonObject(), "id") == status) known = true;
        if (!known) throw new Fail(1, "Unknown state");
        f.addProperty("status", status);
        f.addProperty("modified", FormOps.stamp());
        FormOps.log(r, f, "Moved to " + FormOps.statusName(r.s, f), "");
        return ok();
    }

    static String range(String a, String b) {
        return a + " ~ " + b;
    }

    static JsonElement roadMap(Req r) {
        JsonObject p = almProject(r);
        int pid = i(p, "id");
        JsonArray out = new JsonArray();
        for (JsonObject rel : r.s.where("releases", x -> i(x, "projectID") == pid)) {
            int rid = i(rel, "id");
            JsonArray items = new JsonArray();
            for (JsonObject it : r.s.where("iterations", x -> i(x, "releaseID") == rid)) {
                int n = r.s.where("forms", f -> i(f, "schemaID") == 72 && toInt(s(obj(f, "values"), "springID"), 0) == i(it, "id")).size();
                items.add(o("springID", String.valueOf(i(it, "id")), "springName", s(it, "name"), "springTime", range(s(it, "startTime"), s(it, "endTime")),
                        "springCount", String.valueOf(n), "springIcon", "spring" + Math.min(2, i(it, "status"))));
            }
            int n = r.s.where("forms", f -> i(f, "schemaID") == 72 && toInt(s(obj(f, "values"), "releaseID"), 0) == rid).size();
            boolean late = delay(s(rel, "planEnd"), i(rel, "status") == 2) > 0;
            out.add(o("releaseID", String.valueOf(rid), "name", s(rel, "name"), "releaseTime", range(s(rel, "planBegin"), s(rel, "planEnd")),
                    "releaseIcon", "release" + (late ? 3 : Math.min(2, i(rel, "status"))), "count", n, "leftIcon", items.size() > 0, "items", items));
        }
        return ok("data", out);
    }

    /** Backlog (almBackLogArray with filters) and the stories of one release or iteration (almRelBacklogList, almSpBacklogList). */
    static JsonElement backlog(Req r) {
        Store s = r.s;
        JsonObject p = r.op.equals("almBackLogArray") ? almProject(r) : null;
        int pid = p != null ? i(p, "id") : r.num("projectID", 0);
        int release = r.num(r.op.equals("almRelBacklogList") ? "releaseID" : "searchReleaseID", 0);
        int sprint = r.num(r.op.equals("almSpBacklogList") ? "springID" : "searchSprintID", 0);
        List<String> types = r.list("typeIDSet");
        List<String> states = r.list("checkBoxStatus");
        List<String> people = r.list("responser");
        List<JsonObject> list = s.where("forms", f -> {
            JsonObject v = obj(f, "values");
            if (i(f, "schemaID") != 72 || pid != 0 && i(f, "projectID") != pid) return false;
            if (release != 0 && toInt(s(v, "releaseID"), 0) != release) return false;
            if (sprint != 0 && toInt(s(v, "springID"), 0) != sprint) return false;
            if (!types.isEmpty() && !types.contains(s(v, "storyType"))) return false;
            if (!states.isEmpty() && !states.contains(s(f, "status"))) return false;
            if (!people.isEmpty()) {
                boolean hit = false;
                for (int u : userIds(s(v, "user01"))) if (people.contains(String.valueOf(u))) hit = true;
                if (!hit) return false;
            }
            return true;
        });
        sortDesc(list, "createTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : list) rows.add(storyItem(r, f, false));
        JsonObject page = page(rows, r.num("currentPage", 1));
        JsonObject data = o("logs", page.get("items"));
        if (p != null) {
            JsonArray routs = a(o("idStr", 0, "name", "All releases", "isSelect", false, "sons", a(o("idStr", 0, "name", "All iterations", "isSelect", false))));
            for (JsonObject rel : s.where("releases", x -> i(x, "projectID") == pid)) {
                JsonArray sons = a(o("idStr", 0, "name", "All iterations", "isSelect", false));
                for (JsonObject it : s.where("iterations", x -> i(x, "releaseID") == i(rel, "id"))) sons.add(o("idStr", i(it, "id"), "name", s(it, "name"), "isSelect", false));
                routs.add(o("idStr", i(rel, "id"), "name", s(rel, "name"), "isSelect", false, "sons", sons));
            }
            JsonArray typeList = new JsonArray(), stateList = new JsonArray();
            for (JsonElement e : arr(FormOps.schema(s, 72), "fields")) {
                if (s(e.getAsJsonObject(), "actField").equals("storyType")) {
                    for (JsonElement v : arr(e.getAsJsonObject(), "allValue")) typeList.add(o("idStr", i(v.getAsJsonObject(), "id"), "name", s(v.getAsJsonObject(), "name"), "isSelect", false));
                }
            }
            for (JsonElement e : arr(FormOps.schema(s, 72), "statuses")) stateList.add(o("idStr", i(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name"), "isSelect", false));
            data.add("search", o("routs", routs, "types", typeList, "states", stateList));
        }
        return ok("data", data, "pageInfo", page.get("pageInfo"), "funs", o("canNew", true, "canEdit", true, "canDelete", true, "canView", true));
    }

    static JsonElement defects(Req r) {
        JsonObject p = almProject(r);
        int pid = i(p, "id");
        String type = r.str("searchType", "0");
        List<JsonObject> list = r.s.where("forms", f -> i(f, "schemaID") == 6 && i(f, "projectID") == pid && MineOps.viewOk(type, FormOps.isFinal(r.s, f)));
        sortDesc(list, "createTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : list) {
            rows.add(o("formID", String.valueOf(i(f, "id")), "title", FormOps.title(f), "statusName", FormOps.statusName(r.s, f),
                    "referenceName", s(p, "name"), "schemaID", "6", "canDelete", i(f, "createBy") == r.uid() || r.s.isProjectManager(r.uid(), pid)));
        }
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", o("defects", page.get("items"), "extra", o("status", a("All", "Open", "Closed"), "values", a("0", "processing", "checkbox"))),
                "pageInfo", page.get("pageInfo"), "funs", o("canNew", r.s.isMember(r.uid(), p) || r.uid() == 1, "canEdit", true, "canDelete", true, "canView", true));
    }

    static String almStatus(int status) {
        return status == 2 ? "Finished" : status == 1 ? "In progress" : "Not started";
    }

    static JsonElement release(Req r) {
        JsonObject rel = r.s.need("releases", r.id("releaseID", "id"));
        JsonObject ms = r.s.get("milestones", i(rel, "milestoneID"));
        int stories = r.s.where("forms", f -> i(f, "schemaID") == 72 && toInt(s(obj(f, "values"), "releaseID"), 0) == i(rel, "id")).size();
        int products = ms == null ? 0 : r.s.where("deliverables", d -> i(d, "milestoneID") == i(ms, "id")).size();
        return ok("data", o("name", s(rel, "name"), "statusName", almStatus(i(rel, "status")), "responserName", r.s.userName(i(rel, "responseID")),
                "milestoneName", ms == null ? "" : s(ms, "name"), "milestoneEndTime", ms == null ? "" : s(ms, "planEndTime"), "desc", s(rel, "desc"),
                "planBegin", s(rel, "planBegin"), "planEnd", s(rel, "planEnd"), "actualBegin", s(rel, "actualBegin"), "actualEnd", s(rel, "actualEnd"),
                "productCount", String.valueOf(products), "userStoryCount", String.valueOf(stories)));
    }

    static JsonElement iteration(Req r) {
        JsonObject it = r.s.need("iterations", r.id("springID", "id"));
        List<JsonObject> stories = r.s.where("forms", f -> i(f, "schemaID") == 72 && toInt(s(obj(f, "values"), "springID"), 0) == i(it, "id"));
        double estimate = 0;
        int done = 0;
        for (JsonObject f : stories) {
            estimate += d(obj(f, "values"), "number01");
            if (FormOps.isFinal(r.s, f)) done++;
        }
        return ok("data", o("name", s(it, "name"), "statusName", almStatus(i(it, "status")), "desc", s(it, "desc"), "startTime", s(it, "startTime"),
                "endTime", s(it, "endTime"), "dayTime", (daysBetween(s(it, "startTime"), s(it, "endTime")) + 1) + " days",
                "createByName", r.s.userName(i(it, "createBy")), "createTime", s(it, "createTime"), "updateByName", r.s.userName(i(it, "createBy")),
                "updateTime", s(it, "createTime"), "schedule", stories.isEmpty() ? "0%" : (done * 100 / stories.size()) + "%",
                "productWorkItem", String.valueOf(stories.size()), "estimateWorkcount", MineOps.hours(estimate), "capacity", s(it, "capacity"),
                "projectID", String.valueOf(i(it, "projectID")), "projectName", r.s.projectName(i(it, "projectID")), "userStoryCount", String.valueOf(stories.size())));
    }

    // ---------------------------------------------------------------- suppliers

    static JsonObject supplierItem(JsonObject x) {
        return o("id", String.valueOf(i(x, "id")), "title", s(x, "title"), "supplierType", i(x, "supplierType"));
    }

    static List<JsonObject> approvalsFor(Req r, boolean waiting) {
        return r.s.where("forms", f -> i(f, "schemaID") == 107 && (waiting ? FormOps.waitsFor(r.s, f, r.uid()) : FormOps.visible(r.s, f, r.uid())));
    }

    static JsonElement suppliers(Req r) {
        JsonObject data = o("isOpenSupplier", true, "isSupplier", true, "isApproval", !approvalsFor(r, false).isEmpty());
        int[] states = {7, 6, 5, 8};
        String[] lists = {"sAuthorizeds", "sInDrafs", "sAuthoreFaileds", "sArchiveds"};
        String[] counts = {"countAuthorized", "countInDraf", "countAuthoreFailed", "countArchived"};
        for (int k = 0; k < states.length; k++) {
            int st = states[k];
            JsonArray items = new JsonArray();
            for (JsonObject x : r.s.where("suppliers", x -> i(x, "wfStatus") == st)) items.add(supplierItem(x));
            data.add(lists[k], items);
            data.addProperty(counts[k], items.size());
        }
        data.addProperty("countApproval", approvalsFor(r, true).size());
        return ok("data", data);
    }

    static JsonElement supplierSearch(Req r) {
        int st = r.num("wfStatus", 7);
        JsonArray out = new JsonArray();
        if (st == 4) {
            for (JsonObject f : approvalsFor(r, false)) {
                if (matches(r.str("keyword"), FormOps.title(f))) out.add(o("id", String.valueOf(i(f, "id")), "title", FormOps.title(f), "supplierType", 0));
            }
        } else {
            for (JsonObject x : r.s.where("suppliers", x -> i(x, "wfStatus") == st && matches(r.str("keyword"), s(x, "title")))) out.add(supplierItem(x));
        }
        return ok("data", o("searchs", out));
    }

    static JsonElement supplierApprovals(Req r) {
        boolean waiting = !"0".equals(r.str("searchType", "1"));
        JsonArray out = new JsonArray();
        for (JsonObject f : approvalsFor(r, waiting)) {
            out.add(o("id", String.valueOf(i(f, "id")), "title", FormOps.title(f), "statusName", FormOps.statusName(r.s, f),
                    "statusColor", FormOps.isFinal(r.s, f) ? ProjectOps.GREEN : ProjectOps.ORANGE, "responserName", r.s.userName(i(f, "createBy")),
                    "createTime", s(f, "createTime")));
        }
        return ok("data", o("sApprovals", out, "extra", o("status", a("Waiting for me", "All"), "values", a("1", "0"), "statusIDs", a("1", "0"))));
    }

    static JsonElement supplierDetails(Req r) {
        Store s = r.s;
        JsonObject x = s.need("suppliers", r.id("supplierID", "id"));
        int sid = i(x, "id");
        double money = 0;
        for (JsonObject c : s.where("contracts", c -> i(c, "supplierID") == sid)) money += d(c, "money");
        String[] fields = {"title", "Name", "contact", "Contact", "phone", "Phone", "address", "Address", "bank", "Bank account"};
        JsonArray props = new JsonArray();
        for (int k = 0; k < fields.length; k += 2) props.add(ProjectOps.prop(fields[k], fields[k + 1], 1, s(x, fields[k]), ""));
        props.add(ProjectOps.prop("wfStatus", "Status", 1, supplierStatus(i(x, "wfStatus")), ""));
        return o("errorCode", 0, "title", s(x, "title"), "category", i(x, "category"), "formID", sid, "modified", "", "referenceId", "",
                "isAttention", contains(arr(x, "attention"), r.uid()), "canEdit", false, "actionPropertyList", props, "actionList", new JsonArray(),
                "attachments", new JsonArray(), "attachment", 0, "attachmentCount", "0", "activities", new JsonArray(), "approvalNodeList", new JsonArray(),
                "trends", s.comments(201, sid, r.uid()), "status", i(x, "wfStatus"),
                "data", o("contractMoney", ProjectOps.money(money), "countUser", String.valueOf(s.where("outsourcers", u -> i(u, "supplierID") == sid).size()),
                        "score", s(x, "score")));
    }

    static String supplierStatus(int wf) {
        switch (wf) {
            case 7: return "Qualified";
            case 6: return "Candidate";
            case 5: return "Not qualified";
            case 8: return "Archived";
            default: return "In approval";
        }
    }

    static JsonElement contracts(Req r) {
        JsonObject x = r.s.need("suppliers", r.id("supplierID"));
        JsonArray out = new JsonArray();
        double total = 0;
        for (JsonObject c : r.s.where("contracts", c -> i(c, "supplierID") == i(x, "id"))) {
            out.add(o("id", String.valueOf(i(c, "id")), "title", s(c, "title"), "statusName", s(c, "statusName"), "money", s(c, "money"),
                    "actProportion", s(c, "actProportion"), "isContract", true));
            total += d(c, "money");
        }
        return ok("data", o("title", s(x, "title"), "contractMoney", ProjectOps.money(total), "contracts", out));
    }

    static JsonElement contract(Req r) {
        JsonObject c = r.s.need("contracts", r.id("contractID", "id"));
        JsonObject x = r.s.get("suppliers", i(c, "supplierID"));
        return ok("data", o("title", s(c, "title"), "supplierName", x == null ? "" : s(x, "title"), "contractType", s(c, "contractType"),
                "statusName", s(c, "statusName"), "moneyType", s(c, "moneyType"), "money", s(c, "money"), "effectiveTime", s(c, "effectiveTime"),
                "matureTime", s(c, "matureTime"), "actProportion", s(c, "actProportion"), "responser", r.s.userName(i(c, "responser"))));
    }

    static JsonObject outsourcerJson(Store s, JsonObject u) {
        JsonObject x = s.get("suppliers", i(u, "supplierID"));
        return o("userID", String.valueOf(i(u, "id")), "objectID", String.valueOf(i(u, "id")), "userName", s(u, "userName"), "displayName", s(u, "displayName"), "firstName", s(u, "firstName"),
                "lastName", s(u, "lastName"), "jobNumber", s(u, "jobNumber"), "companyID", s(s.company, "id"), "departmentID", String.valueOf(i(u, "departmentID")),
                "departmentName", s.deptName(i(u, "departmentID")), "supplierName", x == null ? "" : s(x, "title"), "telephone", s(u, "telephone"),
                "cellphone", s(u, "cellphone"), "email", s(u, "email"), "resourceType", s(u, "resourceType"), "imgUrl", "", "appBadge", 0);
    }

    static JsonElement outsourcers(Req r) {
        int sid = r.id("supplierID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.s.where("outsourcers", u -> i(u, "supplierID") == sid)) rows.add(outsourcerJson(r.s, u));
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", o("users", page.get("items")), "pageInfo", page.get("pageInfo"));
    }

    static JsonElement outsourcer(Req r) {
        return ok("data", outsourcerJson(r.s, r.s.need("outsourcers", r.id("objectID", "id"))));
    }

    static JsonElement performance(Req r) {
        JsonObject x = r.s.need("suppliers", r.id("supplierID"));
        List<JsonObject> cards = r.s.where("scorecards", c -> i(c, "supplierID") == i(x, "id"));
        if (cards.isEmpty()) throw new Fail(2, "No appraisal for this supplier yet");
        cards.sort((a, b) -> s(b, "evaluatedDate").compareTo(s(a, "evaluatedDate")));
        JsonObject card = cards.get(0);
        for (JsonObject c : cards) if (i(c, "id") == r.num("scorecardID", -1)) card = c;
        JsonArray versions = new JsonArray();
        for (JsonObject c : cards) versions.add(o("id", String.valueOf(i(c, "id")), "name", s(c, "name")));
        JsonArray parents = new JsonArray();
        for (JsonElement e : arr(card, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonArray kids = new JsonArray();
            for (JsonElement k : arr(it, "items")) {
                JsonObject ki = k.getAsJsonObject();
                kids.add(o("name", s(ki, "name"), "weight", s(ki, "weight"), "target", s(ki, "target"), "score", s(ki, "score")));
            }
            parents.add(o("name", s(it, "name"), "weight", s(it, "weight"), "target", s(it, "target"), "score", s(it, "score"), "items", kids));
        }
        return ok("data", o("sID", String.valueOf(i(x, "id")), "sTitle", s(x, "title"), "name", s(card, "name"), "templateName", s(card, "templateName"),
                "evaluatedDate", s(card, "evaluatedDate"), "score", s(card, "score"), "target", s(card, "target"), "weight", s(card, "weight"),
                "desc", s(card, "desc"), "scorecardVersions", versions, "scorecards", parents));
    }

    // ---------------------------------------------------------------- activity feed

    /** Feed items for a list type: 2 everything, 3 reminders for the user, 4 the user's collection. */
    static List<JsonObject> feed(Store s, int uid, int type) {
        List<JsonObject> out = s.where("trends", t -> {
            switch (type) {
                case 3:
                    return i(t, "fromUserId") != uid && (i(t, "toUserId") == uid || ownsObject(s, t, uid));
                case 4:
                    return contains(arr(t, "storedBy"), uid);
                default:
                    return i(t, "parentId") == 0;
            }
        });
        sortDesc(out, "createTime");
        return out;
    }

    static boolean ownsObject(Store s, JsonObject t, int uid) {
        JsonObject target = FormOps.target(s, i(t, "objectType"), i(t, "objectId"));
        if (target == null || i(t, "parentId") != 0) return false;
        switch (i(t, "objectType")) {
            case 51:
                return MineOps.assigned(target, uid) || i(target, "createBy") == uid;
            case 30:
                return i(target, "createBy") == uid;
            case 50:
                return contains(target.getAsJsonArray("managerIDs"), uid);
            case 162:
                return i(target, "responseID") == uid;
            default:
                return false;
        }
    }

    static int unreadFeed(Store s, int uid, int type) {
        int n = 0;
        for (JsonObject t : feed(s, uid, type)) if (!contains(arr(t, "readBy"), uid)) n++;
        return n;
    }

    static JsonElement myTrends(Req r) {
        int uid = r.uid();
        int type = r.num("type", 2);
        List<JsonObject> list = feed(r.s, uid, type);
        int unread = unreadFeed(r.s, uid, type);
        JsonObject page = page(list, r.num("currentPage", 1));
        JsonArray data = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("items")) data.add(r.s.trendJson(e.getAsJsonObject(), uid));
        // the app takes the unread count with the first page and marks that many newest rows
        // (DynamicListActivity), so reading the first page reads them all
        if (r.num("currentPage", 1) > 1) list = new ArrayList<>();
        for (JsonObject t : list) {
            if (!contains(arr(t, "readBy"), uid)) {
                JsonArray read = arr(t, "readBy");
                read.add(uid);
                t.add("readBy", read);
            }
        }
        return ok("data", data, "pageInfo", page.get("pageInfo"), "count", unread);
    }

    static JsonElement storeUp(Req r) {
        JsonObject t = r.s.get("trends", r.id("id"));
        if (t == null) throw new Fail(2, "The item has been deleted");
        JsonArray stored = arr(t, "storedBy");
        t.add("storedBy", stored);
        boolean cancel = "store".equals(r.str("store"));
        boolean has = contains(stored, r.uid());
        if (cancel && has) r.s.toggle(t, "storedBy", r.uid());
        if (!cancel && !has) r.s.toggle(t, "storedBy", r.uid());
        return ok("data", !cancel);
    }

    // ---------------------------------------------------------------- bulletins

    static boolean canSee(Store s, JsonObject b, int uid) {
        JsonObject u = s.user(uid);
        if (i(b, "publisherId") == uid || uid == 1) return true;
        for (int pid : ints(arr(b, "projectIds"))) {
            JsonObject p = s.get("projects", pid);
            if (p != null && s.isMember(uid, p)) return true;
        }
        for (int did : ints(arr(b, "departmentIds"))) if (u != null && s.deptTree(did).contains(i(u, "departmentID"))) return true;
        return false;
    }

    static List<JsonObject> bulletins(Store s, int uid) {
        List<JsonObject> list = s.where("bulletins", b -> canSee(s, b, uid));
        list.sort((a, b) -> i(a, "isTop") != i(b, "isTop") ? i(b, "isTop") - i(a, "isTop") : s(b, "publishTime").compareTo(s(a, "publishTime")));
        return list;
    }

    static int unreadBulletins(Store s, int uid) {
        int n = 0;
        for (JsonObject b : bulletins(s, uid)) if (!contains(arr(b, "readBy"), uid)) n++;
        return n;
    }

    static JsonObject bulletinJson(Store s, JsonObject b, int uid) {
        JsonArray pNames = new JsonArray(), dNames = new JsonArray();
        for (int pid : ints(arr(b, "projectIds"))) pNames.add(s.projectName(pid));
        for (int did : ints(arr(b, "departmentIds"))) dNames.add(s.deptName(did));
        boolean own = i(b, "publisherId") == uid || uid == 1;
        return o("id", i(b, "id"), "title", s(b, "title"), "content", s(b, "content"), "publisher", s.userName(i(b, "publisherId")),
                "publisherId", i(b, "publisherId"), "publishTime", s(b, "publishTime"), "priority", i(b, "priority"), "isTop", i(b, "isTop"),
                "topEndType", i(b, "topEndType"), "readStatus", contains(arr(b, "readBy"), uid) ? 1 : 0, "canDelete", own, "canEdit", own, "flag", false,
                "projectIds", arr(b, "projectIds"), "projectNames", pNames, "departmentIds", arr(b, "departmentIds"), "departmentNames", dNames,
                "attaches", new JsonArray());
    }

    static JsonElement bulletinList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : bulletins(r.s, r.uid())) rows.add(bulletinJson(r.s, b, r.uid()));
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"), "canNew", FormOps.isManager(r.s, r.uid()), "topRange", new int[]{1, 2, 3, 4});
    }

    static JsonObject bulletin(Req r) {
        JsonObject b = r.s.get("bulletins", r.id("bulletinID", "id"));
        if (b == null || !canSee(r.s, b, r.uid())) throw new Fail(2, "The bulletin has been deleted");
        return b;
    }

    static JsonElement deleteBulletin(Req r) {
        JsonObject b = bulletin(r);
        if (i(b, "publisherId") != r.uid() && r.uid() != 1) throw new Fail(3, "Only the publisher can delete this bulletin");
        r.s.remove("bulletins", i(b, "id"));
        return ok();
    }

    static JsonElement publishBulletin(Req r) {
        if (r.str("title").isEmpty()) throw new Fail(1, "The title is empty");
        JsonArray projects = a(MoreOps.userIds(r.str("projectIds")));
        JsonArray depts = a(MoreOps.userIds(r.str("departmentIds")));
        if (projects.size() == 0 && depts.size() == 0) throw new Fail(1, "Choose where to publish the bulletin");
        JsonObject b;
        if ("true".equals(r.str("isEdit"))) {
            b = bulletin(r);
            if (i(b, "publisherId") != r.uid() && r.uid() != 1) throw new Fail(3, "Only the publisher can edit this bulletin");
        } else {
            b = r.s.add("bulletins", o("publisherId", r.uid(), "publishTime", now(), "readBy", a(r.uid())));
        }
        put(b, "title", r.str("title"), "content", r.str("content"), "priority", r.num("priority", 1), "isTop", "1".equals(r.str("isTop")) ? 1 : 0,
                "topEndType", r.num("topEndType", 0), "projectIds", projects, "departmentIds", depts);
        return ok("data", String.valueOf(i(b, "id")));
    }

    static JsonElement bulletinDetails(Req r) {
        JsonObject b = bulletin(r);
        List<JsonObject> list = bulletins(r.s, r.uid());
        int k = list.indexOf(b);
        String pre = k > 0 ? String.valueOf(i(list.get(k - 1), "id")) : "";
        String next = k >= 0 && k + 1 < list.size() ? String.valueOf(i(list.get(k + 1), "id")) : "";
        return ok("data", o("preID", pre, "nextID", next, "bulletin", bulletinJson(r.s, b, r.uid())));
    }

    static JsonElement readBulletin(Req r) {
        JsonObject b = bulletin(r);
        if (!contains(arr(b, "readBy"), r.uid())) {
            JsonArray read = arr(b, "readBy");
            read.add(r.uid());
            b.add("readBy", read);
        }
        return ok();
    }
}
