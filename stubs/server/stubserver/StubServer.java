/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that keeps
 * its state in memory (Store) and answers the app's JSON posts in the shapes BaseNetWork parses:
 * a success carries no "code" (its data under "ret"), a failure is {"code":1,"msg":...}, a
 * request that needs a login and has none is {"code":403}. The session is the "sid" cookie set at
 * login. Each area's endpoints are registered by its own *Api class below.
 *
 * Run alone: java ... stubserver.StubServer [port]   (default 8418, as ConfigConsts expects)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    public static final int DEFAULT_PORT = 8418;

    /** One request: its JSON body, the logged-in phone (or null) and the session cookie. */
    public static class Call {
        public final JSONObject body;
        public final String path;
        String phone;
        String setCookie;

        Call(String path, JSONObject body, String phone) {
            this.path = path;
            this.body = body;
            this.phone = phone;
        }

        /** The logged-in user's phone, or null. */
        public String phone() {
            return phone;
        }

        public String str(String key) {
            return body.optString(key, "");
        }
    }

    public interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** A reply to a GET: content type and bytes. */
    public interface Page {
        byte[] get(String path, Map<String, String> query, StringBuilder contentType) throws Exception;
    }

    public final Store store = new Store();
    /**
     * Setting: whether the home replies ask for the code login first (patch.code_login,
     * user_base_info.code_login). Off by default, so a guest's login starts at the phone entry screen;
     * system property stubserver.code_login=true turns it on.
     */
    public volatile boolean codeLogin = Boolean.getBoolean("stubserver.code_login");
    /** Kept so the business flow can answer from the details and pictures it holds. */
    public InstalmentApi instalment;
    /**
     * Kept so the instalment part's confirm page and apply give the business option its terms, and
     * its identity step lists the verification items the business part serves.
     */
    public BusinessApi business;
    /** Kept so the confirm pages' custom-sign state can hand out a signing step. */
    public EsignApi esign;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serveApi);

        // app start
        new AppApi().register(this);

        // login and account
        new LoginApi().register(this);

        // home tabs
        new HomeApi().register(this);

        // instalment loan flow
        (instalment = new InstalmentApi()).register(this);

        // photos and liveness

        // business loan flow
        (business = new BusinessApi()).register(this);

        // repayment
        new RepayApi().register(this);

        // e-sign
        (esign = new EsignApi()).register(this);

        // finance
        new FinanceApi().register(this);

        // the web pages and documents the app links to
        new WebPages().register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** A route open to anyone. */
    public void open(String path, Route route) {
        routes.put("/api" + path, route);
        needsLogin.put("/api" + path, false);
    }

    /** A route that answers 403 without a login. */
    public void user(String path, Route route) {
        routes.put("/api" + path, route);
        needsLogin.put("/api" + path, true);
    }

    /** Serves GET requests under prefix (e.g. "/h5/"). */
    public void pages(String prefix, Page page) {
        http.createContext(prefix, exchange -> {
            StringBuilder type = new StringBuilder("text/html; charset=utf-8");
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            try {
                byte[] bytes = page.get(exchange.getRequestURI().getPath(), query, type);
                if (bytes == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, type.toString(), bytes);
                }
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public static JSONObject ok(Object ret) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("ret", ret == null ? new JSONObject() : ret);
        return reply;
    }

    public static JSONObject error(String msg) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", 1);
        reply.put("msg", msg);
        return reply;
    }

    /** Starts a session for phone; the reply's cookie carries it. */
    public void login(Call call, String phone) {
        String sid = UUID.randomUUID().toString();
        store.sessions.put(sid, phone);
        call.phone = phone;
        // Expires in the Netscape form: the app's cookie store keeps only cookies with an expiry
        // date, and its HTTP client reads that form (not Max-Age).
        call.setCookie = "sid=" + sid + "; Path=/; Expires=" + java.time.format.DateTimeFormatter
                .ofPattern("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", java.util.Locale.US)
                .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).plusYears(1));
    }

    public void logout(Call call) {
        store.sessions.values().remove(call.phone);
        call.phone = null;
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        Call call = null;
        try {
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            call = new Call(path, body, store.sessions.get(sessionId(exchange)));
            Route route = routes.get(path);
            JSONObject answer;
            if (route == null) {
                answer = error("no such api: " + path);
            } else if (needsLogin.get(path) && call.phone == null) {
                answer = new JSONObject().put("code", 403);
            } else {
                answer = route.handle(call);
            }
            store.log(path + " " + body + " -> " + answer);
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            reply = ("{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        if (call != null && call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply);
    }

    private static String sessionId(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sid")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }
}
