// Stand-in for the app's server: HTTP, form/multipart parsing, routing on (app, class), JSON out.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    /** One endpoint: builds the reply object (turned into JSON) from the request. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A parsed request: form fields, and for multipart the stored files (field name -> file name). */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, String> files = new HashMap<>();
        String base;

        /** The field's value, "" when absent. */
        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        /** Absolute URL of a server path such as "/files/a.png", as the client reached the server. */
        public String url(String path) {
            return base + path;
        }
    }

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    StubServer(Store store) {
        this.store = store;
    }

    public void register(String app, String cls, Handler h) {
        routes.put(app + "/" + cls, h);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("data", data);
        return m;
    }

    /** The app treats status 0 as success and shows the "error" text otherwise. */
    public static Map<String, Object> error(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("error", msg);
        return m;
    }

    public static StubServer start(int port, Path data) throws IOException {
        StubServer s = new StubServer(Store.load(data));
        StartCalls.register(s);
        AccountCalls.register(s);
        ShopCalls.register(s);
        CartCalls.register(s);
        CommunityCalls.register(s);
        ImageCalls.register(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.createContext("/sns/", WeChatOAuth::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                path = path.substring(7); // the image hosts' pictures ("/upload" + a path): the files at that path
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = store.files.get(path.substring(7));
                if (file == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, file);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !"/".equals(path)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseForm(r, new String(body, StandardCharsets.UTF_8));
            }
            System.out.println("stub server: " + r.get("app") + "/" + r.get("class") + " " + r.p);
            Handler h = routes.get(r.get("app") + "/" + r.get("class"));
            Object reply = h == null ? error("unknown call") : h.handle(r);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(Req r, String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Fields go to r.p; each file is stored under a new unique name, kept in r.files by field name. */
    private void parseMultipart(Req r, byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so indexes in the string are byte offsets.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int pos = all.indexOf(sep);
        while (pos >= 0) {
            int start = pos + sep.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + sep, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start + 2, next);
            int headEnd = part.indexOf("\r\n\r\n");
            String head = part.substring(0, headEnd);
            byte[] content = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename == null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String stored = (store.files.size() + 1) + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                store.files.put(stored, content);
                r.files.put(name, stored);
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer s = start(port, Paths.get("stubs/server/data"));
        System.out.println("stub server listening on port " + s.port());
    }
}
