// Stand-in for the company server, for running and testing the app: the form engine's side.
// Builds FormResult replies (actionPropertyList with the valueTypes views/form reads, actionList,
// activities, logs, comments) from the schemas in the seed, and saves what the form screens post.
package com.veltedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltedex.stubserver.StubServer.Fail;
import com.veltedex.stubserver.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.veltedex.stubserver.Store.*;

/**
 * Handlers registered by name on the StubServer read a Req, look records up in the Store, and
 * either return ok(...) replies or throw Fail with a code and message. Reading a form goes through
 * formResult, which combines property() for each schema field, the Edit/Unlock entries allowed by
 * canEdit, and the workflow actions that actions() finds for the form's status and the user's
 * role. Saving compares a posted modified stamp with the stored one when both are present, and
 * applyValues then sets a new stamp, so a second save that posts the old stamp fails with 100002.
 * A workflow save moves status to the action's target, appends a log entry and runs afterAction
 * for the milestone and supplier side effects.
 */
public class FormOps {

    public static final int EDIT = 100001;
    public static final int UNLOCK = 100000;

    static void register(StubServer sv) {
        sv.on("simpleFormOpen", FormOps::open);
        sv.on("simpleFormNew", FormOps::openNew);
        sv.on("simpleFormEdit", r -> ok("data", formResult(r, form(r, r.id("id", "formID")), "edit")));
        sv.on("simpleFormChange", r -> ok("data", formResult(r, form(r, r.id("id", "formID")), "process")));
        sv.on("handleForm", FormOps::handleForm);
        sv.on("checkModified", FormOps::checkModified);
        sv.on("simpleFormSave", FormOps::save);
        sv.on("newSimpleFormSave", FormOps::saveNew);
        sv.on("saveExpense", FormOps::save);
        sv.on("saveNewExpense", FormOps::saveNew);
        sv.on("newAttach", FormOps::newAttach);
        sv.on("deleteSimpleForm", FormOps::delete);
        sv.on("deleteExpense", r -> delete(r, r.id("idStr", "id")));
        sv.on("simpleFormExists", r -> {
            form(r, r.id("idStr", "formID", "id"));
            return ok();
        });
        sv.on("openExpense", r -> expenseResult(r, form(r, r.id("sheetId", "id")), "edit"));
        sv.on("openApprovalExpense", r -> expenseResult(r, form(r, r.id("sheetId", "idStr")), "process"));
        sv.on("newExpense", r -> expenseResult(r, newForm(r, 120), "new"));
        sv.on("simpleFormMenu", FormOps::menu);
        sv.on("simpleFormList", FormOps::list);
        sv.on("toggleAttention", FormOps::toggleAttention);
        sv.on("sendMessage", FormOps::sendMessage);
        sv.on("answerComment", FormOps::answerComment);
        sv.on("deleteTrend", FormOps::deleteTrend);
    }

    // ---------------------------------------------------------------- lookups

    static JsonObject schema(Store s, int schemaID) {
        for (JsonObject x : s.all("schemas")) if (i(x, "schemaID") == schemaID) return x;
        throw new Fail(100003, "Unknown form type " + schemaID);
    }

    static JsonObject form(Req r, int id) {
        JsonObject f = r.s.get("forms", id);
        if (f == null) throw new Fail(2, "The form has been deleted");
        return f;
    }

    static JsonObject status(JsonObject schema, int id) {
        for (JsonElement e : arr(schema, "statuses")) if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return o("id", id, "name", "");
    }

    static String statusName(Store s, JsonObject form) {
        return s(status(schema(s, i(form, "schemaID")), i(form, "status")), "name");
    }

    static boolean isFinal(Store s, JsonObject form) {
        return b(status(schema(s, i(form, "schemaID")), i(form, "status")), "final");
    }

    static String title(JsonObject form) {
        return s(obj(form, "values"), "title");
    }

    /** Who may approve a form: the chosen approver (leave), or the project managers and the managers above the creator. */
    static List<Integer> approvers(Store s, JsonObject form) {
        Set<Integer> set = new LinkedHashSet<>();
        int creator = i(form, "createBy");
        String chosen = s(obj(form, "values"), "approver");
        if (i(form, "schemaID") == 1016 && !chosen.isEmpty()) {
            for (String id : chosen.split(",")) set.add(toInt(id, 0));
        } else {
            JsonObject p = s.get("projects", i(form, "projectID"));
            if (p != null) set.addAll(ints(p.getAsJsonArray("managerIDs")));
            JsonObject u = s.user(creator);
            for (JsonObject d : s.all("departments")) {
                if (u != null && s.deptTree(i(d, "id")).contains(i(u, "departmentID"))) set.add(i(d, "managerID"));
            }
        }
        set.remove(creator);
        set.remove(0);
        if (set.isEmpty()) set.add(1);
        return new ArrayList<>(set);
    }

