package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the app's backend, which cannot be reached here: the REST API under /gk/api/ that
 * ApiService calls on HostConfig.baseUrl, the three GET calls on HostConfig.backupUrl, the object
 * storage that OssUploader writes to (PUT/GET /oss/&lt;key&gt;) and the web pages under
 * HostConfig.webHost (GET /&lt;name&gt;.html). It runs in-process on 127.0.0.1 on a free port and
 * keeps all state in memory; reference data comes from /backend/seed.json. No SMS is sent: each
 * check code is printed and readable through lastCode. Orders are never paid.
 */
public final class BackendServer {
    /** One endpoint: works on the state and returns the reply's data. */
    interface Handler {
        Object on(Call c);
    }

    /** A refused call; its code and message go into the reply. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its param object and the user its token names (null when none). */
    final class Call {
        final JsonObject p;
        final JsonObject user;

        Call(JsonObject p, JsonObject user) {
            this.p = p;
            this.user = user;
        }

        /** The param's value, trimmed; "" when it is absent. */
        String s(String key) {
            JsonElement e = p.get(key);
            return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
        }

        /** The calling user; a call that needs one answers 401 without it. */
        JsonObject me() {
            if (user == null) throw new Fail("401", "登录已失效，请重新登录");
            return user;
        }
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private long seq = 1000;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{base}", baseUrl())).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        for (JsonElement n : seed.getAsJsonArray("notices")) table("notices").add(n.getAsJsonObject());
        CommonApi.register(this);
        UserApi.register(this);
        BlogApi.register(this);
        MachineApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    // ---- for tests and the start command ----

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The check code last sent to this phone and not used yet, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Registers a phone ahead of its first log-in (if new); returns the user's id. */
    public synchronized String addUser(String phone) {
        JsonObject u = userByPhone(phone);
        return id(u != null ? u : UserApi.newUser(this, phone, ""));
    }

    /** The id of the user registered with this phone, or null. */
    public synchronized String userId(String phone) {
        JsonObject u = userByPhone(phone);
        return u == null ? null : str(u, "userId");
    }

    /**
     * Operator: sets fields of a user, given as name, value, name, value... (certify "2",
     * isAgent/isSecured/isGold/isDiamond "1", mbr1EndTime, pid/cid/did, company, ...).
     */
    public synchronized void setUser(String userId, String... fieldValues) {
        JsonObject u = user(userId);
        for (int i = 0; i + 1 < fieldValues.length; i += 2) u.addProperty(fieldValues[i], fieldValues[i + 1]);
        if (!str(u, "did").isEmpty()) setRegion(u, str(u, "pid"), str(u, "cid"), str(u, "did"));
    }

    /** Operator: passes a pending post, which is then listed. */
    public synchronized void passPost(String id) {
        review(id, "1", "");
    }

    /** Operator: rejects a post with the reason its owner sees. */
    public synchronized void rejectPost(String id, String reason) {
        review(id, "5", reason);
    }

    /** Operator: a commission credited to a user (cents), as from an invited user. */
    public synchronized void credit(String userId, String fromUserId, long cents, String des) {
        JsonObject u = user(userId), from = user(fromUserId);
        u.addProperty("totalWithdrawlCommission", String.valueOf(toLong(str(u, "totalWithdrawlCommission")) + cents));
        table("incomes").add(obj("userId", userId, "type", "1", "amount", String.valueOf(cents), "des", des,
                "createTime", String.valueOf(System.currentTimeMillis()), "company", str(from, "company"), "mobileno", str(from, "mobileno")));
    }

    /** Operator: a district agent's profit (cents) from a user of the district. */
    public synchronized void creditAgent(String userId, String fromUserId, long cents, String des) {
        JsonObject from = user(fromUserId);
        table("agentIncomes").add(obj("userId", id(user(userId)), "profit", String.valueOf(cents), "des", des,
                "createTime", String.valueOf(System.currentTimeMillis()), "dcompany", str(from, "company"), "dmobileno", str(from, "mobileno")));
    }

    /** Operator: publishes a system notice; returns its id. */
    public synchronized String addNotice(String kind, String title, String content) {
        String id = nextId();
        table("notices").add(obj("id", id, "kind", kind, "title", title, "content", content, "createTime", now()));
        return id;
    }

    /** Operator: sets the system parameter of a code (e.g. android_audit) to one entry. */
    public synchronized void setSysParam(String code, String icon, String des) {
        JsonArray entry = new JsonArray();
        entry.add(obj("icon", icon, "des", des, "iconImages", new JsonArray()));
        seed.getAsJsonObject("sysParams").add(code, entry);
    }

    /**
     * Copies of the stored records: "users", "posts", "orders", "reports", "feedback",
     * "follows", "agentApplies", "certApplies", "withdrawals", "incomes", "agentIncomes", "machines", "offers",
     * "notices".
     */
    public synchronized List<JsonObject> records(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : name.equals("users") ? users.values() : table(name)) out.add(r.deepCopy());
        return out;
    }

    // ---- HTTP ----

