// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the app's API from the in-memory Store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the server in-process (tests) or from main (the README's start command). All three base
 * URLs of the app (API, H5 pages, tracking) point at the same server.
 */
public class StubServer {

    /** One request, as the router sees it. */
    static class Req {
        String method, path, base, token = "", text = "", viewer;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        JSONObject body = new JSONObject();
        List<String> args = new ArrayList<>();

        /** A parameter from the query string, the form fields or the JSON body; "" when absent. */
        String param(String key) {
            String v = query.containsKey(key) ? query.get(key) : form.get(key);
            if (v == null && body.get(key) != null) v = body.getString(key);
            return v == null ? "" : v;
        }

        long lng(String key, long def) {
            try {
                return Long.parseLong(param(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int num(String key, int def) {
            return (int) lng(key, def);
        }

        String arg(int i) {
            return args.get(i);
        }
    }

    /** One file of a multipart body. */
    static class Part {
        String name, filename, type;
        byte[] data;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Api api = new Api(store);

    private StubServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        StubServer server = new StubServer(http, pool);
        http.createContext("/", server::serve);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** The address under which the server hands out a file of the store. */
    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend listening on " + server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            Req r = read(ex);
            Object data;
            synchronized (store) {
                log(r);
                data = api.route(r);
            }
            if (data instanceof Api.Raw) {
                Api.Raw raw = (Api.Raw) data;
                status = raw.status;
                type = raw.type;
                out = raw.bytes;
            } else {
                out = envelope(0, "success", data == null ? new JSONObject() : data);
            }
        } catch (Api.Fail f) {
            status = f.code == 404 ? 404 : 200;
            out = envelope(f.code, f.getMessage(), new JSONObject());
        } catch (RuntimeException e) {
            out = envelope(1, "bad request: " + e, new JSONObject());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(int code, String message, Object data) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private void log(Req r) {
        JSONObject entry = new JSONObject(new LinkedHashMap<String, Object>());
        entry.put("method", r.method);
        entry.put("path", r.path);
        entry.put("query", new JSONObject(new LinkedHashMap<String, Object>(r.query)));
        entry.put("body", r.files.isEmpty() ? r.text : new JSONObject(new LinkedHashMap<String, Object>(r.form)));
        entry.put("files", new JSONArray(new ArrayList<Object>(r.files.keySet())));
        store.requests.add(entry);
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String token = ex.getRequestHeaders().getFirst("X-Access-Token");
        r.token = token == null ? "" : token.trim();
        decodeForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        contentType = contentType == null ? "" : contentType;
        if (contentType.startsWith("multipart/")) {
            multipart(body, contentType, r);
        } else if (body.length > 0) {
            r.text = new String(body, StandardCharsets.UTF_8);
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(r.text, r.form);
            } else if (r.text.trim().startsWith("{")) {
                r.body = JSON.parseObject(r.text);
            }
        }
        return r;
    }

    private static void decodeForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into form fields and files. */
    private static void multipart(byte[] body, String contentType, Req r) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerValue(head, "name"), filename = headerValue(head, "filename");
            if (filename == null) {
                r.form.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part p = new Part();
                p.name = name;
                p.filename = filename;
                p.data = data;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
                }
                r.files.put(name, p);
            }
            at = next;
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