    static boolean allowed(Store s, JsonObject form, String by, int uid) {
        switch (by) {
            case "creator":
                return i(form, "createBy") == uid;
            case "approver":
                return approvers(s, form).contains(uid);
            case "admin":
                return uid == 1;
            default:
                return true;
        }
    }

    /** Workflow actions the user may take on the form now. */
    static List<JsonObject> actions(Store s, JsonObject form, int uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject schema = schema(s, i(form, "schemaID"));
        for (JsonElement e : arr(schema, "actions")) {
            JsonObject a = e.getAsJsonObject();
            if (contains(a.getAsJsonArray("from"), i(form, "status")) && allowed(s, form, s(a, "by"), uid)) out.add(a);
        }
        return out;
    }

    /** True when the form waits for this user: an approver's action is open to them, or an open step of a form that names them (user01). */
    static boolean waitsFor(Store s, JsonObject form, int uid) {
        boolean named = ("," + s(obj(form, "values"), "user01") + ",").contains("," + uid + ",");
        for (JsonObject a : actions(s, form, uid)) {
            String by = s(a, "by");
            if (by.equals("approver") || by.equals("admin") || by.equals("any") && named) return true;
        }
        return false;
    }

    static boolean canEdit(Store s, JsonObject form, int uid) {
        if (isFinal(s, form)) return false;
        int schemaID = i(form, "schemaID");
        if (schemaID == 107 || schemaID == 163 && i(form, "status") > 1) return false;
        if (i(form, "createBy") == uid || uid == 1) return true;
        JsonObject p = s.get("projects", i(form, "projectID"));
        if ((schemaID == 72 || schemaID == 6) && p != null && s.isMember(uid, p)) return true;
        return s.isProjectManager(uid, i(form, "projectID"));
    }

    /** The app's Form model, as lists show it. */
    static JsonObject formItem(Store s, JsonObject f) {
        JsonObject schema = schema(s, i(f, "schemaID"));
        return o("id", i(f, "id"), "idStr", String.valueOf(i(f, "id")), "category", i(f, "schemaID"), "title", title(f),
                "schemaName", s(schema, "name"), "createBy", s.userName(i(f, "createBy")), "statusName", statusName(s, f),
                "referenceName", s.projectName(i(f, "projectID")));
    }

    // ---------------------------------------------------------------- FormResult

    static JsonObject formResult(Req r, JsonObject form, String mode) {
        Store s = r.s;
        int uid = r.uid();
        int schemaID = i(form, "schemaID");
        JsonObject schema = schema(s, schemaID);
        JsonArray props = new JsonArray();
        for (JsonElement e : arr(schema, "fields")) props.add(property(s, e.getAsJsonObject(), form, mode));
        JsonArray acts = new JsonArray();
        boolean edit = canEdit(s, form, uid);
        if (edit && !mode.equals("new")) {
            acts.add(o("id", EDIT, "name", "Edit", "tostatusName", ""));
            // A form that another user holds open for editing can be unlocked by those who may edit it.
            if (i(form, "lockedBy") != 0 && i(form, "lockedBy") != uid) acts.add(o("id", UNLOCK, "name", "Unlock", "tostatusName", ""));
        }
        if (!mode.equals("new")) {
            for (JsonObject a : actions(s, form, uid)) {
                acts.add(o("id", i(a, "id"), "name", s(a, "name"), "tostatusName", s(status(schema, i(a, "to")), "name")));
            }
        }
        JsonArray attachments = new JsonArray();
        for (JsonObject d : s.where("docs", d -> i(d, "formID") == i(form, "id"))) attachments.add(MoreOps.accessory(s, d));
        return o("errorCode", 0, "category", schemaID, "formID", i(form, "id"), "title", title(form).isEmpty() ? s(schema, "name") : title(form),
                "modified", s(form, "modified"), "defaultWfId", "", "referenceId", i(form, "projectID") == 0 ? "" : String.valueOf(i(form, "projectID")),
                "attachment", attachments.size(), "attachments", attachments, "trends", s.comments(30, i(form, "id"), uid),
                "activities", activities(s, form, schema), "canEdit", edit, "isAttention", contains(arr(form, "attention"), uid),
                "currentActIDs", String.valueOf(i(form, "status")), "actionList", acts, "actionPropertyList", props,
                "status", i(form, "status"), "approvalNodeList", arr(form, "logs"), "expenseDetail", expenseLines(s, form),
                "showAddress", true);
    }

