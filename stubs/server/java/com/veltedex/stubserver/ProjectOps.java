// Stand-in for the company server, for running and testing the app: projects, portfolios and
// teams (project lists and dashboards, project info and status changes, project tasks, work items,
// team, deliverables, milestones; portfolio and team dashboards and member lists).
package com.veltedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltedex.stubserver.StubServer.Fail;
import com.veltedex.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.veltedex.stubserver.Store.*;

public class ProjectOps {

    static final String GREEN = "#4CAF50", ORANGE = "#FF9800", RED = "#F44336", BLUE = "#2196F3", GREY = "#9E9E9E";
    static final String[] STATUS = {"", "In progress", "Paused", "Cancelled", "Closed"};

    static void register(StubServer sv) {
        sv.on("projects", ProjectOps::projects);
        sv.on("getProjectList", ProjectOps::projects);
        sv.on("projectList", ProjectOps::projects);
        sv.on("getProjectStatus", ProjectOps::projects);
        sv.on("projectItem", ProjectOps::projectItem);
        sv.on("openProjectInfo", ProjectOps::projectInfo);
        sv.on("pauseProject", r -> setStatus(r, 2));
        sv.on("cancelProject", r -> setStatus(r, 3));
        sv.on("closerProject", r -> setStatus(r, 4));
        sv.on("resumeProject", r -> setStatus(r, 1));
        sv.on("toReleaseProjectResource", r -> {
            JsonObject p = project(r);
            return ok("data", o("name", s(p, "name"), "beginTime", today(), "endTime", s(p, "planEndTime")));
        });
        sv.on("releaseProjectResource", ProjectOps::releaseResource);
        sv.on("taskList", ProjectOps::taskList);
        sv.on("projectWorkFlowMenu", ProjectOps::workFlowMenu);
        sv.on("projectsimpleFormList", ProjectOps::workItemList);
        sv.on("projectApprovals", ProjectOps::workItemList);
        sv.on("projectRoleList", ProjectOps::team);
        sv.on("projectDeliverables", ProjectOps::deliverables);
        sv.on("projectMilestones", ProjectOps::milestones);
        sv.on("getProjectMilepost", ProjectOps::milestones);
        sv.on("portfolioModule", ProjectOps::portfolio);
        sv.on("portfolioWorkList", ProjectOps::portfolioWorkList);
        sv.on("teamModule", ProjectOps::teamModule);
        sv.on("deptInfo", ProjectOps::deptInfo);
        sv.on("deptUsers", ProjectOps::deptUsers);
        sv.on("deptTasks", ProjectOps::deptTasks);
        sv.on("getTeamTasks", ProjectOps::deptTasks);
        sv.on("deptDashboard", ProjectOps::deptDashboard);
    }

    static String statusName(int status) {
        return status > 0 && status < STATUS.length ? STATUS[status] : "";
    }

    static JsonObject project(Req r) {
        JsonObject p = r.s.get("projects", r.num("projectID", r.num("projectId", 0)));
        if (p == null) throw new Fail(2, "The project has been deleted");
        return p;
    }

