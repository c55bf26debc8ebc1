// Stand-in for the company server, for running and testing the app: sign-in, menus, people and
// organisation pickers, and the personal settings (password, avatar, help pages).
package com.veltedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltedex.stubserver.StubServer.Fail;
import com.veltedex.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.List;

import static com.veltedex.stubserver.Store.*;

public class HomeOps {

    static void register(StubServer sv) {
        sv.on("login", HomeOps::login);
        sv.on("allSearchModular", HomeOps::searchMenus);
        sv.on("searchMenus", HomeOps::searchMenus);
        sv.on("applicationMenus", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : r.s.all("appMenus")) out.add(g.deepCopy());
            return ok("entries", out, "data", out);
        });
        sv.on("bottomMenus", HomeOps::bottomMenus);
        sv.on("getUsersByConditions", HomeOps::users);
        sv.on("taskTeam", HomeOps::users);
        sv.on("getWorkFlowUsers", HomeOps::users);
        sv.on("userBasicInfo", r -> ok("data", r.s.userJson(r.s.need("users", r.id("userID", "userId", "id")))));
        sv.on("treeBeans", HomeOps::treeBeans);
        sv.on("getDepartmentsByParentId", HomeOps::departments);
        sv.on("resetPwd", HomeOps::resetPwd);
        sv.on("newImage", HomeOps::newImage);
        sv.on("uploadRichTextImage", r -> {
            byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (img == null) throw new Fail(1, "No image received");
            int id = r.s.addImage(img);
            // a path on the server: the app prefixes it with the server address (SmiliesEditText.getImageGetter)
            return ok("data", StubServer.PATH + "?operation=readImage&id=" + id);
        });
        sv.on("helps", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : r.s.all("helps")) out.add(o("id", s(h, "id"), "title", s(h, "title"), "answer", s(h, "answer"), "createTime", s(h, "createTime")));
            return ok("data", out);
        });
    }

    /** Sign-in: a seeded user with the right password gets a session key (3DES-encrypted with the app's key) and its rights. */
    static JsonElement login(Req r) {
        JsonObject u = r.s.userByName(r.str("companyName"), r.str("userName"));
        if (u == null || !s(u, "password").equals(r.str("password"))) throw new Fail(1, "Wrong company, user name or password");
        if (!StubServer.loginTokenOk(r)) throw new Fail(1, "The login request could not be verified");
        JsonObject user = r.s.userJson(u);
        int uid = i(u, "id");
        user.addProperty("appBadge", MoreOps.unreadFeed(r.s, uid, 2) + MoreOps.unreadFeed(r.s, uid, 3) + MoreOps.unreadBulletins(r.s, uid));
        user.addProperty("token", r.server.newSession(r.str("companyName"), r.str("userName")));
        return ok("data", user, "funs", obj(u, "funs").deepCopy());
    }

    static JsonElement searchMenus(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : r.s.all("searchMenus")) {
            JsonObject item = m.deepCopy();
            if (!item.has("status")) item.add("status", new JsonArray());
            item.add("views", i(m, "type") == 50 ? a(o("name", "All", "searchView", "0"))
                    : a(o("name", "In progress", "searchView", "processing"), o("name", "Completed", "searchView", "checkbox"), o("name", "All", "searchView", "0")));
            put(item, "statusStr", "", "viewStr", "", "year", "", "isAdd", false);
            out.add(item);
        }
        return ok("entries", out, "data", out);
    }

    static JsonElement bottomMenus(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : r.s.all("bottomMenus")) {
            JsonObject item = m.deepCopy();
            item.addProperty("count", i(m, "id") == 0 ? MoreOps.unreadFeed(r.s, r.uid(), 3) : 0);
            item.addProperty("desc", "");
            out.add(item);
        }
        return ok("entries", out, "data", out);
    }

    /** getUsersByConditions: everyone; taskTeam: the project (or department) team; getWorkFlowUsers: who may approve. */
    static JsonElement users(Req r) {
        Store s = r.s;
        String kw = r.str("keyword", r.str("searchValue", ""));
        List<Integer> ids = new ArrayList<>();
        if (r.op.equals("taskTeam")) {
            int pid = r.num("projectId", r.num("projectID", 0));
            JsonObject p = s.get("projects", pid);
            if (p != null) {
                ids.addAll(ints(p.getAsJsonArray("managerIDs")));
                for (JsonElement e : arr(p, "members")) if (!ids.contains(i(e.getAsJsonObject(), "userID"))) ids.add(i(e.getAsJsonObject(), "userID"));
            } else {
                JsonObject d = s.get("departments", pid == 0 ? toInt(s(r.user, "departmentID"), 0) : pid);
                for (JsonObject u : s.all("users")) if (d == null || s.deptTree(i(d, "id")).contains(i(u, "departmentID"))) ids.add(i(u, "id"));
            }
        } else if (r.op.equals("getWorkFlowUsers")) {
            JsonObject form = s.get("forms", r.num("formID", 0));
            if (form != null) ids.addAll(FormOps.approvers(s, form));
            for (JsonObject u : s.all("users")) if (FormOps.isManager(s, i(u, "id")) && !ids.contains(i(u, "id"))) ids.add(i(u, "id"));
        } else {
            for (JsonObject u : s.all("users")) ids.add(i(u, "id"));
        }
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject u = s.user(id);
            if (u != null && matches(kw, s(u, "displayName"), s(u, "userName"), s.deptName(i(u, "departmentID")))) out.add(s.userJson(u));
        }
        return ok("data", out, "entries", out);
    }

    /** treeBeans: portfolios (queryType 2) or departments (3, 4, 5), one level at a time, ".." leads back up. */
    static JsonElement treeBeans(Req r) {
        Store s = r.s;
        String kind = r.num("queryType", 4) == 2 ? "portfolios" : "departments";
        int parent = r.num("parentID", 0);
        String kw = r.str("keyword");
        JsonArray out = new JsonArray();
        if (kw.isEmpty() && parent != 0) {
            JsonObject up = s.get(kind, parent);
            out.add(o("id", up == null ? 0 : i(up, "parentID"), "name", "..", "hashChild", true, "canSelect", false));
        }
        for (JsonObject x : s.all(kind)) {
            if (kw.isEmpty() ? i(x, "parentID") != parent : !matches(kw, s(x, "name"))) continue;
            boolean children = !s.where(kind, y -> i(y, "parentID") == i(x, "id")).isEmpty();
            out.add(o("id", i(x, "id"), "name", s(x, "name"), "hashChild", children, "canSelect", true));
        }
        return ok("entries", out, "data", out);
    }

    static JsonElement departments(Req r) {
        Store s = r.s;
        int parent = r.num("parentId", r.num("parentID", 0));
        JsonArray out = new JsonArray();
        for (JsonObject d : s.where("departments", d -> i(d, "parentID") == parent)) {
            out.add(o("id", i(d, "id"), "name", s(d, "name"), "hasChildren", !s.where("departments", y -> i(y, "parentID") == i(d, "id")).isEmpty()));
        }
        JsonArray parents = new JsonArray();
        for (JsonObject cur = s.get("departments", parent); cur != null; cur = s.get("departments", i(cur, "parentID"))) {
            parents.add(o("id", i(cur, "id"), "name", s(cur, "name"), "hasChildren", true));
            if (parents.size() > 20) break;
        }
        return ok("data", out, "parents", parents);
    }

    static JsonElement resetPwd(Req r) {
        JsonObject u = r.user;
        if (!s(u, "password").equals(r.str("oldPassword"))) throw new Fail(1, "The old password is wrong");
        if (r.str("password").isEmpty()) throw new Fail(1, "The new password is empty");
        u.addProperty("password", r.str("password"));
        r.server.endSessions(r.str("companyName"), r.str("userName"));
        return ok();
    }

    static JsonElement newImage(Req r) {
        byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (img == null) throw new Fail(1, "No image received");
        r.s.setPhoto(r.uid(), img);
        return ok("data", r.baseUrl() + StubServer.PATH + "?operation=readUserPhoto&userID=" + r.uid());
    }
}