    /** One ActionProperty: value for display, selectSingleID / selectID / userIDs for what is posted back. */
    static JsonObject property(Store s, JsonObject field, JsonObject form, String mode) {
        String af = s(field, "actField");
        int vt = i(field, "valueType");
        String raw = s(obj(form, "values"), af);
        JsonObject p = o("actField", af, "lable", s(field, "lable"), "valueType", vt, "editFlag", i(field, "editFlag"),
                "dataPrecision", i(field, "dataPrecision"), "precision", i(field, "precision"), "colspan", 1, "index", -1,
                "value", raw, "selectSingleID", "", "selectID", "", "userIDs", "", "actUserID", "");
        if (field.has("allValue")) p.add("allValue", field.get("allValue").deepCopy());
        int projectID = i(form, "projectID");
        if (af.equals("referenceID")) {
            p.addProperty("selectSingleID", String.valueOf(projectID));
            p.addProperty("value", s.projectName(projectID));
            return p;
        }
        if (af.equals("status")) {
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(schema(s, i(form, "schemaID")), "statuses")) {
                all.add(o("id", i(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
            }
            p.add("allValue", all);
            raw = String.valueOf(i(form, "status"));
        }
        if (af.equals("releaseID") || af.equals("springID")) p.add("allValue", releaseValues(s, projectID, af.equals("springID")));
        if (af.equals("releaseID") || af.equals("springID")) raw = raw.isEmpty() ? "0" : raw;
        switch (vt) {
            case 2:
            case 11: {
                p.addProperty("selectID", raw);
                p.addProperty("value", names(arr(p, "allValue"), raw));
                break;
            }
            case 3:
            case 10:
            case 13: {
                p.addProperty("selectSingleID", raw);
                p.addProperty("value", names(arr(p, "allValue"), raw));
                break;
            }
            case 12:
                p.addProperty("value", s(field, "value"));
                break;
            case 14: {
                JsonObject pf = s.get("portfolios", toInt(raw, 0));
                p.addProperty("selectSingleID", raw);
                p.addProperty("value", pf == null ? "" : s(pf, "name"));
                break;
            }
            case 15:
                p.addProperty("selectSingleID", raw);
                p.addProperty("value", s.deptName(toInt(raw, 0)));
                break;
            case 17:
                p.addProperty("selectSingleID", raw);
                p.addProperty("value", s.projectName(toInt(raw, 0)));
                break;
            case 4:
            case 5: {
                List<String> names = new ArrayList<>();
                for (String id : raw.split(",")) if (!id.trim().isEmpty()) names.add(s.userName(toInt(id, 0)));
                p.addProperty("userIDs", raw);
                p.addProperty("actUserID", raw);
                p.addProperty("value", String.join(",", names));
                if (vt == 4) {
                    p.addProperty("actID", s(field, "actID"));
                    p.addProperty("actRoleID", s(field, "actRoleID"));
                    JsonArray can = new JsonArray();
                    for (JsonObject u : s.all("users")) {
                        if (i(u, "id") != i(form, "createBy") && isManager(s, i(u, "id"))) can.add(o("userID", i(u, "id"), "userName", s(u, "displayName")));
                    }
                    p.add("canSelUsers", can);
                }
                break;
            }
            default:
                break;
        }
        return p;
    }

    static boolean isManager(Store s, int uid) {
        for (JsonObject d : s.all("departments")) if (i(d, "managerID") == uid) return true;
        return false;
    }

    static String names(JsonArray all, String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (JsonElement e : all) {
                JsonObject v = e.getAsJsonObject();
                if (s(v, "id").equals(id.trim()) && !id.trim().isEmpty() && !id.trim().equals("0")) out.add(s(v, "name"));
                for (JsonElement son : arr(v, "sons")) {
                    JsonObject sv = son.getAsJsonObject();
                    if (s(sv, "id").equals(id.trim()) && !id.trim().equals("0")) out.add(s(sv, "name"));
                }
            }
        }
        return String.join(",", out);
    }

    /** Releases of a project (with their iterations as sons for the iteration field). */
    static JsonArray releaseValues(Store s, int projectID, boolean withSons) {
        JsonArray out = new JsonArray();
        JsonArray none = a(o("id", 0, "name", "None"));
        out.add(withSons ? o("id", 0, "name", "None", "sons", none) : o("id", 0, "name", "None"));
        for (JsonObject rel : s.where("releases", x -> i(x, "projectID") == projectID)) {
            JsonObject v = o("id", i(rel, "id"), "name", s(rel, "name"));
            if (withSons) {
                JsonArray sons = a(o("id", 0, "name", "None"));
                for (JsonObject it : s.where("iterations", x -> i(x, "releaseID") == i(rel, "id"))) sons.add(o("id", i(it, "id"), "name", s(it, "name")));
                v.add("sons", sons);
            }
            out.add(v);
        }
        return out;
    }

    /** WFSchemaActivity list: one step per status, the current one marked, earlier ones done. */
    static JsonArray activities(Store s, JsonObject form, JsonObject schema) {
        // none at all (not an empty list) without a workflow: FormEditActivity would otherwise post
        // empty actID/actUserID lists over those of a workflow-user (valueType 4) field
        if (!b(schema, "workflow")) return null;
        JsonArray out = new JsonArray();
        JsonArray statuses = arr(schema, "statuses");
        int cur = i(form, "status");
        int curIdx = 0;
        for (int k = 0; k < statuses.size(); k++) if (i(statuses.get(k).getAsJsonObject(), "id") == cur) curIdx = k;
        List<String> his = new ArrayList<>();
        for (int k = 0; k < curIdx; k++) his.add(s(statuses.get(k).getAsJsonObject(), "id"));
        int creator = i(form, "createBy");
        List<Integer> appr = approvers(s, form);
        List<String> apprIds = new ArrayList<>();
        List<String> apprNames = new ArrayList<>();
        for (int a : appr) {
            apprIds.add(String.valueOf(a));
            apprNames.add(s.userName(a));
        }
        String startId = s(statuses.get(0).getAsJsonObject(), "id");
        JsonObject plans = obj(form, "acts");
        for (int k = 0; k < statuses.size(); k++) {
            JsonObject st = statuses.get(k).getAsJsonObject();
            String id = s(st, "id");
            boolean first = k == 0;
            JsonObject plan = obj(plans, id);
            out.add(o("idStr", id, "name", s(st, "name"), "displayName", s(st, "name"), "seqNo", String.valueOf(k + 1),
                    "startId", startId, "currentActIDs", String.valueOf(cur), "hisActIDs", String.join(",", his),
                    "reponserName", first ? s.userName(creator) : String.join(",", apprNames),
                    "userIds", first ? String.valueOf(creator) : String.join(",", apprIds), "selectUserIds", "",
                    "curUserDisplayName", s.userName(creator), "curUserId", String.valueOf(creator),
                    "planEndDate", s(plan, "planEndDate"), "actualEndDate", k < curIdx || k == curIdx && b(st, "final") ? s(plan, "actualEndDate") : "",
                    "readOnly", "1", "isEditActual", false, "isEditPlan", false, "isEditUser", false, "requird", 0, "editFlag", 0,
                    "planEndDateEditFlag", 0, "actualDateEditFlag", 0, "roleId", "", "actIcon", ""));
        }
        return out;
    }

    // ---------------------------------------------------------------- open

    /** simpleFormOpen: by id (forms) or formID (supplier approvals, schema 107); both read {data: FormResult}. */
    static JsonElement open(Req r) {
        return ok("data", formResult(r, form(r, r.id("id", "formID")), "view"));
    }

    /** A new, unsaved form: its id is reserved now (photos may be attached to it before the save). */
    static JsonObject newForm(Req r, int schemaID) {
        JsonObject schema = schema(r.s, schemaID);
        int projectID = r.num("referenceID", 0);
        if (!b(schema, "project") || r.s.get("projects", projectID) == null) projectID = 0;
        JsonObject values = new JsonObject();
        JsonObject f = o("id", r.s.nextId(), "schemaID", schemaID, "projectID", projectID, "status", i(arr(schema, "statuses").get(0).getAsJsonObject(), "id"),
                "createBy", r.uid(), "createTime", now(), "modified", "", "values", values, "attention", new JsonArray(), "logs", new JsonArray());
        if (schemaID == 72) {
            String rel = r.str("selectReleaseID", "0");
            String it = r.str("selectTargetID", "0");
            JsonObject iter = r.s.get("iterations", toInt(it, 0));
            if (iter != null) rel = String.valueOf(i(iter, "releaseID"));
            values.addProperty("releaseID", rel);
            values.addProperty("springID", iter == null ? "0" : it);
            values.addProperty("user01", String.valueOf(r.uid()));
        }
        if (schemaID == 163) {
            JsonObject ms = r.s.need("milestones", r.id("phaseID", "id"));
            f.addProperty("projectID", i(ms, "projectID"));
            f.addProperty("milestoneID", i(ms, "id"));
            values.addProperty("title", s(ms, "name"));
            values.addProperty("date01", today());
        }
        if (schemaID == 1016) values.addProperty("dept", s(r.user, "departmentID"));
        if (schemaID == 120) values.addProperty("date01", today());
        return f;
    }

    static JsonElement openNew(Req r) {
        return ok("data", formResult(r, newForm(r, r.id("schemaID")), "new"));
    }

    /** handleForm: opens the form for an action (edit 100001 or a workflow action); 100000 unlocks. */
    static JsonElement handleForm(Req r) {
        JsonObject pj = r.s.get("forms", r.id("formID", "id")) == null ? r.s.get("projects", r.id("formID", "id")) : null;
        if (pj != null) return ok("data", ProjectOps.info(r, pj, 1));
        JsonObject f = form(r, r.id("formID", "id"));
        int action = r.num("actionID", 0);
        if (action == UNLOCK) {
            f.remove("lockedBy");
            return ok();
        }
        if (action == EDIT && !canEdit(r.s, f, r.uid())) throw new Fail(3, "You have no permission to edit this form");
        if (action != EDIT && findAction(r.s, f, action, r.uid()) == null) throw new Fail(100002, "The form has moved on; it will be reloaded");
        return ok("data", formResult(r, f, action == EDIT ? "edit" : "process"));
    }

    static JsonElement checkModified(Req r) {
        JsonObject f = form(r, r.id("formID", "id"));
        if (r.has("modified") && !r.str("modified").equals(s(f, "modified"))) {
            throw new Fail(100002, "Someone else changed this form. It will be reloaded.");
        }
        return ok();
    }

    static JsonObject findAction(Store s, JsonObject f, int actionID, int uid) {
        for (JsonObject a : actions(s, f, uid)) if (i(a, "id") == actionID) return a;
        return null;
    }

    // ---------------------------------------------------------------- save

    static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
    }

