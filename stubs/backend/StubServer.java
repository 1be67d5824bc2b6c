// Stand-in for the app's own backend (the apidata / app / passport / pay hosts and the other
// *.example hosts the code names), which can't be had. A small HTTP server on the JDK's
// com.sun.net.httpserver: the app reaches it through the system property "app.backend"
// (app.net2.BackendRedirectInterceptor rewrites every request for the app's hosts to it, keeping
// path and query), so it routes by path and ignores the host. Every answer is computed from the
// request and from the data file (system property "app.backend.data", default
// stubs/backend/data.json relative to the working directory); state changes stay in memory.
// It checks no signature. Files (the lesson downloads) honour Range and go out at the pace of
// the system property "app.backend.filePace" (bytes a second; unset: at once). Start: StubServer.start(port) or main(args) (port from args, 0 = free).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final Charset UTF_8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint: answers a JsonElement (sent as JSON), a String (sent as it is) or a byte[] (a file, see sendFile). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>(); // a handler may add one (an uploaded file)

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.executor = Executors.newCachedThreadPool();
        new StartApi(store).register(this);
        new LoginApi(store).register(this);
        new HomeApi(store).register(this);
        new LiveApi(store).register(this);
        new CourseApi(store).register(this);
        new StudyApi(store).register(this);
        new MyApi(store).register(this);
        new ExamApi(store).register(this);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the data file's content. */
    public static StubServer start(int port) throws IOException {
        String path = System.getProperty("app.backend.data", "stubs/backend/data.json");
        StubServer s = new StubServer(port, Store.load(new File(path)));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for a phone (what the phone would receive), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCode(phone);
        }
    }

    /** Marks an unpaid order paid, as the payment notice would (a test's own call: payment answers unpaid otherwise). */
    public boolean markOrderPaid(String orderNo) {
        synchronized (store) {
            return MyApi.markPaid(store, orderNo);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 0;
        StubServer s = start(port);
        System.out.println(s.address());
    }

    /** Registers a handler for a path, matched as key() makes it (case, ".aspx", "v2020/" aside). */
    void route(String path, Handler handler) {
        routes.put(key(path), handler);
    }

    static String key(String path) {
        String p = path == null ? "" : path.trim().toLowerCase(Locale.ROOT);
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.startsWith("v2020/")) {
            p = p.substring("v2020/".length());
        }
        if (p.endsWith(".aspx")) {
            p = p.substring(0, p.length() - ".aspx".length());
        }
        return p;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request request = Request.read(exchange);
            Handler handler = routes.get(key(request.path));
            if (handler == null) {
                System.out.println("[backend] no endpoint: " + request.method + " " + request.path);
                status = 404;
                answer = error(404, "no such endpoint: " + request.path);
            } else {
                synchronized (store) {
                    answer = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        if (answer instanceof byte[]) {
            sendFile(exchange, (byte[]) answer);
            return;
        }
        byte[] bytes;
        String type;
        if (answer instanceof String) {
            bytes = ((String) answer).getBytes(UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            bytes = GSON.toJson((JsonElement) answer).getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * A file answer (byte[]): from the start a "Range: bytes=N-" header asks for (206, as the app
     * resumes a download), at the pace of the system property app.backend.filePace in bytes a
     * second (unset or 0: at once). A client that hangs up (a paused download) ends it. A picture
     * goes out as its type (image/png, ...), anything else as application/octet-stream.
     */
    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.trim().matches("bytes=\\d+-\\d*")
                ? (int) Math.min(file.length, Long.parseLong(range.trim().substring(6, range.trim().indexOf('-')))) : 0;
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        exchange.getResponseHeaders().set("Content-Type", type != null && type.startsWith("image/") ? type : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0 && from == file.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length == 0 ? -1 : file.length - from);
        int pace = Integer.getInteger("app.backend.filePace", 0);
        int step = pace > 0 ? Math.max(1, pace / 10) : Math.max(1, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < file.length; i += step) {
                out.write(file, i, Math.min(step, file.length - i));
                out.flush();
                if (pace > 0) {
                    Thread.sleep(100);
                }
            }
        } catch (IOException | InterruptedException e) {
            exchange.close();
        }
    }

    // ---- answers ----

    /** {"errcode":0,"errmsg":"ok","data":data,"page":null} */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 0);
        o.addProperty("errmsg", "ok");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.add("page", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject ok(Object value) {
        return ok(value == null ? JsonNull.INSTANCE : prim(value));
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        o.add("data", JsonNull.INSTANCE);
        o.add("page", JsonNull.INSTANCE);
        return o;
    }

    static JsonPrimitive prim(Object value) {
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /**
     * The envelope with one page of items: page and pageSize come from the request (any of the
     * spellings the app sends); without them every item is one page.
     */
    static JsonObject paged(List<? extends JsonElement> items, Request r) {
        int total = items.size();
        int size = r.intParam(0, "pageSize", "pagesize", "page_size", "limit");
        int page = Math.max(1, r.intParam(1, "page", "pageIndex", "pageindex"));
        if (size <= 0) {
            size = Math.max(total, 1);
            page = 1;
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < total && i < page * size; i++) {
            data.add(items.get(i));
        }
        JsonObject o = ok(data);
        JsonObject p = new JsonObject();
        p.addProperty("page", page);
        p.addProperty("pagesize", size);
        p.addProperty("totalrows", total);
        o.add("page", p);
        return o;
    }

    /** A JSONP answer when the request names a callback (jsoncallback / callback), else plain JSON text. */
    static String jsonp(Request r, JsonObject body) {
        String cb = r.param("jsoncallback");
        String json = GSON.toJson(body);
        return cb.isEmpty() ? json : cb + "(" + json + ")";
    }

    // ---- the request ----

    /** One request: method, path, headers and the params of query, form or JSON body together. */
    static final class Request {
        final String method;
        final String path;
        final String remoteIp;
        final String host;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json;
        /** The body as sent and its Content-Type (lower case, "" when absent). */
        byte[] body;
        String contentType;

        private Request(String method, String path, String remoteIp, String host) {
            this.method = method;
            this.path = path;
            this.remoteIp = remoteIp;
            this.host = host;
        }

        static Request read(HttpExchange ex) throws IOException {
            String forwardedFor = ex.getRequestHeaders().getFirst("X-Forwarded-For");
            String ip = forwardedFor != null && !forwardedFor.trim().isEmpty()
                    ? forwardedFor.split(",")[0].trim()
                    : ex.getRemoteAddress().getAddress().getHostAddress();
            String host = ex.getRequestHeaders().getFirst("X-Forwarded-Host");
            Request r = new Request(ex.getRequestMethod().toUpperCase(Locale.ROOT),
                    ex.getRequestURI().getRawPath() == null ? "" : decode(ex.getRequestURI().getRawPath()),
                    ip, host == null ? "" : host);
            r.parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = r.body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = r.contentType = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            if (body.length > 0 && !contentType.startsWith("multipart/")) {
                String text = new String(body, UTF_8).trim();
                if (text.startsWith("{")) {
                    r.json = new JsonParser().parse(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            r.params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                } else if (text.contains("=")) {
                    r.parseForm(text);
                }
            }
            return r;
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.put(k, v);
            }
        }

        /** The param's value, trimmed ("" when absent). */
        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The first of the names that is present, else "". */
        String param(String... names) {
            for (String n : names) {
                String v = param(n);
                if (!v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        /** The bytes of a multipart body's part of that name, or null. */
        byte[] part(String name) {
            int b = contentType.indexOf("boundary=");
            if (!contentType.startsWith("multipart/") || b < 0) {
                return null;
            }
            String bytes = new String(body, Charset.forName("ISO-8859-1")); // one char a byte
            String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
            for (int at = bytes.indexOf(boundary); at >= 0; ) {
                int next = bytes.indexOf(boundary, at + boundary.length());
                int head = bytes.indexOf("\r\n\r\n", at);
                if (next < 0 || head < 0 || head > next) {
                    return null;
                }
                if (bytes.substring(at, head).toLowerCase(Locale.ROOT).contains("name=\"" + name.toLowerCase(Locale.ROOT) + "\"")) {
                    return Arrays.copyOfRange(body, head + 4, next - 2); // the part ends in \r\n before the boundary
                }
                at = next;
            }
            return null;
        }

        int intParam(int def, String... names) {
            String v = param(names);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static List<JsonElement> list() {
        return new ArrayList<>();
    }
}
