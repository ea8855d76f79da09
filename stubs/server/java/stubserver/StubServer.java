// Stand-in for the app's servers (every *.example host in the app is one service): a small HTTP server
// on com.sun.net.httpserver that routes by path whatever the host (the app reaches it as an HTTP proxy,
// so requests may carry absolute targets), keeps its state in memory, starts from seed.json and answers
// JSON. Each area of the app adds its routes in its own Area class; the areas share the user store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One area of endpoints; register adds its routes with {@link #route}. */
    public interface Area {
        void register(StubServer server);
    }

    /** One endpoint: gets the request's form and query parameters, returns the answer. */
    public interface Handler {
        Answer handle(Map<String, String> form);
    }

    /** An answer: a body and its content type. */
    public static final class Answer {
        final String type;
        final String body;

        Answer(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    private static final Gson GSON = new Gson();

    /** The accounts and their tokens, shared by all areas. */
    public final Users users = new Users();
    private final JsonObject seed;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final List<Area> areas = new ArrayList<Area>();
    private HttpServer http;
    private ExecutorService workers;

    private StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // Each area of the app adds its line here.
        add(new StartArea());
        add(new AccountArea());
        add(new SyncArea());
        add(new YearArea());
        add(new CommentArea());
        add(new ExamArea());
        add(new PracticeArea());
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8023);
        System.out.println("stub server on port " + server.port()
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }

    /** Starts a new server on the port (0: any free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.workers);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** The data the server started from; areas read it live, so a test may change it. */
    public JsonObject seed() {
        return seed;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The registered area of that class, for a test to look at its state. */
    public <T extends Area> T area(Class<T> type) {
        for (Area a : areas) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        return null;
    }

    private void add(Area area) {
        areas.add(area);
        area.register(this);
    }

    /** {"code":code,"message":message,"data":data} as JSON; data may be a JsonElement, a bean or null. */
    public static Answer json(String code, String message, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        if (data != null) {
            out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return new Answer("application/json; charset=utf-8", out.toString());
    }

    /** The form's value for the key, "" when it has none. */
    public static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    public static Answer ok(Object data) {
        return json("200", "成功", data);
    }

    public static Answer fail(String message) {
        return json("0", message, null);
    }

    public static Answer html(String body) {
        return new Answer("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>"
                + body + "</body></html>");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = new HashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), form);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            Handler handler = routes.get(path);
            if (handler == null) {
                status = 404;
                answer = json("404", "no route " + path, null);
            } else {
                synchronized (this) {
                    answer = handler.handle(form);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = json("500", String.valueOf(e), null);
        }
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parse(String text, Map<String, String> form) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