    /** simpleFormSave / saveExpense: edit (actionType 0) or process with actionID (actionType 1). */
    static JsonElement save(Req r) {
        JsonObject pj = r.s.get("forms", r.id("id", "formID")) == null ? r.s.get("projects", r.id("id", "formID")) : null;
        if (pj != null) return ProjectOps.saveInfo(r, pj);
        JsonObject f = form(r, r.id("id", "formID"));
        if (r.has("modified") && !s(f, "modified").isEmpty() && !r.str("modified").equals(s(f, "modified"))) {
            throw new Fail(100002, "Someone else changed this form. It will be reloaded.");
        }
        int actionID = r.num("actionID", 0);
        JsonObject action = null;
        if (actionID != 0 && actionID != EDIT) {
            action = findAction(r.s, f, actionID, r.uid());
            if (action == null) throw new Fail(100002, "This action is no longer possible; the form will be reloaded");
        } else if (!canEdit(r.s, f, r.uid())) {
            throw new Fail(3, "You have no permission to edit this form");
        }
        applyValues(r, f);
        if (action != null) {
            f.addProperty("status", i(action, "to"));
            JsonObject schema = schema(r.s, i(f, "schemaID"));
            if (b(status(schema, i(action, "to")), "final")) obj(obj(f, "acts"), s(action, "to")).addProperty("actualEndDate", today());
            log(r, f, s(action, "name"), r.str("opinion", r.str("comment", "")));
            afterAction(r, f);
        } else {
            log(r, f, "Edited", "");
        }
        return ok("data", String.valueOf(i(f, "id")));
    }

