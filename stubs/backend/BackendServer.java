// Stand-in backend for the app's tests and start command: an in-memory HTTP server on loopback, seeded from stubs/backend-data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

public class BackendServer {
    public static final String BASE = "/api/";
    private static final Set<String> OPEN = Set.of("oauth/token", "app/version/info", "agent/operator/sms", "agent/operator/password");
    private static final Set<String> PAGING = Set.of("page", "size", "current");

    /** Special behaviour for one "METHOD path"; returns the answer body. */
    public interface Handler {
        JsonElement handle(Call call);
    }

    /** One request: path relative to BASE, query, body (JSON, form fields, or the query when empty), token's user (may be null on open paths), headers. */
    public static final class Call {
        public String method, path;
        public com.sun.net.httpserver.Headers headers;
        public Map<String, String> query;
        public JsonObject body, user;
    }

    /** Thrown to answer with an error status and an OAuth-style error body. */
    public static final class Reply extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        public Reply(int status, String error, String description) {
            super(description);
            this.status = status;
            body.addProperty("error", error);
            body.addProperty("error_description", description);
        }
    }

    private final JsonObject root;
    private final Path pictures;
    private final Map<String, JsonObject> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;

    public BackendServer() throws IOException {
        this(System.getProperty("backend.data", "stubs/backend-data.json"));
    }

    public BackendServer(String dataFile) throws IOException {
        root = read(Paths.get(dataFile));
        pictures = Paths.get(dataFile).resolveSibling("backend-data/img");
        // Each screen area keeps its own seed data beside the main file: backend-data/*.json, merged in by user phone.
        Path more = Paths.get(dataFile).resolveSibling("backend-data");
        if (Files.isDirectory(more)) {
            try (Stream<Path> files = Files.list(more)) {
                for (Path f : (Iterable<Path>) files.sorted()::iterator) if (f.toString().endsWith(".json")) mergeSeed(read(f));
            }
        }
        handlers.put("POST oauth/token", this::token);
        handlers.put("GET app/version/info", this::versionInfo);
        IdentityHandlers.register(this);
        MessageHandlers.register(this);
        MerchantHandlers.register(this);
        PersonalHandlers.register(this);
        BankHandlers.register(this);
        ProxyHandlers.register(this);
        TerminalHandlers.register(this);
        HomeHandlers.register(this);
        StartHandlers.register(this);
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void mergeSeed(JsonObject seed) {
        if (seed.has("global")) merge(root.getAsJsonObject("global"), seed.getAsJsonObject("global"));
        if (!seed.has("users")) return;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject extra = e.getAsJsonObject(), user = null;
            for (JsonElement u : root.getAsJsonArray("users")) {
                if (str(u.getAsJsonObject(), "phone").equals(str(extra, "phone"))) user = u.getAsJsonObject();
            }
            if (user == null) {
                root.getAsJsonArray("users").add(extra);
                continue;
            }
            merge(user.getAsJsonObject("data"), extra.getAsJsonObject("data"));
            // an area's file read first may have made the user: the file that names the password still gives it
            if (extra.has("password")) user.add("password", extra.get("password"));
        }
    }

    /** Gives "METHOD path" its own behaviour, ahead of the generic answer from the stored data. */
    public void handle(String methodAndPath, Handler handler) {
        handlers.put(methodAndPath, handler);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        rebase(root);
    }

    /** The seed names this server's addresses as "{base}…": they become its own base URL. */
    private void rebase(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray list = e.getAsJsonArray();
            for (int i = 0; i < list.size(); i++) list.set(i, rebased(list.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(rebased(f.getValue()));
        }
    }

    private JsonElement rebased(JsonElement v) {
        if (v.isJsonPrimitive() && v.getAsString().startsWith("{base}")) return new JsonPrimitive(getBaseUrl() + v.getAsString().substring(6));
        rebase(v);
        return v;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(s.getBaseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        // the pictures the seed names ({base}img/…) are open to all, as image hosts are
        String full = ex.getRequestURI().getPath();
        Path picture = full.startsWith(BASE + "img/") ? pictures.resolve(full.substring(full.lastIndexOf('/') + 1)) : null;
        if (picture != null && Files.isRegularFile(picture)) {
            byte[] bytes = Files.readAllBytes(picture);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            return;
        }
        int status = 200;
        JsonElement out;
        try {
            out = answer(ex);
        } catch (Reply r) {
            status = r.status;
            out = r.body;
        } catch (RuntimeException e) {
            status = 500;
            out = new Reply(500, "server_error", String.valueOf(e)).body;
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JsonElement answer(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getPath();
        if (!full.startsWith(BASE)) throw new Reply(404, "not_found", full);
        Call c = new Call();
        c.method = ex.getRequestMethod();
        c.path = full.substring(BASE.length());
        c.query = form(ex.getRequestURI().getRawQuery());
        c.headers = ex.getRequestHeaders();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        c.body = new JsonObject();
        if (text.isBlank() || type.startsWith("application/x-www-form-urlencoded")) {
            form(text.isBlank() ? ex.getRequestURI().getRawQuery() : text).forEach(c.body::addProperty);
        } else {
            c.body = JsonParser.parseString(text).getAsJsonObject();
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        c.user = auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        // A missing or unknown token gets 401 with only this JSON body; an OAuth bearer-token
        // server also sends a WWW-Authenticate header.
        if (c.user == null && !OPEN.contains(c.path)) throw new Reply(401, "invalid_token", "无效的访问令牌");
        Handler h = handlers.get(c.method + " " + c.path);
        if (h == null) h = handlers.get(c.method + " " + c.path.substring(0, c.path.lastIndexOf('/') + 1) + "*");
        if (h != null) return h.handle(c);
        JsonObject holder = holder(c.user, c.path);
        if (holder == null) throw new Reply(404, "not_found", c.path);
        return c.method.equals("GET") ? read(holder.get(c.path), c.query) : write(holder, c.path, c.body);
    }

    /** The object holding path for the user: the user's data first, then the global data; null if neither. */
    public JsonObject holder(JsonObject user, String path) {
        JsonObject data = user == null ? null : user.getAsJsonObject("data");
        if (data != null && data.has(path)) return data;
        JsonObject global = root.getAsJsonObject("global");
        return global != null && global.has(path) ? global : null;
    }

    /** The user's (or the global) list at path; with neither, the plain refusal that names the path. */
    public JsonArray list(Call c, String path) {
        JsonObject holder = holder(c.user, path);
        if (holder == null) throw new Reply(404, "not_found", path);
        return holder.getAsJsonArray(path);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A list filtered by the query's field values, paged when the query pages; anything else as stored. */
    public static JsonElement read(JsonElement stored, Map<String, String> query) {
        if (!stored.isJsonArray()) return stored;
        JsonArray all = filter(stored.getAsJsonArray(), query);
        boolean plus = query.containsKey("current");
        if (!plus && !query.containsKey("page")) return all;
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        int number = Integer.parseInt(query.get(plus ? "current" : "page"));
        int from = (plus ? number - 1 : number) * size;
        JsonArray items = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) items.add(all.get(i));
        int pages = (all.size() + size - 1) / size;
        JsonObject page = new JsonObject();
        page.add(plus ? "records" : "content", items);
        page.addProperty(plus ? "total" : "totalElements", all.size());
        page.addProperty(plus ? "pages" : "totalPages", pages);
        page.addProperty(plus ? "current" : "number", number);
        page.addProperty("size", size);
        return page;
    }

    /** Keeps the items whose fields equal the non-empty query values; a key no item has is ignored. */
    public static JsonArray filter(JsonArray list, Map<String, String> query) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            boolean keep = true;
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (PAGING.contains(q.getKey()) || q.getValue().isEmpty() || !e.isJsonObject() || !anyHas(list, q.getKey())) continue;
                JsonElement v = e.getAsJsonObject().get(q.getKey());
                keep &= v != null && !v.isJsonNull() && (v.isJsonPrimitive() ? v.getAsString() : v.toString()).equals(q.getValue());
            }
            if (keep) out.add(e);
        }
        return out;
    }

    private static boolean anyHas(JsonArray list, String key) {
        for (JsonElement e : list) if (e.isJsonObject() && e.getAsJsonObject().has(key)) return true;
        return false;
    }

    /** Merges body into a stored object, or into the list item with body's id, else appends it (with a new id). */
    public static JsonElement write(JsonObject holder, String path, JsonObject body) {
        JsonElement cur = holder.get(path);
        if (cur.isJsonObject()) return merge(cur.getAsJsonObject(), body);
        if (!cur.isJsonArray()) {
            holder.add(path, body);
            return body;
        }
        JsonArray list = cur.getAsJsonArray();
        long max = 0;
        boolean ids = false;
        for (JsonElement e : list) {
            JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("id") : null;
            if (id == null || !id.isJsonPrimitive()) continue;
            ids = true;
            if (body.has("id") && id.getAsString().equals(body.get("id").getAsString())) return merge(e.getAsJsonObject(), body);
            try {
                max = Math.max(max, Long.parseLong(id.getAsString()));
            } catch (NumberFormatException ignored) {
            }
        }
        JsonObject item = body.deepCopy();
        if (ids && !item.has("id")) item.addProperty("id", max + 1);
        list.add(item);
        return item;
    }

    private static JsonObject merge(JsonObject into, JsonObject body) {
        body.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private JsonElement token(Call c) {
        JsonObject user = null;
        if ("refresh_token".equals(str(c.body, "grant_type"))) {
            user = refreshTokens.remove(str(c.body, "refresh_token"));
        } else {
            for (JsonElement e : root.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "phone").equals(str(c.body, "username")) && str(u, "password").equals(str(c.body, "password"))) user = u;
            }
        }
        if (user == null) throw new Reply(400, "invalid_grant", "用户名或密码错误");
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, user);
        refreshTokens.put(refresh, user);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "bearer");
        t.addProperty("refresh_token", refresh);
        // expires_in is a fixed figure that nothing checks, so tokens here last until the server
        // stops; an OAuth server refuses an access token once that many seconds have passed.
        t.addProperty("expires_in", 43199);
        t.addProperty("scope", "all");
        return t;
    }

    private JsonElement versionInfo(Call c) {
        JsonArray all = holder(null, c.path).getAsJsonArray(c.path);
        JsonArray hit = filter(all, c.query);
        return (hit.size() > 0 ? hit : all).get(0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The stored users (phone, password, data). */
    public JsonArray users() {
        return root.getAsJsonArray("users");
    }

    /** The special behaviour given to "METHOD path", or null. */
    public Handler handler(String methodAndPath) {
        return handlers.get(methodAndPath);
    }
}
