// Stand-in for the company server, for running and testing the app: its in-memory data, seeded from
// the one data file stubserver-seed.json on the classpath, plus the JSON helpers the handlers share.
package com.veltedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A generic store: one list of JsonObjects per kind ("users", "projects", "tasks", "forms", ...),
 * each object keyed by its numeric "id". Dates in the seed may be written relative to today:
 * "@d-3" is three days ago, "@t-3" the same as a timestamp, "@w+1" Monday of this week
 * (weeks start on Sunday, as in the app).
 */
public class Store {

    public static final String SEED = "/stubserver-seed.json";
    public static final int PAGE_SIZE = 10;

    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    public JsonObject company;
    public JsonObject config;
    private int nextId = 100000;

    public static Store load() {
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in == null) throw new IllegalStateException(SEED + " is not on the classpath");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        return new Store(resolve(seed).getAsJsonObject());
    }

    public Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
                kinds.put(e.getKey(), list);
                for (JsonObject o : list) if (o.has("id") && i(o, "id") >= nextId) nextId = i(o, "id") + 1;
            }
        }
        company = seed.getAsJsonObject("company");
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
    }

    // ---------------------------------------------------------------- kinds

    public List<JsonObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(kind)) if (test.test(o)) out.add(o);
        return out;
    }

    public synchronized JsonObject get(String kind, int id) {
        for (JsonObject o : all(kind)) if (i(o, "id") == id) return o;
        return null;
    }

    /** The object, or the "deleted" error the app shows when it is gone. */
    public JsonObject need(String kind, int id) {
        JsonObject o = get(kind, id);
        if (o == null) throw new StubServer.Fail(2, "The object has been deleted");
        return o;
    }

    public JsonObject add(String kind, JsonObject o) {
        if (!o.has("id") || i(o, "id") == 0) o.addProperty("id", nextId());
        all(kind).add(o);
        return o;
    }

    public int nextId() {
        return nextId++;
    }

    public boolean remove(String kind, int id) {
        return all(kind).removeIf(o -> i(o, "id") == id);
    }

    // ---------------------------------------------------------------- people and organisation

    public JsonObject userByName(String companyName, String userName) {
        if (!s(company, "name").equalsIgnoreCase(companyName)) return null;
        for (JsonObject u : all("users")) if (s(u, "userName").equalsIgnoreCase(userName)) return u;
        return null;
    }

    public JsonObject user(int id) {
        return get("users", id);
    }

    public String userName(int id) {
        JsonObject u = user(id);
        return u == null ? "" : s(u, "displayName");
    }

    public String userNames(JsonArray ids) {
        List<String> names = new ArrayList<>();
        if (ids != null) for (JsonElement e : ids) names.add(userName(e.getAsInt()));
        return String.join(",", names);
    }

    public String deptName(int id) {
        JsonObject d = get("departments", id);
        return d == null ? "" : s(d, "name");
    }

    public String projectName(int id) {
        JsonObject p = get("projects", id);
        return p == null ? "" : s(p, "name");
    }

    /** The user as the app's User model reads it. */
    public JsonObject userJson(JsonObject u) {
        int dept = i(u, "departmentID");
        return o("userID", String.valueOf(i(u, "id")), "userName", s(u, "userName"), "displayName", s(u, "displayName"),
                "firstName", s(u, "firstName"), "lastName", s(u, "lastName"), "jobNumber", s(u, "jobNumber"),
                "email", s(u, "email"), "cellphone", s(u, "cellphone"), "telephone", s(u, "telephone"),
                "companyID", s(company, "id"), "companyName", s(company, "name"),
                "departmentID", String.valueOf(dept), "departmentName", deptName(dept), "imgUrl", "", "appBadge", 0);
    }

    /** Ids of a department and all departments under it. */
    public List<Integer> deptTree(int id) {
        List<Integer> out = new ArrayList<>();
        out.add(id);
        for (int k = 0; k < out.size(); k++) {
            int cur = out.get(k);
            for (JsonObject d : all("departments")) if (i(d, "parentID") == cur && !out.contains(i(d, "id"))) out.add(i(d, "id"));
        }
        return out;
    }

    /** True when the user manages the department of another user (or any department above it). */
    public boolean manages(int managerId, int userId) {
        JsonObject u = user(userId);
        if (u == null) return false;
        for (JsonObject d : all("departments")) {
            if (i(d, "managerID") == managerId && deptTree(i(d, "id")).contains(i(u, "departmentID"))) return true;
        }
        return false;
    }

    public boolean isProjectManager(int userId, int projectId) {
        JsonObject p = get("projects", projectId);
        return p != null && contains(p.getAsJsonArray("managerIDs"), userId);
    }

    public boolean isMember(int userId, JsonObject project) {
        if (contains(project.getAsJsonArray("managerIDs"), userId)) return true;
        for (JsonElement m : arr(project, "members")) if (i(m.getAsJsonObject(), "userID") == userId) return true;
        return false;
    }

    // ---------------------------------------------------------------- comments and feed (kind "trends")

    /** Top-level comments on an object, newest first, in the app's DynamicDataBean shape. */
    public JsonArray comments(int objectType, int objectId, int viewer) {
        List<JsonObject> list = where("trends", t -> i(t, "objectType") == objectType && i(t, "objectId") == objectId && i(t, "parentId") == 0);
        sortDesc(list, "createTime");
        JsonArray out = new JsonArray();
        for (JsonObject t : list) out.add(trendJson(t, viewer));
        return out;
    }

    public JsonObject trendJson(JsonObject t, int viewer) {
        int from = i(t, "fromUserId");
        int to = i(t, "toUserId");
        JsonArray replys = new JsonArray();
        List<JsonObject> rs = where("trends", x -> i(x, "parentId") == i(t, "id"));
        sortDesc(rs, "createTime");
        for (JsonObject x : rs) replys.add(trendJson(x, viewer));
        return o("id", String.valueOf(i(t, "id")), "fromUserId", String.valueOf(from), "fromUserDisplayName", userName(from),
                "parentUserId", to, "parentUserName", to == 0 ? "" : userName(to), "content", s(t, "content"),
                "createTime", s(t, "createTime"), "timeDesc", timeDesc(s(t, "createTime")), "objectIcon", "",
                "objectName", s(t, "objectName"), "objectId", i(t, "objectId"), "objectType", i(t, "objectType"),
                "objectSubType", i(t, "objectSubType"), "isStore", contains(t.getAsJsonArray("storedBy"), viewer),
                "replys", replys, "category", i(t, "objectSubType"), "projectID", String.valueOf(i(t, "projectID")));
    }

    public JsonObject addTrend(int from, int to, int parentId, String content, int objectType, int objectId, int objectSubType, String objectName) {
        JsonObject t = o("fromUserId", from, "toUserId", to, "parentId", parentId, "content", content, "createTime", now(),
                "objectType", objectType, "objectId", objectId, "objectSubType", objectSubType, "objectName", objectName,
                "storedBy", new JsonArray(), "readBy", a(from));
        return add("trends", t);
    }

    /** Toggles the user in the object's "attention" list and returns the new state. */
    public boolean toggle(JsonObject target, String field, int userId) {
        JsonArray list = target.has(field) && target.get(field).isJsonArray() ? target.getAsJsonArray(field) : new JsonArray();
        target.add(field, list);
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).getAsInt() == userId) {
                list.remove(k);
                return false;
            }
        }
        list.add(userId);
        return true;
    }

    // ---------------------------------------------------------------- binary things (avatars, images, files)

    public byte[] photo(int userId) {
        byte[] up = photos.get(userId);
        if (up != null) return up;
        int[] colors = {0x3F7FBF, 0xE07A2E, 0x4CAF50, 0x9C27B0, 0xF44336, 0x00897B};
        return png(16, 16, colors[Math.abs(userId) % colors.length]);
    }

    public void setPhoto(int userId, byte[] data) {
        photos.put(userId, data);
    }

    public int addImage(byte[] data) {
        int id = nextId();
        images.put(id, data);
        return id;
    }

    public byte[] image(int id) {
        byte[] img = images.get(id);
        return img != null ? img : png(8, 8, 0xCCCCCC);
    }

    public int addFile(byte[] data) {
        int id = nextId();
        files.put(id, data);
        return id;
    }

    public byte[] file(int id) {
        return files.get(id);
    }

    /** A tiny solid-colour PNG made in code. */
    public static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void int32(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16);
        o.write(v >>> 8);
        o.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    public void printAccounts(PrintStream out) {
        out.println("Company: " + s(company, "name") + " (" + s(company, "displayName") + ")");
        for (JsonObject u : all("users")) {
            out.println("  user " + s(u, "userName") + " / " + s(u, "password") + "  - " + s(u, "displayName") + ", " + deptName(i(u, "departmentID")));
        }
    }

    // ---------------------------------------------------------------- paging and replies

    /** One page of a list: {"items": [...], "pageInfo": {...}} by the request's currentPage. */
    public static JsonObject page(List<JsonObject> list, int currentPage) {
        int total = list.size();
        int pages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        int cur = Math.max(1, currentPage);
        JsonArray items = new JsonArray();
        for (int k = (cur - 1) * PAGE_SIZE; k < Math.min(total, cur * PAGE_SIZE); k++) items.add(list.get(k));
        return o("items", items, "pageInfo", o("currentPage", cur, "pageCount", pages, "totalCount", total, "pageSize", PAGE_SIZE));
    }

    public static JsonObject ok() {
        return o("errorCode", 0, "errorDesc", "");
    }

    /** {errorCode:0, k1:v1, ...} */
    public static JsonObject ok(Object... kv) {
        JsonObject r = ok();
        put(r, kv);
        return r;
    }

    public static JsonObject err(int code, String desc) {
        return o("errorCode", code, "errorDesc", desc);
    }

    // ---------------------------------------------------------------- JSON helpers

    public static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        put(r, kv);
        return r;
    }

    public static void put(JsonObject r, Object... kv) {
        for (int k = 0; k + 1 < kv.length; k += 2) r.add((String) kv[k], el(kv[k + 1]));
    }

    public static JsonArray a(Object... items) {
        JsonArray r = new JsonArray();
        for (Object x : items) r.add(el(x));
        return r;
    }

    public static JsonArray a(Collection<?> items) {
        JsonArray r = new JsonArray();
        for (Object x : items) r.add(el(x));
        return r;
    }

    public static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof int[]) {
            JsonArray r = new JsonArray();
            for (int x : (int[]) v) r.add(x);
            return r;
        }
        if (v instanceof Collection) return a((Collection<?>) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    public static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        return toInt(s(o, k), 0);
    }

    public static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean b(JsonObject o, String k) {
        return s(o, k).equals("true") || s(o, k).equals("1");
    }

    public static JsonArray arr(JsonObject o, String k) {
        if (o == null || !o.has(k) || !o.get(k).isJsonArray()) return new JsonArray();
        return o.getAsJsonArray(k);
    }

    public static JsonObject obj(JsonObject o, String k) {
        if (o == null || !o.has(k) || !o.get(k).isJsonObject()) {
            JsonObject r = new JsonObject();
            if (o != null) o.add(k, r);
            return r;
        }
        return o.getAsJsonObject(k);
    }

    public static boolean contains(JsonArray a, int v) {
        if (a == null) return false;
        for (JsonElement e : a) if (e.isJsonPrimitive() && toInt(e.getAsString(), Integer.MIN_VALUE) == v) return true;
        return false;
    }

    public static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(toInt(e.getAsString(), 0));
        return out;
    }

    public static int toInt(String v, int def) {
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    public static void sortDesc(List<JsonObject> list, String field) {
        list.sort(Comparator.comparing((JsonObject x) -> s(x, field)).reversed());
    }

    /** Sort by the app's orderBy/orderType (a.name, a.planEndTime, ...): the part after the dot names the field. */
    public static void sort(List<JsonObject> list, String orderBy, String orderType, Map<String, String> fieldOf) {
        if (orderBy == null || orderBy.isEmpty() || orderBy.equals("default")) return;
        String key = orderBy.contains(".") ? orderBy.substring(orderBy.indexOf('.') + 1) : orderBy;
        String field = fieldOf.getOrDefault(key.toLowerCase(Locale.ROOT), key);
        Comparator<JsonObject> c = (x, y) -> {
            double dx = d(x, field), dy = d(y, field);
            if (dx != 0 || dy != 0) return Double.compare(dx, dy);
            return s(x, field).compareToIgnoreCase(s(y, field));
        };
        list.sort("DESC".equalsIgnoreCase(orderType) ? c.reversed() : c);
    }

    // ---------------------------------------------------------------- dates

    public static final String DATE = "yyyy-MM-dd";
    public static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static String today() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    public static Date parse(String date) {
        if (date == null || date.length() < 10) return null;
        try {
            return new SimpleDateFormat(DATE).parse(date.substring(0, 10));
        } catch (Exception e) {
            return null;
        }
    }

    public static String fmt(Date d) {
        return d == null ? "" : new SimpleDateFormat(DATE).format(d);
    }

    public static String addDays(String date, int days) {
        Date d = parse(date);
        if (d == null) return date;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_YEAR, days);
        return fmt(c.getTime());
    }

    /** The Sunday starting the week of the date (weeks start on Sunday, as in the app's DateUtils). */
    public static String weekStart(String date) {
        Date d = parse(date);
        if (d == null) d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return fmt(c.getTime());
    }

    /** Days from a to b (b - a). */
    public static int daysBetween(String a, String b) {
        Date x = parse(a), y = parse(b);
        if (x == null || y == null) return 0;
        return (int) Math.round((y.getTime() - x.getTime()) / 86400000.0);
    }

    public static boolean isWeekend(String date) {
        Calendar c = Calendar.getInstance();
        Date d = parse(date);
        if (d == null) return false;
        c.setTime(d);
        int w = c.get(Calendar.DAY_OF_WEEK);
        return w == Calendar.SATURDAY || w == Calendar.SUNDAY;
    }

    public static String timeDesc(String time) {
        if (time.length() < 10) return time;
        int days = daysBetween(time.substring(0, 10), today());
        if (days == 0) return time.length() >= 16 ? "Today " + time.substring(11, 16) : "Today";
        if (days == 1) return "Yesterday";
        return time.substring(0, 10);
    }

    /** Delay in days of an unfinished item whose plan end has passed. */
    public static int delay(String planEnd, boolean finished) {
        if (finished || parse(planEnd) == null) return 0;
        return Math.max(0, daysBetween(planEnd, today()));
    }

    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(resolveText(x.getKey()), resolve(x.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(resolve(x));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(resolveText(e.getAsString()));
        return e;
    }

    private static String resolveText(String v) {
        if (v.length() < 3 || v.charAt(0) != '@') return v;
        int sp = v.indexOf(' ');
        if (sp > 0) return resolveText(v.substring(0, sp)) + v.substring(sp);
        char kind = v.charAt(1);
        int n = toInt(v.substring(2).replace("+", ""), Integer.MIN_VALUE);
        if (n == Integer.MIN_VALUE) return v;
        switch (kind) {
            case 'd':
                return addDays(today(), n);
            case 't':
                return addDays(today(), n) + " " + String.format(Locale.ROOT, "%02d:%02d:00", 9 + Math.abs(n) % 9, (Math.abs(n) * 7) % 60);
            case 'w':
                return addDays(weekStart(today()), n);
            default:
                return v;
        }
    }
}