    static JsonElement saveNew(Req r) {
        int schemaID = r.id("schemaID");
        JsonObject f = newForm(r, schemaID);
        int id = r.num("formID", 0);
        if (id > 0 && r.s.get("forms", id) == null) f.addProperty("id", id);
        if (r.has("projectID") && r.s.get("projects", r.num("projectID", 0)) != null) f.addProperty("projectID", r.num("projectID", 0));
        if (r.has("referenceID") && r.s.get("projects", r.num("referenceID", 0)) != null) f.addProperty("projectID", r.num("referenceID", 0));
        applyValues(r, f);
        if (title(f).isEmpty()) throw new Fail(1, "Please fill in the title");
        r.s.add("forms", f);
        log(r, f, "Created", "");
        if (schemaID == 163) {
            JsonObject ms = r.s.need("milestones", i(f, "milestoneID"));
            ms.addProperty("formID", i(f, "id"));
        }
        return ok("data", String.valueOf(i(f, "id")));
    }

    /** Copies the posted field values (and expense lines) into the form. */
    static void applyValues(Req r, JsonObject f) {
        JsonObject schema = schema(r.s, i(f, "schemaID"));
        JsonObject values = obj(f, "values");
        for (JsonElement e : arr(schema, "fields")) {
            JsonObject field = e.getAsJsonObject();
            String af = s(field, "actField");
            int vt = i(field, "valueType");
            if (i(field, "editFlag") == 0 || vt == 6 || vt == 12 || vt == 13 || vt == 4 || af.equals("referenceID")) continue;
            if (!r.p.containsKey(af)) continue;
            String v = r.str(af);
            if (af.equals("status")) {
                if (toInt(v, 0) > 0) f.addProperty("status", toInt(v, 0));
                continue;
            }
            values.addProperty(af, v);
        }
        // valueType 4 (workflow user) fields come back as actField / actUserID lists joined by '|'
        if (r.has("actField")) {
            String[] fields = r.str("actField").split("\\|", -1);
            String[] users = r.str("actUserID").split("\\|", -1);
            for (int k = 0; k < fields.length; k++) {
                if (k < users.length && !users[k].isEmpty() && !users[k].equals("null")) values.addProperty(fields[k], users[k]);
            }
        } else if (r.has("actID")) {
            // workflow activities: ids joined by ',', users by '_', plan dates by ','
            List<String> ids = r.list("actID");
            List<String> plans = r.list("actPlanenddate");
            JsonObject acts = obj(f, "acts");
            for (int k = 0; k < ids.size(); k++) {
                if (k < plans.size() && !plans.get(k).isEmpty() && !plans.get(k).equals("null")) obj(acts, ids.get(k)).addProperty("planEndDate", plans.get(k));
            }
        }
        if (r.p.containsKey("hidTotalAmount")) applyLines(r, f);
        f.addProperty("modified", stamp());
    }

