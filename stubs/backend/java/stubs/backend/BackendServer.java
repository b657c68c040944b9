// Stand-in for the ticket server, for tests and the start: the HTTP server on 127.0.0.1, the envelope and the test hooks.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.backend.State.Order;
import stubs.backend.State.User;
import stubs.backend.Wire.Fail;
import stubs.backend.Wire.Req;

/**
 * A small working replacement of the app's ticket server. Every call is POST &lt;base&gt;&lt;path&gt; with
 * {"head":{...,"server":op},"body":{...}}; the reply is {"head":{statusCode,statusMessage,...},"body":...}
 * where body is a non-empty object with the entity's fields, or "" when there is nothing to send
 * or the call failed (statusCode other than "0000"). Replies are computed from the server's own
 * state and /backend-data.json. Also served: GET page/..., img/..., files/..., download/... and
 * the multipart uploads POST upload/feedback and POST upload/head.
 *
 * <p>Tests start it with {@link #startAndPointApp()}, which sets the system property
 * "api.base.url" that the app's RetrofitUtils reads once per class loader.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final boolean LOG = Boolean.getBoolean("backend.log");
    private static BackendServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final State st = new State();
    private final UserOps users = new UserOps(st);
    private final TicketOps tickets = new TicketOps(st);
    private final PayOps pay = new PayOps(st, tickets);
    private final ContentOps content = new ContentOps(st);
    private final Uploads uploads = new Uploads(st);

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        st.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a new server on 127.0.0.1 on a free port. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /**
     * Starts the shared server once (later calls reset its state to the data file and return it)
     * and sets the system property "api.base.url" to its base URL. The app builds its Retrofit
     * once, so one server per JVM (per class loader) is what the app can reach.
     */
    public static synchronized BackendServer startAndPointApp() {
        if (shared == null) {
            shared = start();
        } else {
            shared.reset();
        }
        System.setProperty("api.base.url", shared.baseUrl());
        return shared;
    }

    /** Runs the server alone until killed, e.g. for a look with curl. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return st.base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks ---------------------------------------------------------------------------

    /** Forgets all orders, accounts made since the start, codes and uploads; seeds the data file's users again. */
    public void reset() {
        synchronized (st) {
            st.reset();
        }
    }

    /**
     * Marks a pending order paid, as the billing service would after a payment: the order becomes
     * sell_succeeded, its tickets preprint, and it gets its pick-up code. Only tests call this.
     */
    public void markPaid(String orderId) {
        synchronized (st) {
            try {
                pay.markPaid(orderId);
            } catch (Fail f) {
                throw new IllegalArgumentException("no order " + orderId, f);
            }
        }
    }

    /** The last code sent to a phone (SMS, any kind) or to an e-mail address (reset mail); null if none. */
    public String lastCode(String phoneOrEmail) {
        synchronized (st) {
            return st.lastCodes.get(phoneOrEmail);
        }
    }

    /** The code of that kind (e.g. "regist_code") still valid for phone, or null. */
    public String code(String phone, String codeType) {
        synchronized (st) {
            State.Code c = st.codes.get(phone + "|" + codeType);
            return c == null || st.now().isAfter(c.until) ? null : c.code;
        }
    }

    /** Moves the server's clock: pay deadlines, code expiry, departures and completion follow it. */
    public void advanceClock(Duration d) {
        synchronized (st) {
            st.clockOffsetMillis += d.toMillis();
            st.sweep();
        }
    }

    /** The order's state as sent on the wire (pending, sell_succeeded, closed, give_back_ticket, completed). */
    public String orderState(String orderId) {
        synchronized (st) {
            try {
                return tickets.order(orderId, null).state;
            } catch (Fail f) {
                throw new IllegalArgumentException("no order " + orderId, f);
            }
        }
    }

    /** Ids of the user's orders, newest first. */
    public List<String> orderIds(String openId) {
        synchronized (st) {
            List<String> ids = new ArrayList<>();
            for (Order o : st.orders.values()) {
                if (o.openId.equals(openId)) {
                    ids.add(0, String.valueOf(o.id));
                }
            }
            return ids;
        }
    }

    /** Sends the account with this phone a system message, as the server does after its events. */
    public void message(String phone, String title, String content) {
        synchronized (st) {
            st.message(st.byPhone(phone), title, content, null);
        }
    }

    /** Publishes one more protocol, older than the data file's, until the server stops. */
    public void publishProtocol(String code, String title) {
        synchronized (st) {
            st.data.getAsJsonArray("protocols").add(Wire.obj("code", code, "title", title,
                    "publicAt", "2000-01-01 00:00:00", "content", "<p>" + title + "</p>"));
        }
    }

    /** The openId of the account with this phone, or null. */
    public String openIdOf(String phone) {
        synchronized (st) {
            User u = st.byPhone(phone);
            return u == null ? null : u.openId;
        }
    }

    /** The feedback received so far, each as JSON (openId, phone, email, content, images), oldest first. */
    public List<String> feedbacks() {
        synchronized (st) {
            List<String> out = new ArrayList<>();
            st.feedbackUploads.forEach(f -> out.add(f.toString()));
            return out;
        }
    }

    /** Everything "sent" so far (SMS and mail lines), oldest first. */
    public List<String> outbox() {
        synchronized (st) {
            return new ArrayList<>(st.outbox);
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("upload/")) {
                byte[] raw = ex.getRequestBody().readAllBytes();
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                reply(ex, path, () -> uploads.call(path, ex.getRequestHeaders().getFirst("Content-Type"), raw, query));
            } else {
                api(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        JsonObject all;
        try {
            all = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "request is not a JSON object".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject head = all.has("head") && all.get("head").isJsonObject() ? all.getAsJsonObject("head") : new JsonObject();
        JsonElement body = all.get("body");
        String ip = head.has("ip") && !head.get("ip").isJsonNull() ? head.get("ip").getAsString().trim() : "";
        if (ip.isEmpty()) {
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
        }
        String op = head.has("server") && !head.get("server").isJsonNull() ? head.get("server").getAsString() : "";
        Req r = new Req(op, body != null && body.isJsonObject() ? body.getAsJsonObject() : null, ip);
        reply(ex, op, () -> dispatch(path, r));
    }

    private JsonObject dispatch(String path, Req r) {
        switch (path) {
            case "user": return users.call(r);
            case "ticket": return tickets.call(r);
            case "pay":
            case "commonPay": return pay.call(r);
            case "article":
            case "config":
            case "version":
            case "netdot":
            case "statistics":
            case "collection":
            case "chartered": return content.call(path, r);
            default: throw new Fail("9404", "不支持的接口：" + path);
        }
    }

    private interface Op {
        JsonObject run();
    }

    /** Runs op under the state lock and writes the envelope. */
    private void reply(HttpExchange ex, String op, Op work) throws IOException {
        String code = "0000";
        String message = "成功";
        JsonObject body;
        synchronized (st) {
            try {
                body = work.run();
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
                body = null;
            }
        }
        JsonObject head = Wire.obj("signType", "MD5", "version", "7.3", "server", op, "statusCode", code,
                "statusMessage", message);
        String bodyText = body == null || body.size() == 0 ? "\"\"" : GSON.toJson(body);
        head.addProperty("sign", Wire.md5(bodyText + code));
        String text = "{\"head\":" + GSON.toJson(head) + ",\"body\":" + bodyText + "}";
        if (LOG) {
            System.err.println("[backend] " + ex.getRequestURI().getPath() + " " + op + " -> " + text);
        }
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type = "text/html; charset=utf-8";
        synchronized (st) {
            if (path.startsWith("img/")) {
                bytes = PIXEL;
                type = "image/png";
            } else if (path.startsWith("files/")) {
                bytes = st.files.get(path.substring(6));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.startsWith("download/")) {
                JsonObject v = st.data.getAsJsonObject("version");
                boolean known = path.substring(9).equals(State.text(v, "fileName"));
                bytes = known ? new byte[v.get("size").getAsInt()] : null;
                type = "application/vnd.android.package-archive";
            } else {
                bytes = page(path, query(ex.getRequestURI().getRawQuery()));
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** The HTML pages that htmlUrl and the config values point at. */
    private byte[] page(String path, Map<String, String> query) {
        String[] p = path.split("/");
        JsonObject item = null;
        if (p.length == 3 && "page".equals(p[0]) && ("notice".equals(p[1]) || "protocol".equals(p[1]))) {
            item = st.find("notice".equals(p[1]) ? "notices" : "protocols", "code", p[2]);
        } else if (p.length == 2 && "page".equals(p[0]) && "pay".equals(p[1])) {
            String trade = query.getOrDefault("outTradeNo", "");
            item = Wire.obj("title", "银行卡支付", "content", "<p>交易" + trade
                    + (st.trades.containsKey(trade) ? "待支付。" : "不存在。") + "</p>");
        } else if (p.length == 2 && "page".equals(p[0])) {
            JsonElement e = st.data.getAsJsonObject("pages").get(p[1]);
            item = e == null ? null : e.getAsJsonObject();
        }
        if (item == null) {
            return null;
        }
        String title = State.text(item, "title");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + State.text(item, "content") + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