    static String pct(double v) {
        return String.format(Locale.ROOT, "%.0f", v);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static JsonObject chart(String name, int count, String color) {
        return o("name", name, "value", count, "valueStr", String.valueOf(count), "color", color, "count", count);
    }

    static List<Integer> portfolioTree(Store s, int id) {
        List<Integer> out = new ArrayList<>();
        out.add(id);
        for (int k = 0; k < out.size(); k++) {
            int cur = out.get(k);
            for (JsonObject p : s.all("portfolios")) if (i(p, "parentID") == cur && !out.contains(i(p, "id"))) out.add(i(p, "id"));
        }
        return out;
    }

    // ---------------------------------------------------------------- project lists

    /** projects (ProjectSelectDialog) and the project list / status (ProjectPage): filtered by queryType, view, portfolio, team, keyword. */
    static JsonElement projects(Req r) {
        Store s = r.s;
        int uid = r.uid();
        int q = r.num("queryType", 9);
        String view = r.str("view", "0");
        int portfolio = r.num("portfolioID", 0);
        int team = r.num("teamID", r.num("departmentID", 0));
        List<JsonObject> list = s.where("projects", p -> {
            boolean member = s.isMember(uid, p) || uid == 1;
            boolean running = i(p, "status") == 1;
            boolean att = contains(arr(p, "attention"), uid);
            boolean ok;
            switch (q) {
                case 1: case 2: case 5: ok = true; break;
                case 3: case 7: ok = att; break;
                case 4: ok = running; break;
                case 6: case 8: case 10: ok = member && running; break;
                case 13: ok = member && b(p, "agile"); break;
                case 14: ok = team == 0 || s.deptTree(team).contains(i(p, "departmentID")); break;
                default: ok = member; break;
            }
            if (portfolio != 0 && !portfolioTree(s, portfolio).contains(i(p, "portfolioID"))) ok = false;
            if (!view.equals("0") && !view.isEmpty() && !s(p, "status").equals(view)) ok = false;
            return ok && matches(r.str("keyword"), s(p, "name"), s(p, "code"));
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : list) rows.add(projectJson(r, p));
        JsonObject page = page(rows, r.has("currentPage") ? r.num("currentPage", 1) : 1);
        JsonElement items = r.has("currentPage") ? page.get("items") : a(rows);
        return ok("entries", items, "data", items, "pageInfo", page.get("pageInfo"),
                "extra", o("status", a("All", STATUS[1], STATUS[2], STATUS[3], STATUS[4]), "statusIDs", a("0", "1", "2", "3", "4"), "values", a("0", "1", "2", "3", "4")));
    }

    /** Project model fields plus the project-monitor fields (AppProjectStatus) of the same project. */
    static JsonObject projectJson(Req r, JsonObject p) {
        Store s = r.s;
        int id = i(p, "id");
        JsonObject ms = currentMilestone(s, id);
        String managers = s.userNames(p.getAsJsonArray("managerIDs"));
        int issues = s.where("forms", f -> i(f, "projectID") == id && i(f, "schemaID") == 3 && !FormOps.isFinal(s, f)).size();
        int risks = s.where("forms", f -> i(f, "projectID") == id && i(f, "schemaID") == 2 && !FormOps.isFinal(s, f)).size();
        return o("id", id, "projectID", String.valueOf(id), "name", s(p, "name"), "code", s(p, "code"), "category", i(p, "category"),
                "status", statusName(i(p, "status")), "planBeginTime", s(p, "planBeginTime"), "planEndTime", s(p, "planEndTime"),
                "beginTime", s(p, "beginTime"), "endTime", s(p, "endTime"), "planProgress", s(p, "planProgress"), "actualProgress", s(p, "actualProgress"),
                "progressColor", progressColor(p), "planWorkingHours", s(p, "planHours"), "actualWorkingHours", s(p, "actualHours"),
                "workHourColor", budgetColor(p, "planHours", "actualHours"), "planCost", s(p, "planCost"), "actualCost", s(p, "actualCost"),
                "costColor", budgetColor(p, "planCost", "actualCost"), "managers", managers, "managerIDs", String.join(",", idStrings(p.getAsJsonArray("managerIDs"))),
                "managerName", managers, "isAttention", contains(arr(p, "attention"), r.uid()),
                "cost", money(d(p, "actualCost")), "progress", s(p, "actualProgress") + "%", "hours", s(p, "actualHours"), "hoursColor", budgetColor(p, "planHours", "actualHours"),
                "milestoneName", ms == null ? "" : s(ms, "name"), "milestoneColor", ms == null ? GREY : delay(s(ms, "planEndTime"), b(ms, "done")) > 0 ? RED : GREEN,
                "issueCount", issues, "issueColor", issues > 0 ? ORANGE : GREEN, "riskCount", risks, "riskColor", risks > 0 ? ORANGE : GREEN,
                "projectCatgory", s(p, "typeName"), "projectIcon", "", "projectManagers", managers);
    }

    static List<String> idStrings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (int x : ints(a)) out.add(String.valueOf(x));
        return out;
    }

    static String progressColor(JsonObject p) {
        double gap = d(p, "planProgress") - d(p, "actualProgress");
        return gap <= 0 ? GREEN : gap <= 10 ? ORANGE : RED;
    }

    /** Spent against what the progress allows. */
    static String budgetColor(JsonObject p, String plan, String actual) {
        double allowed = d(p, plan) * Math.max(d(p, "actualProgress"), 1) / 100.0;
        return d(p, actual) <= allowed * 1.1 ? GREEN : d(p, actual) <= allowed * 1.5 ? ORANGE : RED;
    }

    static JsonObject currentMilestone(Store s, int projectID) {
        List<JsonObject> ms = s.where("milestones", m -> i(m, "projectID") == projectID);
        ms.sort((a, b) -> Integer.compare(i(a, "seqNo"), i(b, "seqNo")));
        for (JsonObject m : ms) if (!b(m, "done")) return m;
        return ms.isEmpty() ? null : ms.get(ms.size() - 1);
    }

    // ---------------------------------------------------------------- project dashboard and info

    static JsonElement projectItem(Req r) {
        Store s = r.s;
        JsonObject p = s.get("projects", r.num("projectID", 0));
        if (p == null && r.has("projectID")) throw new Fail(2, "The project has been deleted");
        if (p == null) {
            for (JsonObject x : s.all("projects")) if (p == null && s.isMember(r.uid(), x)) p = x;
            if (p == null) p = s.all("projects").get(0);
        }
        final int id = i(p, "id");
        List<JsonObject> miles = s.where("milestones", m -> i(m, "projectID") == id);
        List<JsonObject> dels = s.where("deliverables", d -> i(d, "projectID") == id);
        int mDone = 0, dDone = 0;
        for (JsonObject m : miles) if (b(m, "done")) mDone++;
        for (JsonObject d : dels) if (!s(d, "actualEndTime").isEmpty()) dDone++;
        double profit = d(p, "planIncome") - d(p, "planCost");
        JsonObject detail = o("projectID", String.valueOf(id), "name", s(p, "name"), "code", s(p, "code"), "statusName", statusName(i(p, "status")),
                "category", String.valueOf(i(p, "category")), "projectAttention", contains(arr(p, "attention"), r.uid()),
                "projectManagers", s.userNames(p.getAsJsonArray("managerIDs")),
                "projectWorkCount", String.valueOf(s.where("forms", f -> i(f, "projectID") == id).size()),
                "projectCommentCount", String.valueOf(s.comments(50, id, r.uid()).size()),
                "hourActCost", money(d(p, "actualCost")), "hourPlanCost", money(d(p, "planCost")), "hourCostColor", budgetColor(p, "planCost", "actualCost"),
                "resourcePlanTime", pct(d(p, "planHours") / 8), "resourceActTime", pct(d(p, "actualHours") / 8), "resourceTimeColor", budgetColor(p, "planHours", "actualHours"),
                "dAllCount", String.valueOf(dels.size()), "dCompeleteCount", String.valueOf(dDone), "deliverColor", dDone * 2 >= dels.size() ? GREEN : ORANGE,
                "mAllCount", String.valueOf(miles.size()), "mCompeleteCount", String.valueOf(mDone), "milestoneColor", mDone * 2 >= miles.size() ? GREEN : ORANGE,
                "actTotalIncome", money(d(p, "actualIncome")), "planTotalIncome", money(d(p, "planIncome")),
                "totalIncomeColor", d(p, "actualIncome") * 100 >= d(p, "planIncome") * d(p, "actualProgress") ? GREEN : ORANGE,
                "planRepay", d(p, "planCost") == 0 ? "0" : pct(d(p, "planIncome") * 100 / d(p, "planCost")), "planTotalProfit", money(profit),
                "progressPlan", s(p, "planProgress"), "progressAct", s(p, "actualProgress"), "progressColor", progressColor(p), "scorecard", s(p, "scorecard"));
        JsonObject cur = currentMilestone(s, id);
        JsonObject milestone;
        if (cur == null) {
            milestone = o("milestoneName", "", "milestoneStatus", "", "milestoneStatusColor", GREY, "phaseID", "", "productActCount", "0",
                    "productActColor", GREY, "productPlanCount", "0");
        } else {
            int late = delay(s(cur, "planEndTime"), b(cur, "done"));
            List<JsonObject> cd = s.where("deliverables", d -> i(d, "milestoneID") == i(cur, "id"));
            int cdDone = 0;
            for (JsonObject d : cd) if (!s(d, "actualEndTime").isEmpty()) cdDone++;
            milestone = o("milestoneName", s(cur, "name"), "milestoneStatus", b(cur, "done") ? "Finished" : late > 0 ? late + " days late" : "On schedule",
                    "milestoneStatusColor", late > 0 ? RED : GREEN, "phaseID", String.valueOf(i(cur, "id")), "productActCount", String.valueOf(cdDone),
                    "productActColor", cdDone == cd.size() ? GREEN : ORANGE, "productPlanCount", String.valueOf(cd.size()));
        }
        int[] t = new int[4];
        for (JsonObject task : s.where("tasks", x -> i(x, "projectID") == id && !s(x, "category").equals("5"))) {
            boolean done = i(task, "completeStatus") == 2;
            if (done) t[2]++;
            else if (delay(s(task, "planEndTime"), false) > 0) t[3]++;
            else if (toInt(s(task, "percentComplete"), 0) > 0) t[1]++;
            else t[0]++;
        }
        JsonObject work = o("task", a(chart("Not started", t[0], GREY), chart("In progress", t[1], BLUE), chart("Finished", t[2], GREEN), chart("Delayed", t[3], RED)),
                "issue", formChart(s, id, 3), "risk", formChart(s, id, 2));
        return ok("data", o("project", detail, "milestone", milestone, "work", work, "funs", o("canNew", true, "canEdit", s.isProjectManager(r.uid(), id)),
                "power", power(b(p, "agile"))));
    }

    static JsonObject power(boolean alm) {
        return o("isProjectInfo", true, "isProjectProgress", true, "isProjectTask", true, "isProjectFile", true, "isProjectWork", true,
                "isProjectIssue", true, "isProjectRisk", true, "isProjectTeam", true, "isProjectScore", true, "isProjectIcome", true,
                "isProjectResource", true, "isProjectTopic", true, "isProjectOpen", true, "isProjectMilestone", true, "showEnterALM", alm);
    }

    static JsonArray formChart(Store s, int projectID, int schemaID) {
        String[] colors = {ORANGE, BLUE, GREEN, RED, GREY};
        JsonArray out = new JsonArray();
        JsonArray statuses = arr(FormOps.schema(s, schemaID), "statuses");
        for (int k = 0; k < statuses.size(); k++) {
            int st = i(statuses.get(k).getAsJsonObject(), "id");
            int n = s.where("forms", f -> (projectID == 0 || i(f, "projectID") == projectID) && i(f, "schemaID") == schemaID && i(f, "status") == st).size();
            out.add(chart(s(statuses.get(k).getAsJsonObject(), "name"), n, colors[k % colors.length]));
        }
        return out;
    }

    /** openProjectInfo: the project as a read-only form, with the status changes the manager may make (action id -1) and Edit. */
    static JsonElement projectInfo(Req r) {
        return info(r, project(r), 0);
    }

    /** The info form; with edit 1 (handleForm on formID = project id) the manager may change name and description. */
    static JsonObject info(Req r, JsonObject p, int edit) {
        Store s = r.s;
        if (edit == 1 && !s.isProjectManager(r.uid(), i(p, "id")) && r.uid() != 1) throw new Fail(3, "You have no permission to edit this project");
        int id = i(p, "id");
        JsonObject pf = s.get("portfolios", i(p, "portfolioID"));
        JsonArray props = a(
                prop("name", "Name", 1, s(p, "name"), ""), prop("code", "Code", 1, s(p, "code"), ""),
                prop("status", "Status", 10, statusName(i(p, "status")), s(p, "status")), prop("typeName", "Type", 1, s(p, "typeName"), ""),
                prop("portfolio", "Portfolio", 14, pf == null ? "" : s(pf, "name"), s(p, "portfolioID")),
                prop("department", "Department", 15, s.deptName(i(p, "departmentID")), s(p, "departmentID")),
                prop("managers", "Project manager", 5, s.userNames(p.getAsJsonArray("managerIDs")), String.join(",", idStrings(p.getAsJsonArray("managerIDs")))),
                prop("planBeginTime", "Planned start", 9, s(p, "planBeginTime"), ""), prop("planEndTime", "Planned finish", 9, s(p, "planEndTime"), ""),
                prop("progress", "Progress (%)", 16, s(p, "actualProgress"), ""), prop("planCost", "Budget", 16, money(d(p, "planCost")), ""),
                prop("desc", "Description", 8, s(p, "desc"), ""));
        for (int k : new int[]{0, 11}) props.get(k).getAsJsonObject().addProperty("editFlag", edit);
        JsonArray actions = new JsonArray();
        if (s.isProjectManager(r.uid(), id) || r.uid() == 1) {
            int st = i(p, "status");
            if (st == 1) actions.add(o("id", -1, "name", "Pause", "tostatusName", "pauseProject"));
            if (st != 1) actions.add(o("id", -1, "name", "Resume", "tostatusName", "resumeProject"));
            if (st == 1 || st == 2) {
                actions.add(o("id", -1, "name", "Cancel", "tostatusName", "cancelProject"));
                actions.add(o("id", -1, "name", "Close", "tostatusName", "closerProject"));
                actions.add(o("id", FormOps.EDIT, "name", "Edit", "tostatusName", ""));
            }
        }
        return o("errorCode", 0, "category", i(p, "category"), "formID", id, "title", s(p, "name"), "modified", "", "referenceId", String.valueOf(id),
                "attachment", 0, "attachments", new JsonArray(), "trends", s.comments(50, id, r.uid()), "activities", new JsonArray(),
                "canEdit", false, "isAttention", contains(arr(p, "attention"), r.uid()), "currentActIDs", "", "actionList", actions,
                "actionPropertyList", props, "status", i(p, "status"), "approvalNodeList", arr(p, "logs"), "expenseDetail", new JsonArray(), "showAddress", false);
    }

    /** simpleFormSave on the info form: name and description go back into the project. */
    static JsonElement saveInfo(Req r, JsonObject p) {
        info(r, p, 1);
        p.addProperty("name", r.str("name", s(p, "name")));
        p.addProperty("desc", r.str("desc", s(p, "desc")));
        return ok("data", String.valueOf(i(p, "id")));
    }

    static JsonObject prop(String field, String label, int type, String value, String id) {
        JsonObject p = o("actField", field, "lable", label, "valueType", type, "editFlag", 0, "value", value, "selectSingleID", id,
                "userIDs", type == 5 ? id : "", "selectID", "", "actUserID", "", "dataPrecision", 2, "precision", 0, "colspan", 1, "index", -1);
        if (type == 10) p.add("allValue", a(o("id", 1, "name", STATUS[1]), o("id", 2, "name", STATUS[2]), o("id", 3, "name", STATUS[3]), o("id", 4, "name", STATUS[4])));
        return p;
    }

    static JsonElement setStatus(Req r, int status) {
        JsonObject p = project(r);
        if (!r.s.isProjectManager(r.uid(), i(p, "id")) && r.uid() != 1) throw new Fail(3, "Only the project manager can change the project status");
        if (i(p, "status") == status) throw new Fail(1, "The project is already " + statusName(status).toLowerCase(Locale.ROOT));
        p.addProperty("status", status);
        if (status == 4) p.addProperty("endTime", today());
        JsonArray logs = p.has("logs") ? p.getAsJsonArray("logs") : new JsonArray();
        p.add("logs", logs);
        logs.add(o("seqNo", String.valueOf(logs.size() + 1), "actionUser", r.s.userName(r.uid()), "actionDesc", statusName(status),
                "actionTime", now(), "actionRemark", r.str("remark")));
        return ok();
    }

    /** Releases the user's resource booking, then makes the status change it was asked for (type = pauseProject / closerProject). */
    static JsonElement releaseResource(Req r) {
        JsonObject p = project(r);
        JsonArray rel = p.has("resourceReleases") ? p.getAsJsonArray("resourceReleases") : new JsonArray();
        p.add("resourceReleases", rel);
        rel.add(o("resource", r.num("resource", r.uid()), "beginTime", r.str("beginTime"), "endTime", r.str("endTime"), "remark", r.str("remark"), "type", r.str("type")));
        String type = r.str("type");
        if (type.equals("pauseProject")) return setStatus(r, 2);
        if (type.equals("closerProject")) return setStatus(r, 4);
        if (type.equals("cancelProject")) return setStatus(r, 3);
        return ok();
    }

    // ---------------------------------------------------------------- project parts

    static JsonElement taskList(Req r) {
        JsonObject p = project(r);
        int id = i(p, "id");
        String view = r.str("view", "3");
        List<JsonObject> list = r.s.where("tasks", t -> i(t, "projectID") == id && !s(t, "category").equals("5")
                && matches(r.str("keyword"), s(t, "name")) && (view.equals("1")
                || view.equals("2") && i(t, "completeStatus") == 2
                || view.equals("3") && i(t, "completeStatus") != 2
                || view.equals("4") && delay(s(t, "planEndTime"), i(t, "completeStatus") == 2) > 0));
        JsonObject page = page(MineOps.taskPage(r, list), r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"), "canNew", r.s.isMember(r.uid(), p),
                "extra", o("status", a("Unfinished", "Finished", "All", "Overdue"), "statusIDs", a("3", "2", "1", "4"), "values", a("3", "2", "1", "4")));
    }

    static boolean projectSchema(JsonObject sc) {
        int id = i(sc, "schemaID");
        return b(sc, "project") && id != 120 && id != 163 && id < 1000;
    }

    static JsonElement workFlowMenu(Req r) {
        JsonObject p = project(r);
        int id = i(p, "id");
        JsonArray items = new JsonArray();
        int uid = r.uid();
        items.add(o("schemaID", -1, "name", "Approvals", "count", r.s.where("forms", f -> i(f, "projectID") == id && FormOps.waitsFor(r.s, f, uid)).size(), "image", ""));
        for (JsonObject sc : r.s.all("schemas")) {
            if (!projectSchema(sc)) continue;
            int sid = i(sc, "schemaID");
            int n = r.s.where("forms", f -> i(f, "projectID") == id && i(f, "schemaID") == sid && !FormOps.isFinal(r.s, f)).size();
            items.add(o("schemaID", sid, "name", s(sc, "name"), "count", n, "image", ""));
        }
        int bills = r.s.where("forms", f -> i(f, "projectID") == id && i(f, "schemaID") == 120 && i(f, "createBy") == uid && i(f, "status") == 2).size();
        int pending = r.s.where("forms", f -> i(f, "projectID") == id && i(f, "schemaID") == 120 && FormOps.waitsFor(r.s, f, uid)).size();
        return ok("data", items, "bills", bills, "pendingBills", pending, "timesheets", 0, "pendingTimesheets", 0, "hasProjectMenu", true);
    }

    static JsonObject searchMenu(int type, String name, boolean canNew) {
        return o("type", type, "name", name, "canNew", canNew, "isAdd", false, "statusStr", "", "viewStr", "", "year", "",
                "views", a(o("name", "In progress", "searchView", "processing"), o("name", "Completed", "searchView", "checkbox"), o("name", "All", "searchView", "0")),
                "status", new JsonArray());
    }

    static JsonObject formItems(Req r, List<JsonObject> forms, int schemaID, String name, boolean canNew) {
        sortDesc(forms, "createTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : forms) rows.add(FormOps.formItem(r.s, f));
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"), "searchMenu", searchMenu(schemaID, name, canNew),
                "functions", o("canNew", canNew, "canDelete", false));
    }

    static JsonElement workItemList(Req r) {
        JsonObject p = project(r);
        int id = i(p, "id");
        int uid = r.uid();
        if (r.op.equals("projectApprovals") || r.num("schemaID", -1) == -1) {
            List<JsonObject> forms = r.s.where("forms", f -> i(f, "projectID") == id && FormOps.waitsFor(r.s, f, uid));
            return formItems(r, forms, -1, "Approvals", false);
        }
        int schemaID = r.id("schemaID");
        JsonObject sc = FormOps.schema(r.s, schemaID);
        String view = r.str("searchType", "processing");
        List<JsonObject> forms = r.s.where("forms", f -> i(f, "projectID") == id && i(f, "schemaID") == schemaID
                && MineOps.viewOk(view, FormOps.isFinal(r.s, f)) && matches(r.str("keyword"), FormOps.title(f)));
        return formItems(r, forms, schemaID, s(sc, "name"), b(sc, "canNew") && (r.s.isMember(uid, p) || uid == 1));
    }

    static JsonElement team(Req r) {
        Store s = r.s;
        JsonObject p = project(r);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (int m : ints(p.getAsJsonArray("managerIDs"))) groups.computeIfAbsent("Project manager", k -> new JsonArray()).add(teamUser(s, m, "Project manager"));
        for (JsonElement e : arr(p, "members")) {
            JsonObject m = e.getAsJsonObject();
            groups.computeIfAbsent(s(m, "role"), k -> new JsonArray()).add(teamUser(s, i(m, "userID"), s(m, "role")));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) data.add(o("name", g.getKey(), "itemList", g.getValue()));
        return ok("data", data);
    }

    static JsonObject teamUser(Store s, int uid, String role) {
        JsonObject u = s.userJson(s.user(uid));
        u.addProperty("roleName", role);
        return u;
    }

    static JsonElement deliverables(Req r) {
        JsonObject p = project(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : r.s.where("deliverables", d -> i(d, "projectID") == i(p, "id"))) rows.add(MineOps.deliverableJson(r.s, d));
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"));
    }

    static JsonElement milestones(Req r) {
        JsonObject p = project(r);
        List<JsonObject> ms = r.s.where("milestones", m -> i(m, "projectID") == i(p, "id"));
        ms.sort((a, b) -> Integer.compare(i(a, "seqNo"), i(b, "seqNo")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : ms) rows.add(MineOps.milestoneJson(r, m));
        JsonObject cur = currentMilestone(r.s, i(p, "id"));
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"), "currentPhaseId", cur == null ? "" : String.valueOf(i(cur, "id")));
    }

    // ---------------------------------------------------------------- portfolio

    static JsonElement portfolio(Req r) {
        Store s = r.s;
        JsonObject pf = s.get("portfolios", r.num("portfolioID", 0));
        if (pf == null && r.has("portfolioID")) throw new Fail(2, "The portfolio has been deleted");
        if (pf == null) {
            for (JsonObject x : s.all("portfolios")) if (pf == null && contains(x.getAsJsonArray("managerIDs"), r.uid())) pf = x;
            if (pf == null) pf = s.all("portfolios").get(0);
        }
        List<Integer> tree = portfolioTree(s, i(pf, "id"));
        List<JsonObject> projects = s.where("projects", p -> tree.contains(i(p, "portfolioID")));
        double cost = 0, income = 0;
        for (JsonObject p : projects) {
            cost += d(p, "actualCost");
            income += d(p, "actualIncome");
        }
        JsonObject parent = s.get("portfolios", i(pf, "parentID"));
        JsonObject desc = o("id", String.valueOf(i(pf, "id")), "name", s(pf, "name"), "desc", s(pf, "desc"),
                "managerIDs", String.join(",", idStrings(pf.getAsJsonArray("managerIDs"))), "managerNames", s.userNames(pf.getAsJsonArray("managerIDs")),
                "superior", parent == null ? "" : s(parent, "name"), "planCost", money(d(pf, "planCost")), "actCost", money(cost),
                "actCostColor", cost <= d(pf, "planCost") ? GREEN : RED, "planProfit", money(d(pf, "planProfit")), "actProfit", money(income - cost),
                "actProfitColor", income - cost >= 0 ? GREEN : RED, "planLeftValue", money(d(pf, "planLeftValue")), "planRepay", s(pf, "planRepay"));
        JsonArray strs = new JsonArray(), incomes = new JsonArray(), costs = new JsonArray(), profits = new JsonArray();
        double ti = 0, tc = 0;
        for (JsonElement e : arr(pf, "months")) {
            JsonObject m = e.getAsJsonObject();
            strs.add(s(m, "label"));
            incomes.add(o("name", s(m, "label"), "value", d(m, "income"), "valueStr", money(d(m, "income")), "color", BLUE, "count", 0));
            costs.add(o("name", s(m, "label"), "value", d(m, "cost"), "valueStr", money(d(m, "cost")), "color", ORANGE, "count", 0));
            profits.add(o("name", s(m, "label"), "value", d(m, "income") - d(m, "cost"), "valueStr", money(d(m, "income") - d(m, "cost")), "color", GREEN, "count", 0));
            ti += d(m, "income");
            tc += d(m, "cost");
        }
        JsonObject finance = o("income", money(ti), "cost", money(tc), "profit", money(ti - tc), "strs", strs, "incomes", incomes, "costs", costs, "profits", profits);
        Map<String, Integer> byState = new LinkedHashMap<>();
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (JsonObject p : projects) {
            byState.merge(statusName(i(p, "status")), 1, Integer::sum);
            byType.merge(s(p, "typeName"), 1, Integer::sum);
        }
        String[] colors = {BLUE, ORANGE, GREEN, RED, GREY};
        JsonArray state = new JsonArray(), type = new JsonArray();
        int k = 0;
        for (Map.Entry<String, Integer> e : byState.entrySet()) state.add(chart(e.getKey(), e.getValue(), colors[k++ % colors.length]));
        k = 0;
        for (Map.Entry<String, Integer> e : byType.entrySet()) type.add(chart(e.getKey(), e.getValue(), colors[k++ % colors.length]));
        JsonObject work = o("issue", portfolioChart(s, tree, 3), "risk", portfolioChart(s, tree, 2), "projectState", state, "projectType", type);
        return ok("data", o("portfolio", desc, "financial", finance, "work", work, "power", power(false)));
    }

    static JsonArray portfolioChart(Store s, List<Integer> tree, int schemaID) {
        String[] colors = {ORANGE, BLUE, GREEN, RED};
        JsonArray out = new JsonArray();
        JsonArray statuses = arr(FormOps.schema(s, schemaID), "statuses");
        for (int k = 0; k < statuses.size(); k++) {
            int st = i(statuses.get(k).getAsJsonObject(), "id");
            int n = s.where("forms", f -> i(f, "schemaID") == schemaID && i(f, "status") == st && inPortfolio(s, f, tree)).size();
            out.add(chart(s(statuses.get(k).getAsJsonObject(), "name"), n, colors[k % colors.length]));
        }
        return out;
    }

    static boolean inPortfolio(Store s, JsonObject f, List<Integer> tree) {
        JsonObject p = s.get("projects", i(f, "projectID"));
        return p != null && tree.contains(i(p, "portfolioID"));
    }

    static JsonElement portfolioWorkList(Req r) {
        int schemaID = r.num("schemaID", 3);
        List<Integer> tree = portfolioTree(r.s, r.num("portfolioID", 1));
        String view = r.str("searchType", "processing");
        List<JsonObject> forms = r.s.where("forms", f -> i(f, "schemaID") == schemaID && inPortfolio(r.s, f, tree)
                && MineOps.viewOk(view, FormOps.isFinal(r.s, f)) && matches(r.str("keyword"), FormOps.title(f)));
        return formItems(r, forms, schemaID, s(FormOps.schema(r.s, schemaID), "name"), false);
    }

    // ---------------------------------------------------------------- teams (departments)

    static JsonObject dept(Req r) {
        int id = r.num("departmentID", r.num("id", 0));
        if (id == 0) id = toInt(s(r.user, "departmentID"), 0);
        return r.s.need("departments", id);
    }

    static List<JsonObject> members(Store s, JsonObject dept, boolean sub) {
        List<Integer> ids = sub ? s.deptTree(i(dept, "id")) : java.util.Collections.singletonList(i(dept, "id"));
        return s.where("users", u -> ids.contains(i(u, "departmentID")));
    }

    static JsonElement teamModule(Req r) {
        Store s = r.s;
        JsonObject d = dept(r);
        List<JsonObject> users = members(s, d, true);
        List<Integer> uids = new ArrayList<>();
        for (JsonObject u : users) uids.add(i(u, "id"));
        int all = 0, late = 0;
        double booked = 0;
        String[] colors = {BLUE, ORANGE, GREEN, RED, GREY};
        JsonArray chart = new JsonArray();
        int k = 0;
        for (JsonObject u : users) {
            int uid = i(u, "id");
            int open = s.where("tasks", t -> MineOps.assigned(t, uid) && i(t, "completeStatus") != 2).size();
            chart.add(chart(s(u, "displayName"), open, colors[k++ % colors.length]));
        }
        for (JsonObject t : s.all("tasks")) {
            boolean mine = false;
            for (int uid : uids) if (MineOps.assigned(t, uid)) mine = true;
            if (!mine) continue;
            all++;
            if (delay(s(t, "planEndTime"), i(t, "completeStatus") == 2) > 0) late++;
        }
        for (JsonObject sh : s.all("timesheets")) if (uids.contains(i(sh, "userID"))) for (JsonElement e : arr(sh, "rows")) booked += MineOps.rowTotal(e.getAsJsonObject());
        JsonObject parent = s.get("departments", i(d, "parentID"));
        JsonObject team = o("id", String.valueOf(i(d, "id")), "name", s(d, "name"), "manager", s.userName(i(d, "managerID")),
                "superior", parent == null ? "" : s(parent, "name"), "allWorkCount", s(d, "availableDays"), "delayTaskCount", String.valueOf(late),
                "allTaskCount", String.valueOf(all), "actWorkCount", MineOps.hours(booked / 8));
        return ok("data", o("team", team, "dashboard", o("user", chart)));
    }

    static JsonElement deptInfo(Req r) {
        JsonObject d = dept(r);
        JsonObject parent = r.s.get("departments", i(d, "parentID"));
        JsonObject info = o("id", i(d, "id"), "name", s(d, "name"), "desc", s(d, "desc"), "manager", r.s.userName(i(d, "managerID")),
                "superiorDept", parent == null ? "" : s(parent, "name"));
        return ok("entry", info, "data", info);
    }

    static JsonElement deptUsers(Req r) {
        JsonObject d = dept(r);
        boolean sub = "1".equals(r.str("includeSub")) || "true".equals(r.str("includeSub"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : members(r.s, d, sub)) {
            if (!matches(r.str("keyword"), s(u, "displayName"), s(u, "userName"))) continue;
            rows.add(teamUser(r.s, i(u, "id"), s(u, "role")));
        }
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("entries", page.get("items"), "data", page.get("items"), "pageInfo", page.get("pageInfo"));
    }

    /** Tasks of a team in a period: dateType 2 week, 1 month, 5 quarter, 4 year (Constant.BY_*), dateValue its number. */
    static JsonElement deptTasks(Req r) {
        Store s = r.s;
        JsonObject d = dept(r);
        boolean sub = !"false".equals(r.str("includeSub")) && !"0".equals(r.str("includeSub"));
        List<Integer> uids = new ArrayList<>();
        for (JsonObject u : members(s, d, sub)) uids.add(i(u, "id"));
        String[] range = period(r);
        String view = r.str("view", "0");
        List<JsonObject> list = s.where("tasks", t -> {
            boolean team = s(t, "category").equals("5") && s.deptTree(i(d, "id")).contains(i(t, "projectID"));
            for (int uid : uids) if (MineOps.assigned(t, uid)) team = true;
            boolean inRange = range == null || daysBetween(s(t, "planBeginTime"), range[1]) >= 0 && daysBetween(range[0], s(t, "planEndTime")) >= 0;
            boolean state = view.equals("0") || view.equals("1") && i(t, "completeStatus") != 2 || view.equals("2") && i(t, "completeStatus") == 2
                    || view.equals("3") && delay(s(t, "planEndTime"), i(t, "completeStatus") == 2) > 0;
            return team && inRange && state && matches(r.str("keyword"), s(t, "name"));
        });
        JsonObject page = page(MineOps.taskPage(r, list), r.num("currentPage", 1));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return ok("entries", page.get("items"), "pageInfo", page.get("pageInfo"), "funs", o("canNew", true, "canEdit", true, "canDelete", false, "canView", true),
                "extra", o("status", a("All", "Unfinished", "Finished", "Delayed"), "statusIDs", a("0", "1", "2", "3"), "values", a("0", "1", "2", "3"),
                        "yearStart", year - 2, "yearEnd", year + 1, "weekStart", 1, "weekEnd", 53, "monthStart", 1, "monthEnd", 12));
    }

    /** [first day, last day] of the requested period, or null for no limit. */
    static String[] period(Req r) {
        int type = r.num("dateType", 0);
        int year = r.num("year", Calendar.getInstance().get(Calendar.YEAR));
        int value = r.num("dateValue", 0);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        switch (type) {
            case 1:
                c.set(Calendar.MONTH, Math.max(0, value - 1));
                c.set(Calendar.DAY_OF_MONTH, 1);
                return new String[]{fmt(c.getTime()), addDays(fmt(c.getTime()), c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1)};
            case 2:
                c.setFirstDayOfWeek(Calendar.SUNDAY);
                c.set(Calendar.WEEK_OF_YEAR, Math.max(1, value));
                c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                return new String[]{fmt(c.getTime()), addDays(fmt(c.getTime()), 6)};
            case 5:
                c.set(Calendar.MONTH, Math.max(0, (value - 1) * 3));
                c.set(Calendar.DAY_OF_MONTH, 1);
                String start = fmt(c.getTime());
                c.add(Calendar.MONTH, 3);
                return new String[]{start, addDays(fmt(c.getTime()), -1)};
            case 4:
                return new String[]{year + "-01-01", year + "-12-31"};
            default:
                return null;
        }
    }

    static JsonElement deptDashboard(Req r) {
        JsonObject d = dept(r);
        JsonObject team = teamModule(r).getAsJsonObject().getAsJsonObject("data");
        JsonArray pics = arr(team.getAsJsonObject("dashboard"), "user");
        JsonArray menus = a(o("id", 7, "name", "Team information", "count", 0), o("id", 8, "name", "Members", "count", members(r.s, d, true).size()),
                o("id", 9, "name", "Team tasks", "count", i(team.getAsJsonObject("team"), "allTaskCount")));
        JsonObject entry = o("id", i(d, "id"), "name", s(d, "name"), "pics", pics, "menus", menus);
        return ok("entry", entry, "data", entry);
    }
}