    /** Expense lines: parallel comma lists, detailId 0 = a new line; deleteID removes lines. */
    static void applyLines(Req r, JsonObject f) {
        JsonArray old = arr(f, "lines");
        JsonArray lines = new JsonArray();
        List<String> del = r.list("deleteID");
        List<String> ids = r.list("detailId");
        List<String> names = r.list("name");
        List<String> addr = r.list("address");
        List<String> end = r.list("endTime");
        List<String> type = r.list("expenseType");
        List<String> amount = r.list("amount");
        List<String> code = r.list("expenseCode");
        int n = toInt(r.str("hidTotalAmount"), ids.size());
        for (int k = 0; k < n && k < ids.size(); k++) {
            int id = toInt(ids.get(k), 0);
            if (id == 0) id = r.s.nextId();
            if (del.contains(String.valueOf(id))) continue;
            lines.add(o("id", id, "name", at(names, k), "addressID", at(addr, k), "endTime", at(end, k), "expenseType", at(type, k),
                    "amount", String.format(Locale.ROOT, "%.2f", toDouble(at(amount, k))), "expenseCode", at(code, k), "description", ""));
        }
        if (ids.isEmpty()) {
            for (JsonElement e : old) if (!del.contains(s(e.getAsJsonObject(), "id"))) lines.add(e);
        }
        f.add("lines", lines);
    }

    static String at(List<String> l, int k) {
        String v = k < l.size() ? l.get(k) : "";
        return v.equals("null") ? "" : v;
    }

    static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static void log(Req r, JsonObject f, String desc, String remark) {
        JsonArray logs = f.has("logs") && f.get("logs").isJsonArray() ? f.getAsJsonArray("logs") : new JsonArray();
        f.add("logs", logs);
        logs.add(o("seqNo", String.valueOf(logs.size() + 1), "actionUser", r.s.userName(r.uid()), "actionDesc", desc,
                "actionTime", now(), "actionRemark", remark));
    }

