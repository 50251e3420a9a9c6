package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's backend, which can't be had here: a small working HTTP server on a loopback port,
 * own code written from Api.java and the beans that read its answers. It keeps its state in memory, started from
 * the seed files in stubs/seed/, and answers {"result":{"code","message"},"data":...}. Each area registers its
 * paths from its own Routes class.
 */
public class ShopServer {
    /** The code that TokenInterceptor treats as an expired token. */
    public static final String EXPIRED = "-98";

    public interface Route {
        JsonElement handle(Req req) throws Exception;
    }

    /** An error answer: another code with a message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this("500", message);
        }
    }

    public static class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: the query, form and multipart text values in one map, the uploaded files in another. */
    public class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Upload>> files = new LinkedHashMap<>();
        /** The company that the token belongs to (null on the paths that need no token). */
        public String companyId;

        Req(String path) {
            this.path = path;
        }

        public String opt(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        public String need(String name) {
            String v = opt(name);
            if (v == null) throw new Fail("400", "缺少参数" + name);
            return v;
        }

        public int num(String name, int def) {
            String v = opt(name);
            return v == null ? def : Integer.parseInt(v.trim());
        }

        public List<Upload> uploads() {
            List<Upload> all = new ArrayList<>();
            for (List<Upload> l : files.values()) all.addAll(l);
            return all;
        }

        /** Stores the first uploaded file (of the given part, or any part) and returns its name under the images path. */
        public String saveImage(String part) {
            List<Upload> l = part == null ? uploads() : files.get(part);
            if (l == null || l.isEmpty()) return null;
            return ShopServer.this.saveImage(l.get(0));
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Route> pages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    /** The state: every top-level key of every seed file, merged. */
    public JsonObject db;

    public ShopServer() {
        reset();
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        StoreRoutes.register(this);
        CustomerRoutes.register(this);
        ItemRoutes.register(this);
        OrderRoutes.register(this);
        ReturnRoutes.register(this);
        FundRoutes.register(this);
        PromotionRoutes.register(this);
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() {
        db = new JsonObject();
        tokens.clear();
        codes.clear();
        File[] seeds = seedDir().listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(seeds);
        for (File f : seeds) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    db.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static File seedDir() {
        File dir = new File(System.getProperty("shop.seed", "stubs/seed"));
        if (!dir.isDirectory()) throw new IllegalStateException("seed folder not found: " + dir.getAbsolutePath());
        return dir;
    }

    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that the app's setting (system property shop.server) points at. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** A path that answers without a token (register, login, reset). */
    public void openRoute(String path, Route r) {
        routes.put(path, r);
        open.add(path);
    }

    /** A page (HTML) served under the given path, e.g. the agreement page. */
    public void page(String path, Route r) {
        pages.put(path, r);
    }

    // ---- verification codes and tokens ----

    /** Sends a new random code to the account: the log stands in for the SMS gateway. */
    public synchronized String sendCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("[shop-server] verification code for " + account + ": " + code);
        return code;
    }

    /** The code last sent to the account (tests read it as a person reads the SMS). */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    public synchronized void checkCode(String account, String code) {
        String sent = codes.get(account);
        if (sent == null) throw new Fail("201", "请先获取验证码");
        if (!sent.equals(code)) throw new Fail("202", "验证码错误");
    }

    public synchronized void dropCode(String account) {
        codes.remove(account);
    }

    public synchronized String login(String companyId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, companyId);
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    // ---- images ----

    public synchronized String saveImage(Upload u) {
        String ext = u.filename != null && u.filename.lastIndexOf('.') > 0
                ? u.filename.substring(u.filename.lastIndexOf('.')) : ".jpg";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        images.put(name, u.bytes);
        return name;
    }

    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    // ---- state helpers ----

    public JsonArray table(String key) {
        JsonElement e = db.get(key);
        if (e == null) {
            e = new JsonArray();
            db.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** Rows of a table whose field equals the value (compared as strings). */
    public List<JsonObject> rows(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || value.equals(str(o, field))) out.add(o);
        }
        return out;
    }

    public JsonObject row(String key, String field, String value) {
        List<JsonObject> l = rows(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject need(String key, String field, String value) {
        JsonObject o = row(key, field, value);
        if (o == null) throw new Fail("404", "记录不存在");
        return o;
    }

    public int nextId(String key) {
        int max = 0;
        for (JsonElement e : table(key)) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null && !id.isJsonNull()) max = Math.max(max, id.getAsInt());
        }
        return max + 1;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    public static String money(double v) {
        return String.format("%.2f", v);
    }

    /** One page of rows: {"list":[...],"total":n,"pageNo":p,"pageSize":s,"pages":k}. */
    public static JsonObject page(List<JsonObject> all, Req req) {
        int pageNo = Math.max(1, req.num("pageNo", req.num("page", 1)));
        int size = Math.max(1, req.num("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", size);
        o.addProperty("pages", (all.size() + size - 1) / size);
        return o;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("images/") && image(path.substring(7)) != null) {
                send(ex, 200, "image/jpeg", image(path.substring(7)));
                return;
            }
            Req req = parse(ex, path);
            Route page = pages.get(path);
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8",
                        page.handle(req).getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body;
            synchronized (this) {
                if (!open.contains(path)) {
                    req.companyId = tokens.get(req.params.get("token"));
                    if (req.companyId == null) throw new Fail(EXPIRED, "登录已过期，请重新登录");
                }
                try {
                    body = answer("200", "成功", route.handle(req));
                } catch (Fail f) {
                    throw f;
                } catch (RuntimeException e) {
                    throw new Fail("400", "参数错误: " + e.getMessage());
                }
            }
            json(ex, body);
        } catch (Fail f) {
            json(ex, answer(f.code, f.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, answer("500", String.valueOf(e), null));
        }
    }

    private static JsonObject answer(String code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("result", result);
        if (data != null) body.add("data", data);
        return body;
    }

    private void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req(path);
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return req;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            parseMultipart(body, boundary, req);
        } else {
            req.files.computeIfAbsent("body", k -> new ArrayList<>()).add(new Upload(null, body));
        }
        return req;
    }

    private static void decodeForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null || headers.toLowerCase().contains("content-type: image")) {
                req.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = i + name.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server on its own: port from the first argument (0 = a free one). */
    public static void main(String[] args) throws Exception {
        ShopServer s = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[shop-server] listening on " + s.url());
    }
}