    void on(String path, Handler h) {
        routes.put(path.startsWith("/") ? path : "/gk/api/" + path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (path.startsWith("/oss/")) {
                oss(ex, path.substring(5), method);
            } else if (path.endsWith(".html")) {
                JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(path.substring(1, path.length() - 5));
                if (page == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + str(page, "title") + "</title></head><body><h1>" + str(page, "title") + "</h1><p>" + str(page, "text") + "</p></body></html>");
            } else {
                Handler h = routes.get(path);
                if (h == null) {
                    send(ex, 404, "text/plain", "no endpoint " + path);
                    return;
                }
                JsonObject p = method.equals("GET") ? query(ex.getRequestURI().getRawQuery()) : param(ex);
                String reply;
                synchronized (this) {
                    reply = reply(h, p, ex.getRequestHeaders().getFirst("token"));
                }
                send(ex, 200, "application/json;charset=utf-8", reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private String reply(Handler h, JsonObject p, String token) {
        JsonObject r = new JsonObject();
        try {
            Object data = h.on(new Call(p, users.get(tokens.get(token))));
            r.addProperty("code", "0");
            r.addProperty("msg", "success");
            r.add("data", gson.toJsonTree(data));
        } catch (Fail f) {
            r.addProperty("code", f.code);
            r.addProperty("msg", f.getMessage());
        }
        return gson.toJson(r);
    }

    private void oss(HttpExchange ex, String key, String method) throws IOException {
        if (method.equals("PUT") || method.equals("POST")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                files.put(key, body);
                fileTypes.put(key, ex.getRequestHeaders().getFirst("Content-Type"));
            }
            send(ex, 200, "text/plain", "");
            return;
        }
        byte[] body;
        String type;
        synchronized (this) {
            body = files.get(key);
            type = fileTypes.get(key);
        }
        if (body == null) send(ex, 404, "text/plain", "not found");
        else send(ex, 200, type != null ? type : key.endsWith(".png") ? "image/png" : "image/jpeg", body);
    }

    private JsonObject param(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement e = body.trim().isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().get("param");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject query(String raw) {
        JsonObject p = new JsonObject();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            p.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- state helpers for the endpoint classes ----

    String nextId() {
        return String.valueOf(++seq);
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (str(u, "mobileno").equals(phone)) return u;
        return null;
    }

    boolean follows(JsonObject viewer, String userId) {
        if (viewer == null) return false;
        for (JsonObject f : table("follows"))
            if (str(f, "userId").equals(str(viewer, "userId")) && str(f, "followId").equals(userId)) return true;
        return false;
    }

    /** A user as others (or the user) see it: no private fields, follow state and photos added. */
    JsonObject userView(JsonObject u, JsonObject viewer) {
        JsonObject v = strip(u);
        if (viewer != u) v.remove("openid");
        v.addProperty("isCollect", follows(viewer, str(u, "userId")) ? "1" : "0");
        v.add("iconImages", urls(str(u, "businessphoto")));
        return v;
    }

    /** "pname-cname-dname" for the ids, or a refusal when they don't name one district. */
    String residence(String pid, String cid, String did) {
        JsonObject p = find(seed.getAsJsonArray("areas"), "pid", pid);
        JsonObject c = p == null ? null : find(p.getAsJsonArray("cities"), "cid", cid);
        JsonObject d = c == null ? null : find(c.getAsJsonArray("districts"), "did", did);
        if (d == null) throw fail("请选择所在地区");
        return str(p, "pname") + "-" + str(c, "cname") + "-" + str(d, "dname");
    }

    void setRegion(JsonObject u, String pid, String cid, String did) {
        u.addProperty("residence", residence(pid, cid, did));
        u.addProperty("pid", pid);
        u.addProperty("cid", cid);
        u.addProperty("did", did);
    }

    private void review(String id, String status, String reason) {
        JsonObject post = find(table("posts"), "id", id);
        if (post == null) throw fail("no post " + id);
        post.addProperty("status", status);
        post.addProperty("reason", reason);
    }

    /** Full URLs of comma-joined stored keys or URLs. */
    JsonArray urls(String paths) {
        JsonArray a = new JsonArray();
        for (String f : paths.split(",")) if (!f.trim().isEmpty()) a.add(url(f.trim()));
        return a;
    }

    String url(String path) {
        return path.startsWith("http") ? path : baseUrl() + "/oss/" + path;
    }

    /** One page of rows as {"list":[...],"totalCount":n}, from the params page (from 1) and limit. */
    JsonObject page(Call c, List<JsonObject> rows) {
        int limit = Math.max(1, toInt(c.s("limit"), 10)), from = (Math.max(1, toInt(c.s("page"), 1)) - 1) * limit;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + limit); i++) list.add(rows.get(i));
        return obj("list", list, "totalCount", rows.size());
    }

    /** The kept records, in the given order, each through view. */
    static List<JsonObject> rows(Iterable<JsonObject> src, Predicate<JsonObject> keep, UnaryOperator<JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : src) if (keep.test(r)) out.add(view.apply(r));
        return out;
    }

    static List<JsonObject> newest(Collection<JsonObject> src) {
        List<JsonObject> l = new ArrayList<>(src);
        Collections.reverse(l);
        return l;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(Iterable<? extends JsonElement> src, String key, String value) {
        for (JsonElement e : src) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** A copy without the private fields (names starting with "_"). */
    static JsonObject strip(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new ArrayList<>(o.keySet())) if (k.startsWith("_")) c.remove(k);
        return c;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? null : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static String id(JsonObject user) {
        return str(user, "userId");
    }

    /** Whether a comma-joined list holds the value; an empty value or list never matches. */
    static boolean in(String csv, String value) {
        return !value.isEmpty() && Arrays.asList(csv.split(",")).contains(value);
    }

    /** Whether the record lies in one of the provinces or cities (no filter when both are empty). */
    static boolean inArea(String pids, String cids, JsonObject r) {
        return pids.isEmpty() && cids.isEmpty() || in(pids, str(r, "pid")) || in(cids, str(r, "cid"));
    }

    /** Whether any of the fields contains the keyword (no filter when it is empty). */
    static boolean has(String key, JsonObject r, String... fields) {
        for (String f : fields) if (str(r, f).toLowerCase().contains(key.toLowerCase())) return true;
        return key.isEmpty();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Fail fail(String msg) {
        return new Fail("1", msg);
    }
}