    /** Side effects of reaching a status: an approved milestone review finishes its milestone, supplier approvals move the supplier. */
    static void afterAction(Req r, JsonObject f) {
        JsonObject schema = schema(r.s, i(f, "schemaID"));
        boolean fin = b(status(schema, i(f, "status")), "final");
        if (i(f, "schemaID") == 163 && i(f, "status") == 3) {
            JsonObject ms = r.s.get("milestones", i(f, "milestoneID"));
            if (ms != null) {
                ms.addProperty("done", true);
                ms.addProperty("actualEndTime", s(obj(f, "values"), "date01").isEmpty() ? today() : s(obj(f, "values"), "date01"));
            }
        }
        if (i(f, "schemaID") == 107 && fin) {
            JsonObject sup = r.s.get("suppliers", i(f, "supplierID"));
            if (sup != null) sup.addProperty("wfStatus", i(f, "status") == 3 ? 7 : 5);
        }
    }

    static JsonElement newAttach(Req r) {
        int formID = r.id("objectID");
        int n = 0;
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            int fileId = r.s.addFile(e.getValue());
            String name = r.fileNames.getOrDefault(e.getKey(), e.getKey());
            r.s.add("docs", o("id", fileId, "formID", formID, "spaceID", 0, "projectID", 0, "parentID", 0, "name", name, "folder", false,
                    "submitBy", r.uid(), "lastUpdateTime", now(), "versions", "1", "size", e.getValue().length, "stored", true));
            n++;
        }
        return ok("data", String.valueOf(n));
    }

    static JsonElement delete(Req r) {
        return delete(r, r.id("formID", "id"));
    }

    static JsonElement delete(Req r, int id) {
        JsonObject f = form(r, id);
        if (i(f, "createBy") != r.uid() && !r.s.isProjectManager(r.uid(), i(f, "projectID")) && r.uid() != 1) {
            throw new Fail(3, "Only the creator or the project manager can delete this");
        }
        if (i(f, "schemaID") == 120 && i(f, "status") != 1 && i(f, "status") != 4) throw new Fail(3, "Only draft or rejected claims can be deleted");
        r.s.remove("forms", id);
        r.s.all("trends").removeIf(t -> i(t, "objectType") == 30 && i(t, "objectId") == id);
        return ok();
    }

    // ---------------------------------------------------------------- expenses (schema 120)

    static JsonArray expenseLines(Store s, JsonObject f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(f, "lines")) {
            JsonObject l = e.getAsJsonObject();
            // the app's line dialog posts the chosen type's id as expenseCode and its parent's id as expenseType
            JsonObject type = s.get("expenseTypes", i(l, "expenseCode"));
            JsonObject parent = type == null ? null : s.get("expenseTypes", i(type, "parentID"));
            JsonObject addr = s.get("workAddresses", i(l, "addressID"));
            out.add(o("id", s(l, "id"), "ID", s(l, "id"), "name", s(l, "name"), "projectID", String.valueOf(i(f, "projectID")),
                    "createBy", String.valueOf(i(f, "createBy")), "taskID", "", "expenseCode", s(l, "expenseCode"), "seqNo", "",
                    "createTime", s(f, "createTime"), "expenseType", s(l, "expenseType"), "expenseTypeName", type == null ? "" : (parent == null ? "" : s(parent, "name") + "/") + s(type, "name"),
                    "description", s(l, "description"), "startTime", s(l, "endTime"), "endTime", s(l, "endTime"), "amount", s(l, "amount"),
                    "address", addr == null ? "" : s(addr, "name"), "addressID", s(l, "addressID"), "currency", "CNY", "companyID", s(s.company, "id")));
        }
        return out;
    }

    static double total(JsonObject f) {
        double t = 0;
        for (JsonElement e : arr(f, "lines")) t += d(e.getAsJsonObject(), "amount");
        return t;
    }

    /** Expense screens read a bare FormResult. */
    static JsonElement expenseResult(Req r, JsonObject f, String mode) {
        obj(f, "values").addProperty("totalAmount", String.format(Locale.ROOT, "%.2f", total(f)));
        return formResult(r, f, mode);
    }

    // ---------------------------------------------------------------- menus and lists

    static JsonElement menu(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject sc : r.s.all("schemas")) {
            int id = i(sc, "schemaID");
            if (id == 120) continue; // expense claims have their own lists
            int count = r.s.where("forms", f -> i(f, "schemaID") == id && waitsFor(r.s, f, r.uid())).size();
            out.add(o("schemaID", id, "name", s(sc, "name"), "count", count, "image", ""));
        }
        return ok("data", out, "entries", out);
    }

    static JsonElement list(Req r) {
        int schemaID = r.num("schemaID", 0);
        List<JsonObject> forms = r.s.where("forms", f -> (schemaID == 0 || i(f, "schemaID") == schemaID)
                && matches(r.str("keyword"), title(f)) && visible(r.s, f, r.uid()));
        sortDesc(forms, "createTime");
        JsonArray items = new JsonArray();
        for (JsonObject f : forms) items.add(formItem(r.s, f));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : items) all.add(e.getAsJsonObject());
        JsonObject page = page(all, r.num("currentPage", 1));
        return ok("data", page.get("items"), "entries", page.get("items"), "pageInfo", page.get("pageInfo"));
    }

    /** A form is visible to its creator, its approvers, project members and whoever it names. */
    static boolean visible(Store s, JsonObject f, int uid) {
        if (uid == 1 || i(f, "createBy") == uid) return true;
        if (approvers(s, f).contains(uid)) return true;
        JsonObject p = s.get("projects", i(f, "projectID"));
        if (p != null && s.isMember(uid, p)) return true;
        return ("," + s(obj(f, "values"), "user01") + ",").contains("," + uid + ",");
    }

    // ---------------------------------------------------------------- attention and comments

    static JsonObject target(Store s, int objectType, int id) {
        switch (objectType) {
            case 30:
                return s.get("forms", id);
            case 50:
                return s.get("projects", id);
            case 51:
                return s.get("tasks", id);
            case 201:
                return s.get("suppliers", id);
            case 162:
                return s.get("milestones", id);
            case 38:
                return s.get("deliverables", id);
            case 4:
                return s.get("bulletins", id);
            case 1:
                return s.get("docs", id);
            case 105:
                return s.get("trends", id);
            default:
                return null;
        }
    }

    static String targetName(Store s, int objectType, JsonObject t) {
        if (t == null) return "";
        if (objectType == 30) return title(t);
        return t.has("name") ? s(t, "name") : s(t, "title");
    }

    static JsonElement toggleAttention(Req r) {
        int type = r.num("objectType", 30);
        JsonObject t = target(r.s, type, r.id("objectId", "objectID"));
        if (t == null) throw new Fail(2, "The object has been deleted");
        boolean on = r.s.toggle(t, "attention", r.uid());
        return ok("isAttention", on, "data", on);
    }

    static JsonElement sendMessage(Req r) {
        String content = r.str("content");
        if (content.isEmpty()) throw new Fail(1, "The comment is empty");
        if (!r.has("objectId") && !r.has("objectID")) {
            // a message to everybody (the feed), not a comment on an object
            JsonObject post = r.s.addTrend(r.uid(), 0, 0, content, 105, 0, 0, "");
            post.addProperty("objectId", i(post, "id"));
            return ok("data", a(r.s.trendJson(post, r.uid())));
        }
        int type = r.num("objectType", 30);
        int id = r.id("objectId", "objectID");
        JsonObject t = target(r.s, type, id);
        if (t == null) throw new Fail(2, "The object has been deleted");
        int projectID = type == 50 ? id : i(t, "projectID");
        JsonObject trend = r.s.addTrend(r.uid(), 0, 0, content, type, id, r.num("objectSubType", 0), targetName(r.s, type, t));
        trend.addProperty("projectID", projectID);
        return ok("data", a(r.s.trendJson(trend, r.uid())));
    }

    static JsonElement answerComment(Req r) {
        JsonObject parent = r.s.get("trends", r.id("trendId", "id"));
        if (parent == null) throw new Fail(2, "The comment has been deleted");
        if (r.str("content").isEmpty()) throw new Fail(1, "The reply is empty");
        JsonObject reply = r.s.addTrend(r.uid(), r.num("toUserId", i(parent, "fromUserId")), i(parent, "id"), r.str("content"),
                i(parent, "objectType"), i(parent, "objectId"), i(parent, "objectSubType"), s(parent, "objectName"));
        reply.addProperty("projectID", i(parent, "projectID"));
        return ok("data", a(r.s.trendJson(reply, r.uid())));
    }

    static JsonElement deleteTrend(Req r) {
        int id = r.id("id");
        JsonObject t = r.s.get("trends", id);
        if (t == null) throw new Fail(2, "The comment has been deleted");
        if (i(t, "fromUserId") != r.uid() && r.uid() != 1) throw new Fail(3, "You can only delete your own comments");
        List<Integer> gone = new ArrayList<>();
        gone.add(id);
        for (int k = 0; k < gone.size(); k++) {
            int cur = gone.get(k);
            for (JsonObject x : r.s.all("trends")) if (i(x, "parentId") == cur) gone.add(i(x, "id"));
        }
        r.s.all("trends").removeIf(x -> gone.contains(i(x, "id")));
        return ok("data", ok());
    }
}
