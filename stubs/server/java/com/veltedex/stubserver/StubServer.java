// Stand-in for the company server the app logs in to (POST <address>/pm/ETInterfaceJsonService with
// an "operation" parameter), written from this app's calls, for running and testing the app. Not part
// of the app: a small JDK HTTP server on 127.0.0.1 answering from an in-memory Store.
package com.veltedex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Usage in a test: {@code StubServer server = StubServer.start(0); server.baseUrl()} gives the
 * address a user types at login, {@code server.store()} reads back what the app saved.
 * Standalone: {@code main} starts it on -Dstub.port (0 = any free port) and prints the address.
 */
public class StubServer {

    public static final String PATH = "/pm/ETInterfaceJsonService";

    /** An operation handler: computes the reply from the request and the store. */
    public interface Op {
        JsonElement run(Req r) throws Exception;
    }

    /** Thrown by handlers; becomes the error envelope {errorCode, errorDesc}. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One request: its parameters (query, form body or multipart text parts), uploaded files and session user. */
    public static final class Req {
        public final String op;
        public final Map<String, String> p;
        public final Map<String, byte[]> files;
        public final Map<String, String> fileNames;
        public final Store s;
        public final StubServer server;
        public JsonObject user;

        Req(String op, Map<String, String> p, Map<String, byte[]> files, Map<String, String> fileNames, Store s, StubServer server) {
            this.op = op;
            this.p = p;
            this.files = files;
            this.fileNames = fileNames;
            this.s = s;
            this.server = server;
        }

        public String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        public String str(String k, String def) {
            String v = str(k);
            return v.isEmpty() || v.equals("null") ? def : v;
        }

        public boolean has(String k) {
            String v = str(k);
            return !v.isEmpty() && !v.equals("null");
        }

        public int num(String k, int def) {
            return Store.toInt(str(k), def);
        }

        /** A required number; a missing or bad one is answered as a deleted object. */
        public int id(String... keys) {
            for (String k : keys) {
                int v = num(k, Integer.MIN_VALUE);
                if (v != Integer.MIN_VALUE) return v;
            }
            throw new Fail(2, "The object does not exist");
        }

        public int uid() {
            return Store.i(user, "id");
        }

        /** Comma-separated list parameter; keeps empty entries so parallel lists stay aligned. */
        public List<String> list(String k) {
            List<String> out = new ArrayList<>();
            String v = p.get(k);
            if (v == null || v.isEmpty()) return out;
            for (String part : v.split(",", -1)) out.add(part.trim());
            return out;
        }

        public String baseUrl() {
            return server.baseUrl();
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Op> ops = new HashMap<>();
    /** companyName|userName -> session keys handed out at login (the key the app uses as tokenDes). */
    private final Map<String, List<String>> sessions = new HashMap<>();
    private final boolean log = Boolean.getBoolean("stub.log");

    public StubServer(int port, Store store) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        HomeOps.register(this);
        MineOps.register(this);
        FormOps.register(this);
        ProjectOps.register(this);
        MoreOps.register(this);
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port, Store.load());
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on the port from -Dstub.port (default 0 = any free port). */
    public static StubServer start() {
        return start(Integer.getInteger("stub.port", 0));
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server address a user types at login. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void on(String op, Op handler) {
        ops.put(op, handler);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("Stand-in company server at " + server.baseUrl() + "  (type this as the server address)");
        server.store().printAccounts(System.out);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().equals(PATH)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> fileNames = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), p);
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type, body, p, files, fileNames);
            }
            String op = p.get("operation");
            if (log) System.out.println("[stub] " + ex.getRequestMethod() + " " + op + " " + p.keySet());
            Req r = new Req(op, p, files, fileNames, store, this);
            synchronized (store) {
                if ("readUserPhoto".equals(op) || "readImage".equals(op)) {
                    byte[] img = "readImage".equals(op) ? store.image(r.num("id", 0)) : store.photo(r.num("userID", r.num("userId", 0)));
                    send(ex, 200, "image/png", img);
                    return;
                }
                JsonElement reply;
                try {
                    if (op == null) throw new Fail(1, "No operation given");
                    if (!op.equals("login")) r.user = checkToken(r);
                    if ("download".equals(op)) {
                        byte[] file = MoreOps.download(r);
                        send(ex, 200, "application/octet-stream", file);
                        return;
                    }
                    Op h = ops.get(op);
                    if (h == null) throw new Fail(1, "Unknown operation: " + op);
                    reply = h.run(r);
                } catch (Fail f) {
                    reply = Store.err(f.code, f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = Store.err(1, "Server error: " + e);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!p.containsKey(k)) p.put(k, v);
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(String type, byte[] body, Map<String, String> p,
                                       Map<String, byte[]> files, Map<String, String> fileNames) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            Matcher n = NAME.matcher(headers);
            Matcher f = FILENAME.matcher(headers);
            String name = n.find() ? n.group(1) : "part";
            if (f.find()) {
                files.put(name, data);
                fileNames.put(name, f.group(1));
            } else if (!p.containsKey(name)) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- token (the app's 3DES protocol, Des3Util)

    private static final String IV = "01234567";

    /** The key the app encrypts login tokens with: read from the app's Des3Util, or -Dstub.tokenKey. */
    static String appTokenKey() {
        String k = System.getProperty("stub.tokenKey");
        if (k != null) return k;
        try {
            java.lang.reflect.Field f = Class.forName("com.veltedex.utils.shared.Des3Util").getDeclaredField("TOKEN_KEY");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (Exception e) {
            throw new IllegalStateException("Set -Dstub.tokenKey: the app's Des3Util is not on the classpath", e);
        }
    }

    static String encrypt(String key, String plain) {
        try {
            Cipher c = cipher(key, Cipher.ENCRYPT_MODE);
            byte[] out = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String key, String src) {
        try {
            Cipher c = cipher(key, Cipher.DECRYPT_MODE);
            String s = src.trim().replace('+', '-').replace('/', '_').replace("=", "");
            return new String(c.doFinal(Base64.getUrlDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(String key, int mode) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new session key (what the app keeps as Des3Util.tokenDes), returned to the app encrypted with its token key. */
    String newSession(String companyName, String userName) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        String key = sb.toString();
        sessions.computeIfAbsent(companyName + "|" + userName, k -> new ArrayList<>()).add(key);
        return encrypt(appTokenKey(), key);
    }

    /** The login token is built as companyName + userName + _t, encrypted with the app's key. */
    static boolean loginTokenOk(Req r) {
        String plain = decrypt(appTokenKey(), r.str("token"));
        return plain != null && plain.equals(r.str("companyName") + r.str("userName") + r.str("_t"));
    }

    void endSessions(String companyName, String userName) {
        sessions.remove(companyName + "|" + userName);
    }

    /** Later requests: token = 3DES(companyName + userName + _t) under the session key (Des3Util.getDesLoginToken). */
    private JsonObject checkToken(Req r) {
        String company = r.str("companyName");
        String userName = r.str("userName");
        List<String> keys = sessions.get(company + "|" + userName);
        JsonObject user = store.userByName(company, userName);
        if (keys != null && user != null) {
            String expected = company + userName + r.str("_t");
            for (String key : keys) {
                if (expected.equals(decrypt(key, r.str("token")))) return user;
            }
        }
        throw new Fail(16, "Your session has expired, please log in again");
    }
}
