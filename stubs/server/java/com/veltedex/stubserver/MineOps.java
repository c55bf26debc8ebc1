// Stand-in for the company server, for running and testing the app: the "Mine" tab's operations
// (dashboard, search, tasks, time sheets, expenses, milestones, deliverables, work items).
package com.veltedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltedex.stubserver.StubServer.Fail;
import com.veltedex.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.veltedex.stubserver.Store.*;

public class MineOps {

    static void register(StubServer sv) {
        sv.on("homeMenus", MineOps::homeMenus);
        sv.on("searchResult", MineOps::searchResult);
        sv.on("openTaskList", MineOps::openTaskList);
        sv.on("getTaskList", MineOps::getTaskList);
        sv.on("timeSheetTask", MineOps::getTaskList);
        sv.on("openTask", r -> ok("data", taskJson(r, task(r, r.id("taskID", "taskId", "id")), true)));
        sv.on("deleteTask", MineOps::deleteTask);
        sv.on("confirmTask", r -> confirm(r, true));
        sv.on("rejectTask", r -> confirm(r, false));
        sv.on("trackTask", MineOps::trackTask);
        sv.on("updateTask", MineOps::saveTask);
        sv.on("saveWorkItem", MineOps::saveTask);
        sv.on("saveNoWBSTask", MineOps::saveTask);
        sv.on("getDuration", MineOps::duration);
        sv.on("getWorkingDay", r -> ok("data", workingDay(r.str("start", today()))));
        sv.on("timeSheetData", MineOps::timeSheetData);
        sv.on("saveOneTimeSheet", MineOps::saveTimeSheet);
        sv.on("importOnFinishedTask", MineOps::importTasks);
        sv.on("timeSheetType", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject t : r.s.all("timeTypes")) types.add(o("id", i(t, "id"), "name", s(t, "name")));
            return ok("data", types);
        });
        sv.on("timeSheetApproveData", MineOps::approveData);
        sv.on("timeSheetApprove", r -> approveSheet(r, 3));
        sv.on("timeSheetRefuse", r -> approveSheet(r, 2));
        sv.on("listExpenses", r -> expenses(r, true));
        sv.on("myExpenses", r -> expenses(r, false));
        sv.on("expenseType", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : r.s.all("expenseTypes")) {
                JsonObject parent = r.s.get("expenseTypes", i(t, "parentID"));
                out.add(o("id", i(t, "id"), "parentID", i(t, "parentID"), "name", s(t, "name"), "parentName", parent == null ? "" : s(parent, "name")));
            }
            return ok("data", out);
        });
        sv.on("workAddress", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject w : r.s.all("workAddresses")) out.add(o("id", i(w, "id"), "name", s(w, "name")));
            return ok("data", out);
        });
        sv.on("milestone", MineOps::milestones);
        sv.on("milestoneDetail", MineOps::milestoneDetail);
        sv.on("saveiMilestoneTrack", MineOps::milestoneTrack);
        sv.on("milestoneComplete", MineOps::milestoneTrack);
        sv.on("myProductList", MineOps::myProducts);
        sv.on("myProductDetails", MineOps::productDetails);
        sv.on("mySimpleFormArray", MineOps::workItems);
    }

    // ---------------------------------------------------------------- dashboard

    static JsonElement homeMenus(Req r) {
        int uid = r.uid();
        int tasks = r.s.where("tasks", t -> assigned(t, uid) && i(t, "completeStatus") != 1 && i(t, "completeStatus") != 2
                || i(t, "confirmor") == uid && i(t, "completeStatus") == 1).size();
        int miles = myMilestones(r.s, uid).size();
        int products = r.s.where("deliverables", d -> i(d, "responseID") == uid && s(d, "actualEndTime").isEmpty()).size();
        int forms = r.s.where("forms", f -> i(f, "schemaID") != 120 && FormOps.waitsFor(r.s, f, uid)).size();
        JsonArray items = a(o("schemaID", 51, "name", "My tasks", "count", tasks, "image", ""),
                o("schemaID", -100, "name", "Milestones", "count", miles, "image", ""),
                o("schemaID", 38, "name", "Deliverables", "count", products, "image", ""),
                o("schemaID", -200, "name", "Work items", "count", forms, "image", ""));
        int bills = r.s.where("forms", f -> i(f, "schemaID") == 120 && i(f, "createBy") == uid && i(f, "status") == 2).size();
        int pending = r.s.where("forms", f -> i(f, "schemaID") == 120 && i(f, "status") == 2 && FormOps.waitsFor(r.s, f, uid)).size();
        return ok("data", items, "hasTimeMenu", "true", "hasExpenseMenu", "true", "hasProjectMenu", true, "bills", bills, "pendingBills", pending);
    }

    // ---------------------------------------------------------------- search

    static JsonElement searchResult(Req r) {
        int type = r.num("type", 51);
        int uid = r.uid();
        String kw = r.str("keyword");
        String view = r.str("view");
        List<JsonObject> rows = new ArrayList<>();
        if (type == 51) {
            for (JsonObject t : r.s.where("tasks", t -> (assigned(t, uid) || i(t, "createBy") == uid || r.s.isProjectManager(uid, i(t, "projectID")))
                    && matches(kw, s(t, "name")) && viewOk(view, i(t, "completeStatus") == 2))) {
                rows.add(o("id", s(t, "id"), "subId", s(t, "category"), "name", s(t, "name"), "subName", taskProjectName(r.s, t),
                        "schemaID", "51", "userID", String.valueOf(i(t, "mainResp")), "status", taskStatus(t), "time", s(t, "planEndTime")));
            }
        } else if (type == 50) {
            String status = r.str("status", "0");
            for (JsonObject p : r.s.where("projects", p -> matches(kw, s(p, "name"), s(p, "code")) && (status.equals("0") || s(p, "status").equals(status)))) {
                rows.add(o("id", s(p, "id"), "subId", s(p, "category"), "name", s(p, "name"), "subName", s(p, "code"), "schemaID", "50",
                        "userID", String.valueOf(ints(p.getAsJsonArray("managerIDs")).get(0)), "status", ProjectOps.statusName(i(p, "status")), "time", s(p, "planBeginTime")));
            }
        } else if (type == 38) {
            for (JsonObject d : r.s.where("deliverables", d -> matches(kw, s(d, "name")) && viewOk(view, !s(d, "actualEndTime").isEmpty()))) {
                rows.add(o("id", s(d, "id"), "subId", "38", "name", s(d, "name"), "subName", r.s.projectName(i(d, "projectID")), "schemaID", "38",
                        "userID", String.valueOf(i(d, "responseID")), "status", s(d, "actualEndTime").isEmpty() ? "Open" : "Finished", "time", s(d, "planEndTime")));
            }
        } else {
            for (JsonObject f : r.s.all("forms")) {
                boolean fits = type == 300 ? FormOps.waitsFor(r.s, f, uid) : i(f, "schemaID") == type && FormOps.visible(r.s, f, uid);
                if (!fits || !matches(kw, FormOps.title(f)) || type != 300 && !viewOk(view, FormOps.isFinal(r.s, f))) continue;
                rows.add(o("id", s(f, "id"), "subId", s(f, "schemaID"), "name", FormOps.title(f), "subName", r.s.projectName(i(f, "projectID")),
                        "schemaID", s(f, "schemaID"), "userID", String.valueOf(i(f, "createBy")), "status", FormOps.statusName(r.s, f), "time", s(f, "createTime")));
            }
        }
        sortDesc(rows, "time");
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("entries", page.get("items"), "data", page.get("items"), "pageInfo", page.get("pageInfo"));
    }

    /** The search views: "processing" = open items, "checkbox" = finished, anything else = all. */
    static boolean viewOk(String view, boolean finished) {
        if ("processing".equals(view)) return !finished;
        if ("checkbox".equals(view)) return finished;
        return true;
    }

    // ---------------------------------------------------------------- tasks

    static JsonObject task(Req r, int id) {
        JsonObject t = r.s.get("tasks", id);
        if (t == null) throw new Fail(2, "The task has been deleted");
        return t;
    }

    static boolean assigned(JsonObject t, int uid) {
        for (JsonElement e : arr(t, "assignees")) if (i(e.getAsJsonObject(), "userID") == uid) return true;
        return i(t, "mainResp") == uid;
    }

    static String taskProjectName(Store s, JsonObject t) {
        return s(t, "category").equals("5") ? s.deptName(i(t, "projectID")) : s.projectName(i(t, "projectID"));
    }

    static String taskStatus(JsonObject t) {
        switch (i(t, "completeStatus")) {
            case 1:
                return "Waiting for confirmation";
            case 2:
                return "Completed";
            case 3:
                return "Returned";
            default:
                return toInt(s(t, "percentComplete"), 0) == 0 ? "Not started" : "In progress";
        }
    }

    static boolean canEditTask(Store s, JsonObject t, int uid) {
        if (i(t, "completeStatus") == 2) return false;
        if (uid == 1 || i(t, "createBy") == uid) return true;
        if (s(t, "category").equals("5")) {
            JsonObject d = s.get("departments", i(t, "projectID"));
            return d != null && i(d, "managerID") == uid;
        }
        return s.isProjectManager(uid, i(t, "projectID"));
    }

    /** The app's Task model. */
    static JsonObject taskJson(Req r, JsonObject t, boolean detail) {
        Store s = r.s;
        int uid = r.uid();
        JsonArray assignments = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : arr(t, "assignees")) {
            JsonObject a = e.getAsJsonObject();
            assignments.add(o("name", s.userName(i(a, "userID")), "userID", String.valueOf(i(a, "userID")), "percent", s(a, "percent")));
            names.add(s.userName(i(a, "userID")));
        }
        boolean done = i(t, "completeStatus") == 2;
        int delay = delay(s(t, "planEndTime"), done || i(t, "completeStatus") == 1);
        boolean track = assigned(t, uid) && (i(t, "completeStatus") == 0 || i(t, "completeStatus") == 3);
        String pname = taskProjectName(s, t);
        int confirmor = i(t, "confirmor");
        return o("id", i(t, "id"), "category", s(t, "category"), "name", s(t, "name"), "desc", s(t, "desc"),
                "projectID", i(t, "projectID"), "projectName", pname, "projectDisplayName", pname,
                "percentComplete", s(t, "percentComplete"), "percent", s(t, "percentComplete") + "%",
                "planBeginTimeString", stamp(s(t, "planBeginTime")), "planEndTimeString", stamp(s(t, "planEndTime")), "planEndTime", s(t, "planEndTime"),
                "actualBeginTime", stamp(s(t, "actualBeginTime")), "actualEndTime", stamp(s(t, "actualEndTime")),
                "assignmentList", assignments, "responserName", String.join(",", names),
                "respMain", String.valueOf(i(t, "mainResp")), "mainResp", String.valueOf(i(t, "mainResp")), "mainResponser", s.userName(i(t, "mainResp")),
                "respName", s.userName(i(t, "mainResp")), "confirmor", confirmor, "confirmorName", confirmor == 0 ? "" : s.userName(confirmor),
                "needApproval", i(t, "needApproval"), "completeStatus", i(t, "completeStatus"), "priority", s(t, "priority"), "duration", s(t, "duration"),
                "canEdit", canEditTask(s, t, uid), "canDelete", canEditTask(s, t, uid) && i(t, "completeStatus") != 1,
                "canTrace", track, "canUpdateProgress", track, "isAttention", contains(arr(t, "attention"), uid),
                "delay", String.valueOf(delay), "delayDays", delay > 0 ? delay + " days late" : "", "statusStr", taskStatus(t),
                "isTaskTeam", false, "source", "", "attachment", 0, "isChecked", false,
                "trends", detail ? s.comments(51, i(t, "id"), uid) : new JsonArray());
    }

    /** Task screens read the plan and actual dates as "yyyy-MM-dd HH:mm:ss" (TaskDetailsActivity parses them so). */
    static String stamp(String date) {
        return date.length() == 10 ? date + " 00:00:00" : date;
    }

    static List<JsonObject> taskPage(Req r, List<JsonObject> tasks) {
        Map<String, String> fields = new HashMap<>();
        fields.put("planendtime", "planEndTime");
        fields.put("projectid", "projectID");
        sort(tasks, r.str("orderBy"), r.str("orderType"), fields);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tasks) out.add(taskJson(r, t, false));
        return out;
    }

    static JsonElement openTaskList(Req r) {
        int uid = r.uid();
        int type = r.num("type", 0);
        List<JsonObject> list = r.s.where("tasks", t -> matches(r.str("keyword"), s(t, "name"), taskProjectName(r.s, t)) && (
                type == 1 ? i(t, "confirmor") == uid && i(t, "completeStatus") == 1
                        : type == 2 ? assigned(t, uid) && i(t, "completeStatus") == 3
                        : (assigned(t, uid) || i(t, "createBy") == uid) && (i(t, "completeStatus") == 0)));
        JsonObject page = page(taskPage(r, list), r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"), "canNew", true,
                "funs", o("canNew", true, "canEdit", true, "canDelete", true, "canView", true));
    }

    /** Open tasks of the user (e.g. to add to a time sheet). */
    static JsonElement getTaskList(Req r) {
        int uid = r.uid();
        List<JsonObject> list = r.s.where("tasks", t -> assigned(t, uid) && i(t, "completeStatus") != 2 && matches(r.str("keyword"), s(t, "name")));
        JsonObject page = page(taskPage(r, list), r.num("currentPage", 1));
        return ok("data", page.get("items"), "entries", page.get("items"), "pageInfo", page.get("pageInfo"));
    }

    static JsonElement deleteTask(Req r) {
        for (String id : r.list("ids")) {
            JsonObject t = task(r, toInt(id, 0));
            if (!canEditTask(r.s, t, r.uid())) throw new Fail(3, "You cannot delete this task");
            r.s.remove("tasks", i(t, "id"));
        }
        return ok();
    }

    static JsonElement confirm(Req r, boolean yes) {
        JsonObject t = task(r, r.id("taskId", "taskID"));
        if (i(t, "confirmor") != r.uid() || i(t, "completeStatus") != 1) throw new Fail(3, "This task is not waiting for your confirmation");
        t.addProperty("completeStatus", yes ? 2 : 3);
        if (!yes) t.addProperty("actualEndTime", "");
        r.s.addTrend(r.uid(), i(t, "mainResp"), 0, yes ? "Confirmed the task." : "Returned the task for rework.", 51, i(t, "id"), toInt(s(t, "category"), 0), s(t, "name"))
                .addProperty("projectID", i(t, "projectID"));
        return ok();
    }

    static JsonElement trackTask(Req r) {
        JsonObject t = task(r, r.id("taskID", "taskId"));
        if (!assigned(t, r.uid()) && !canEditTask(r.s, t, r.uid())) throw new Fail(3, "You are not responsible for this task");
        int percent = (int) Math.round(FormOps.toDouble(r.str("percent")));
        percent = Math.max(0, Math.min(100, percent));
        String date = r.str("trackDate", today());
        t.addProperty("percentComplete", String.valueOf(percent));
        if (s(t, "actualBeginTime").isEmpty() && percent > 0) t.addProperty("actualBeginTime", date);
        if (percent >= 100) {
            t.addProperty("completeStatus", i(t, "needApproval") == 1 && i(t, "confirmor") > 0 ? 1 : 2);
            t.addProperty("actualEndTime", date);
        } else {
            t.addProperty("completeStatus", 0);
            t.addProperty("actualEndTime", "");
        }
        return ok();
    }

    /** updateTask / saveWorkItem / saveNoWBSTask: isNew=true creates, otherwise taskID is updated. */
    static JsonElement saveTask(Req r) {
        boolean isNew = "true".equals(r.str("isNew"));
        JsonObject t;
        if (isNew) {
            String category = r.op.equals("saveWorkItem") ? "5" : r.str("taskCategory", "0");
            t = o("category", category, "createBy", r.uid(), "percentComplete", "0", "completeStatus", 0, "attention", new JsonArray(),
                    "actualBeginTime", "", "actualEndTime", "");
        } else {
            t = task(r, r.id("taskID", "taskId"));
            if (!canEditTask(r.s, t, r.uid())) throw new Fail(3, "You cannot edit this task");
        }
        String name = r.str("name");
        if (name.isEmpty()) throw new Fail(1, "The task name is empty");
        int projectID = r.num("projectID", 0);
        if (projectID == 0) projectID = toInt(s(r.user, "departmentID"), 0);
        t.addProperty("projectID", projectID);
        t.addProperty("name", name);
        t.addProperty("planBeginTime", r.str("actualStart", today()));
        t.addProperty("planEndTime", r.str("actualEnd", r.str("actualStart", today())));
        t.addProperty("duration", r.str("duration", "1.0"));
        t.addProperty("desc", r.str("description"));
        if (r.has("priority")) t.addProperty("priority", r.str("priority"));
        if (r.p.containsKey("userID")) {
            JsonArray assignees = new JsonArray();
            List<String> percents = r.list("percent");
            List<String> users = r.list("userID");
            for (int k = 0; k < users.size(); k++) {
                if (toInt(users.get(k), 0) > 0) assignees.add(o("userID", toInt(users.get(k), 0), "percent", FormOps.at(percents, k).isEmpty() ? "100" : FormOps.at(percents, k)));
            }
            t.add("assignees", assignees);
        }
        if (!t.has("assignees")) t.add("assignees", a(o("userID", r.uid(), "percent", "100")));
        int main = r.num("mainResp", 0);
        if (main == 0 && arr(t, "assignees").size() > 0) main = i(arr(t, "assignees").get(0).getAsJsonObject(), "userID");
        t.addProperty("mainResp", main);
        boolean approval = "1".equals(r.str("needApproval"));
        t.addProperty("needApproval", approval ? 1 : 0);
        t.addProperty("confirmor", approval ? r.num("confirmor", 0) : 0);
        if (isNew) r.s.add("tasks", t);
        return ok("data", String.valueOf(i(t, "id")));
    }

    static JsonElement duration(Req r) {
        String start = r.str("start", today());
        String end = r.str("end", start);
        int days = 0;
        for (String d = start; daysBetween(d, end) >= 0 && days < 3660; d = addDays(d, 1)) if (!isWeekend(d)) days++;
        return ok("data", days + ".0");
    }

    static String workingDay(String date) {
        String d = date.length() >= 10 ? date.substring(0, 10) : today();
        while (isWeekend(d)) d = addDays(d, 1);
        return d;
    }

    // ---------------------------------------------------------------- time sheets

    static JsonObject sheet(Store s, int userID, String weekStart) {
        for (JsonObject x : s.all("timesheets")) if (i(x, "userID") == userID && s(x, "weekStart").equals(weekStart)) return x;
        return null;
    }

    static String statusText(int status) {
        switch (status) {
            case 1:
                return "Submitted";
            case 2:
                return "Rejected";
            case 3:
                return "Approved";
            default:
                return "Saved";
        }
    }

    static String hours(double h) {
        return h == Math.rint(h) ? String.valueOf((long) h) : String.format(Locale.ROOT, "%.1f", h);
    }

    static double rowTotal(JsonObject row) {
        double t = 0;
        for (Map.Entry<String, JsonElement> e : obj(row, "hours").entrySet()) t += FormOps.toDouble(e.getValue().getAsString());
        return t;
    }

    /** One TimeSheet row as the app reads it. */
    static JsonObject rowJson(Store s, JsonObject sheet, JsonObject row, int viewer) {
        int status = i(row, "status");
        int type = i(row, "type");
        JsonObject task = type == 2 ? null : s.get("tasks", i(row, "taskID"));
        boolean progress = task != null && assigned(task, viewer) && (i(task, "completeStatus") == 0 || i(task, "completeStatus") == 3);
        String ws = s(sheet, "weekStart");
        return o("taskID", i(row, "taskID"), "projectID", i(row, "projectID"), "type", type, "userID", i(sheet, "userID"),
                "ptName", type == 2 ? s.deptName(i(s.user(i(sheet, "userID")), "departmentID")) : task == null ? s.projectName(i(row, "projectID")) : taskProjectName(s, task),
                "taskName", s(row, "taskName"), "userType", 0, "canEdit", status == 0 || status == 2, "complete_status", false, "canNew", false,
                "canUpdateProgress", progress, "hours", hours(rowTotal(row)), "task_normal", hours(rowTotal(row)),
                "task_percent", task == null ? s(row, "percent") : s(task, "percentComplete"), "task_status", status, "task_statusName", statusText(status),
                "comment", "", "remark", "", "sheetDate", ws, "startDate", ws, "disabled", status != 1, "isChecked", false, "spaceTime", "0",
                "sheetDetails", new JsonArray());
    }

    static JsonArray details(JsonObject sheet) {
        JsonArray out = new JsonArray();
        if (sheet == null) return out;
        int n = 0;
        for (JsonElement e : arr(sheet, "rows")) {
            JsonObject row = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> h : obj(row, "hours").entrySet()) {
                out.add(o("id", ++n, "itemId", n, "sheetDate", h.getKey(), "hour", h.getValue().getAsString(), "userID", i(sheet, "userID"),
                        "taskId", i(row, "taskID"), "percentComplete", s(row, "percent")));
            }
        }
        return out;
    }

    /** The 7 days of the week: status -1 nothing booked, 0 saved, 1 submitted, 2 rejected, 3 approved. */
    static JsonArray days(List<JsonObject> sheets, String weekStart) {
        JsonArray out = new JsonArray();
        for (int k = 0; k < 7; k++) {
            String day = addDays(weekStart, k);
            double total = 0;
            int status = -1;
            int users = 0;
            for (JsonObject sh : sheets) {
                boolean any = false;
                for (JsonElement e : arr(sh, "rows")) {
                    JsonObject row = e.getAsJsonObject();
                    double h = FormOps.toDouble(s(obj(row, "hours"), day));
                    if (h <= 0) continue;
                    any = true;
                    total += h;
                    int st = i(row, "status");
                    status = status == -1 ? st : st == 2 || status == 2 ? 2 : st == 0 || status == 0 ? 0 : Math.min(status, st);
                }
                if (any) users++;
            }
            out.add(o("weekDay", k, "day", day.substring(5), "status", status, "totalHour", hours(total), "userCount", users));
        }
        return out;
    }

    static JsonArray sheetMenus() {
        return a(o("id", 1, "name", "Add my tasks"), o("id", 2, "name", "New task"), o("id", 3, "name", "Routine work"),
                o("id", 4, "name", "Import unfinished tasks"));
    }

    static JsonElement timeSheetData(Req r) {
        String ws = weekStart(r.str("sheetDate", today()));
        // The company's sheet view: "1" week view (default), "2" day view (config "timeSheetType").
        String view = r.s.config.has("timeSheetType") ? s(r.s.config, "timeSheetType") : "1";
        JsonObject sheet = sheet(r.s, r.uid(), ws);
        JsonArray rows = new JsonArray();
        List<JsonObject> sheets = new ArrayList<>();
        if (sheet != null) {
            sheets.add(sheet);
            for (JsonElement e : arr(sheet, "rows")) {
                JsonObject row = rowJson(r.s, sheet, e.getAsJsonObject(), r.uid());
                // In the day view a row's hours are those of the chosen day.
                if (view.equals("2")) row.addProperty("task_normal", s(obj(e.getAsJsonObject(), "hours"), r.str("sheetDate", today())));
                rows.add(row);
            }
        }
        JsonObject info = o("errorCode", 0, "timeSheetData", rows, "sheetDetails", details(sheet), "data", new JsonArray(),
                "canEdit", true, "type", view, "config", o("traceType", 0, "isTrace", 0));
        return ok("type", view, "data", days(sheets, ws), "timeSheetInfo", info, "menus", sheetMenus(),
                "effectTimeOneWeek", "0,60", "overTimeOneWeek", "0,20", "effectTimeOneDay", "0,24", "overTimeOneDay", "0,8");
    }

    /** saveOneTimeSheet: parallel lists, one entry per row; normal_0..6 are the hours per day of the week. */
    static JsonElement saveTimeSheet(Req r) {
        String ws = weekStart(r.str("sheetDate", today()));
        boolean submit = "true".equals(r.str("isSubmit"));
        JsonObject sheet = sheet(r.s, r.uid(), ws);
        if (sheet == null) sheet = r.s.add("timesheets", o("userID", r.uid(), "weekStart", ws, "rows", new JsonArray()));
        JsonArray old = arr(sheet, "rows");
        JsonArray rows = new JsonArray();
        List<String> taskIDs = r.list("taskID");
        List<String> types = r.list("type");
        List<String> names = r.list("taskNameInput");
        List<String> projects = r.list("projectTaskID");
        List<String> percents = r.list("percent");
        boolean daily = "daily".equals(r.str("saveType"));
        for (int k = 0; k < taskIDs.size(); k++) {
            int taskID = toInt(taskIDs.get(k), 0);
            int type = toInt(FormOps.at(types, k), 0);
            JsonObject prev = null;
            for (JsonElement e : old) if (i(e.getAsJsonObject(), "taskID") == taskID && i(e.getAsJsonObject(), "type") == type) prev = e.getAsJsonObject();
            if (prev != null && (i(prev, "status") == 1 || i(prev, "status") == 3)) {
                rows.add(prev);
                continue;
            }
            JsonObject hours = new JsonObject();
            if (daily) {
                String h = FormOps.at(r.list("normal"), k);
                if (prev != null) hours = obj(prev, "hours").deepCopy();
                if (!h.isEmpty()) hours.addProperty(r.str("sheetDate", today()), h);
            } else {
                for (int d = 0; d < 7; d++) {
                    String h = FormOps.at(r.list("normal_" + d), k);
                    if (FormOps.toDouble(h) > 0) hours.addProperty(addDays(ws, d), hours(FormOps.toDouble(h)));
                }
            }
            rows.add(o("taskID", taskID, "type", type, "taskName", FormOps.at(names, k), "projectID", toInt(FormOps.at(projects, k), 0),
                    "status", submit ? 1 : 0, "percent", FormOps.at(percents, k), "hours", hours));
        }
        for (JsonElement e : old) {
            JsonObject row = e.getAsJsonObject();
            boolean kept = false;
            for (JsonElement x : rows) if (x == row) kept = true;
            if (!kept && (i(row, "status") == 1 || i(row, "status") == 3)) rows.add(row);
        }
        sheet.add("rows", rows);
        return ok();
    }

    static JsonElement importTasks(Req r) {
        String ws = weekStart(r.str("sheetDate", today()));
        String we = addDays(ws, 6);
        JsonObject sheet = sheet(r.s, r.uid(), ws);
        JsonArray out = new JsonArray();
        JsonObject fake = o("weekStart", ws, "userID", r.uid());
        for (JsonObject t : r.s.where("tasks", t -> assigned(t, r.uid()) && i(t, "completeStatus") != 2
                && daysBetween(s(t, "planBeginTime"), we) >= 0 && daysBetween(ws, s(t, "planEndTime")) >= 0)) {
            boolean there = false;
            if (sheet != null) for (JsonElement e : arr(sheet, "rows")) if (i(e.getAsJsonObject(), "taskID") == i(t, "id")) there = true;
            if (there) continue;
            JsonObject row = o("taskID", i(t, "id"), "type", toInt(s(t, "category"), 0), "taskName", s(t, "name"), "projectID", i(t, "projectID"),
                    "status", -1, "percent", s(t, "percentComplete"), "hours", new JsonObject());
            JsonObject json = rowJson(r.s, fake, row, r.uid());
            json.addProperty("task_statusName", "New");
            out.add(json);
        }
        return ok("data", out);
    }

    static JsonElement approveData(Req r) {
        String ws = weekStart(r.str("sheetDate", today()));
        String type = r.str("searchType", "1");
        int uid = r.uid();
        List<JsonObject> sheets = r.s.where("timesheets", x -> s(x, "weekStart").equals(ws) && i(x, "userID") != uid
                && (r.s.manages(uid, i(x, "userID")) || uid == 1));
        JsonArray items = new JsonArray();
        for (JsonObject sh : sheets) {
            JsonArray rows = new JsonArray();
            double total = 0;
            for (JsonElement e : arr(sh, "rows")) {
                JsonObject row = e.getAsJsonObject();
                if (!type.equals("0") && !s(row, "status").equals(type)) continue;
                if (i(row, "status") == 0) continue;
                rows.add(rowJson(r.s, sh, row, uid));
                total += rowTotal(row);
            }
            if (rows.size() == 0) continue;
            items.add(o("userID", i(sh, "userID"), "userName", r.s.userName(i(sh, "userID")), "sheetID", String.valueOf(i(sh, "id")),
                    "total", total, "statusName", statusText(toInt(type, 1)), "isChecked", false, "isExpanded", false, "disabled", false,
                    "clientTimeSheetTaskList", rows));
        }
        List<JsonObject> submitted = new ArrayList<>();
        for (JsonObject sh : sheets) {
            JsonObject copy = sh.deepCopy();
            JsonArray keep = new JsonArray();
            for (JsonElement e : arr(copy, "rows")) if (i(e.getAsJsonObject(), "status") != 0) keep.add(e);
            copy.add("rows", keep);
            submitted.add(copy);
        }
        JsonArray shown = new JsonArray();
        for (JsonObject sh : submitted) shown.addAll(details(sh));
        JsonObject info = o("errorCode", 0, "data", items, "sheetDetails", shown, "timeSheetData", new JsonArray(), "canEdit", false, "type", "1");
        return ok("type", "1", "data", days(submitted, ws), "timeSheetInfo", info,
                "extra", o("status", a("Waiting for approval", "Approved", "Rejected", "All"), "values", a("1", "3", "2", "0"), "statusIDs", a("1", "3", "2", "0")),
                "effectTimeOneWeek", "0,60", "overTimeOneWeek", "0,20", "effectTimeOneDay", "0,24", "overTimeOneDay", "0,8");
    }

    /** itemID entries are "date_userID_taskID", sheetID entries the matching sheets. */
    static JsonElement approveSheet(Req r, int status) {
        List<String> sheets = r.list("sheetID");
        List<String> items = r.list("itemID");
        int changed = 0;
        for (int k = 0; k < items.size(); k++) {
            JsonObject sh = r.s.get("timesheets", toInt(FormOps.at(sheets, k), 0));
            String[] parts = items.get(k).split("_");
            if (sh == null || parts.length < 3) continue;
            if (!r.s.manages(r.uid(), i(sh, "userID")) && r.uid() != 1) throw new Fail(3, "You cannot approve this time sheet");
            for (JsonElement e : arr(sh, "rows")) {
                JsonObject row = e.getAsJsonObject();
                if (s(row, "taskID").equals(parts[2]) && i(row, "status") == 1) {
                    row.addProperty("status", status);
                    changed++;
                }
            }
        }
        if (changed == 0) throw new Fail(1, "Nothing to approve");
        return ok();
    }

    // ---------------------------------------------------------------- expenses

    static JsonElement expenses(Req r, boolean mine) {
        int uid = r.uid();
        String type = r.str("searchType", "0");
        List<JsonObject> list = r.s.where("forms", f -> i(f, "schemaID") == 120
                && (mine ? i(f, "createBy") == uid : i(f, "status") != 1 && FormOps.approvers(r.s, f).contains(uid))
                && (type.equals("0") || s(f, "status").equals(type))
                && matches(r.str("keyword"), FormOps.title(f)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : list) {
            rows.add(o("idStr", String.valueOf(i(f, "id")), "category", "120", "name", FormOps.title(f), "userID", i(f, "createBy"),
                    "responseName", r.s.userName(i(f, "createBy")), "creator", r.s.userName(i(f, "createBy")),
                    "statusName", FormOps.statusName(r.s, f), "totalAmount", String.format(Locale.ROOT, "%.2f", FormOps.total(f)),
                    "canDelete", i(f, "createBy") == uid && (i(f, "status") == 1 || i(f, "status") == 4), "money", FormOps.total(f),
                    "createTime", s(f, "createTime")));
        }
        sortDesc(rows, "createTime");
        Map<String, String> fields = new HashMap<>();
        sort(rows, r.str("orderBy"), r.str("orderType"), fields);
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"),
                "extra", o("status", a("All", "Draft", "Submitted", "Approved", "Rejected"), "values", a("0", "1", "2", "3", "4"),
                        "statusIDs", a("0", "1", "2", "3", "4")),
                "funs", o("canNew", mine, "canDelete", mine, "canEdit", mine, "canView", true));
    }

    // ---------------------------------------------------------------- milestones and deliverables

    static List<JsonObject> myMilestones(Store s, int uid) {
        return s.where("milestones", m -> !b(m, "done") && (i(m, "responseID") == uid || s.isProjectManager(uid, i(m, "projectID"))));
    }

    static String milestoneStatus(JsonObject m) {
        if (b(m, "done")) return "Finished";
        if (delay(s(m, "planEndTime"), false) > 0) return "Delayed";
        return daysBetween(today(), s(m, "planBeginTime")) > 0 ? "Not started" : "In progress";
    }

    static JsonObject deliverableJson(Store s, JsonObject d) {
        boolean done = !s(d, "actualEndTime").isEmpty();
        int delay = delay(s(d, "planEndTime"), done);
        JsonObject ms = s.get("milestones", i(d, "milestoneID"));
        return o("id", i(d, "id"), "name", s(d, "name"), "title", s(d, "name"), "date04", s(d, "actualEndTime"), "planEndTime", s(d, "planEndTime"),
                "actualEndTime", s(d, "actualEndTime"), "enum05", done ? "1" : "0", "kind", s(d, "kind"), "delayDays", delay > 0 ? delay + " days late" : "",
                "projectName", s.projectName(i(d, "projectID")), "projectID", String.valueOf(i(d, "projectID")),
                "milestoneName", ms == null ? "" : s(ms, "name"), "milestoneID", String.valueOf(i(d, "milestoneID")),
                "responseName", s.userName(i(d, "responseID")), "statusName", done ? "Finished" : "Open", "description", s(d, "desc"));
    }

    static JsonObject milestoneJson(Req r, JsonObject m) {
        Store s = r.s;
        int uid = r.uid();
        JsonObject form = s.get("forms", i(m, "formID"));
        boolean done = b(m, "done");
        int delay = delay(s(m, "planEndTime"), done);
        JsonArray products = new JsonArray();
        for (JsonObject d : s.where("deliverables", d -> i(d, "milestoneID") == i(m, "id"))) products.add(deliverableJson(s, d));
        boolean mine = i(m, "responseID") == uid || s.isProjectManager(uid, i(m, "projectID"));
        boolean reviewer = form != null && FormOps.approvers(s, form).contains(uid);
        String review = form == null ? "" : s.userNames(a(FormOps.approvers(s, form)));
        return o("idStr", String.valueOf(i(m, "id")), "seqNo", s(m, "seqNo"), "name", s(m, "name"), "description", s(m, "description"),
                "planBeginTime", s(m, "planBeginTime"), "planEndTime", s(m, "planEndTime"), "actualBeginTime", s(m, "actualBeginTime"),
                "actualEndTime", s(m, "actualEndTime"), "delay", delay, "delayDays", delay > 0 ? delay + " days late" : "",
                "responseName", s.userName(i(m, "responseID")), "workproductList", products, "deliverablesCount", products.size(),
                "statusName", milestoneStatus(m), "lifeID", "", "type", "", "projectName", s.projectName(i(m, "projectID")),
                "projectId", String.valueOf(i(m, "projectID")), "schemaID", "163", "status", done ? 1 : 0,
                "formID", form == null ? null : String.valueOf(i(form, "id")), "showTrack", !done && (mine || reviewer),
                "isNew", form == null, "isNeedApproval", b(m, "needApproval"), "reviewName", review);
    }

    static JsonElement milestones(Req r) {
        List<JsonObject> list = r.s.where("milestones", m -> (i(m, "responseID") == r.uid() || r.s.isProjectManager(r.uid(), i(m, "projectID")))
                && !b(m, "done") && matches(r.str("keyword"), s(m, "name"), r.s.projectName(i(m, "projectID"))));
        Map<String, String> fields = new HashMap<>();
        fields.put("planendtime", "planEndTime");
        fields.put("projectid", "projectID");
        fields.put("referenceid", "projectID");
        sort(list, r.str("orderBy"), r.str("orderType"), fields);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : list) rows.add(milestoneJson(r, m));
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"));
    }

    static JsonElement milestoneDetail(Req r) {
        JsonObject m = r.s.need("milestones", r.id("phaseID", "id"));
        JsonObject json = milestoneJson(r, m);
        return ok("data", json, "schemaID", "163", "showTrack", json.get("showTrack"), "formID", json.get("formID"),
                "reviewName", json.get("reviewName"), "statusName", json.get("statusName"));
    }

    static JsonElement milestoneTrack(Req r) {
        JsonObject m = r.s.need("milestones", r.id("phaseID", "id"));
        if (i(m, "responseID") != r.uid() && !r.s.isProjectManager(r.uid(), i(m, "projectID"))) throw new Fail(3, "You are not responsible for this milestone");
        if (b(m, "needApproval") && r.op.equals("saveiMilestoneTrack")) throw new Fail(3, "This milestone is finished through a review form");
        m.addProperty("done", true);
        m.addProperty("actualEndTime", r.str("actualEndTime", today()));
        return ok();
    }

    static JsonElement myProducts(Req r) {
        List<JsonObject> list = r.s.where("deliverables", d -> i(d, "responseID") == r.uid() && matches(r.str("keyword"), s(d, "name")));
        Map<String, String> fields = new HashMap<>();
        fields.put("id", "id");
        fields.put("referenceid", "projectID");
        sort(list, r.str("orderBy"), r.str("orderType"), fields);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : list) rows.add(deliverableJson(r.s, d));
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"));
    }

    static JsonElement productDetails(Req r) {
        JsonObject d = r.s.need("deliverables", r.id("deliverableID", "id", "objectID"));
        JsonArray reviews = new JsonArray();
        for (JsonObject f : r.s.where("forms", f -> i(f, "deliverableID") == i(d, "id"))) {
            reviews.add(o("title", FormOps.title(f), "idStr", i(f, "id"), "category", i(f, "schemaID"), "statusName", FormOps.statusName(r.s, f),
                    "createBy", r.s.userName(i(f, "createBy")), "referenceName", r.s.projectName(i(f, "projectID"))));
        }
        return ok("data", deliverableJson(r.s, d), "reviews", reviews, "trends", r.s.comments(38, i(d, "id"), r.uid()));
    }

    // ---------------------------------------------------------------- work items (forms waiting for me / mine)

    static JsonElement workItems(Req r) {
        int uid = r.uid();
        String view = r.str("view", "1");
        int schemaID = r.num("schemaID", 0);
        List<JsonObject> forms = r.s.where("forms", f -> i(f, "schemaID") != 120 && (schemaID == 0 || i(f, "schemaID") == schemaID) && matches(r.str("keyword"), FormOps.title(f), r.s.projectName(i(f, "projectID")))
                && (view.equals("1") ? FormOps.waitsFor(r.s, f, uid) : view.equals("2") ? i(f, "createBy") == uid
                : FormOps.waitsFor(r.s, f, uid) || i(f, "createBy") == uid));
        sortDesc(forms, "createTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : forms) {
            JsonObject item = FormOps.formItem(r.s, f);
            item.addProperty("referenceid", r.s.projectName(i(f, "projectID")));
            rows.add(item);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("referenceid", "referenceName");
        sort(rows, r.str("orderBy"), r.str("orderType"), fields);
        JsonObject page = page(rows, r.num("currentPage", 1));
        return ok("data", page.get("items"), "pageInfo", page.get("pageInfo"),
                "extra", o("status", a("Waiting for me", "Created by me", "All"), "statusIDs", a("1", "2", "0"), "values", a("1", "2", "0")));
    }
}
