/*
 * Stand-in for the app's web API, which can't be had here: a small server on this machine that
 * keeps its state in memory. This file is its core (HTTP, form and multipart parsing, JSON, stored
 * files); each area of the API registers its paths from a file of its own beside this one.
 * Start: java -cp target/classes apistub.ApiServer [port]   (default 8089)
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One request: its path under api/, its text fields (query, form or multipart) and its files. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    public interface Handler {
        Map<String, Object> handle(Req req) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final Map<String, String> PAGES = new ConcurrentHashMap<>();

    final HttpServer server;
    /** Where this server answers, such as http://127.0.0.1:8089/: the app's galnolia.host setting. */
    public static String host;

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Serves a page under public/, such as the terms. */
    public static void page(String path, String html) {
        PAGES.put(path, html);
    }

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        FILES.put("staticmap.png", placeholderMap());
        Accounts.register();
        Places.register();
        Social.register();
        Posts.register();
        Notifications.register();
        Events.register();
        Profiles.register();
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in at " + api.host + "api/ (web pages under " + api.host + "public/)");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            if (path.startsWith("/files/") && FILES.containsKey(path.substring(7))) {
                out = FILES.get(path.substring(7));
                type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
            } else if (path.startsWith("/public/") && PAGES.containsKey(path.substring(8))) {
                out = PAGES.get(path.substring(8)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/api/") && ROUTES.containsKey(path.substring(5))) {
                Req req = new Req(path.substring(5));
                parseForm(exchange.getRequestURI().getRawQuery(), req.params);
                byte[] body = readAll(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), req);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), req.params);
                }
                Map<String, Object> answer;
                synchronized (ApiServer.class) {
                    answer = ROUTES.get(req.path).handle(req);
                }
                out = json(answer).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                out = json(fail("No such path.")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = json(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        OutputStream body = exchange.getResponseBody();
        body.write(out);
        body.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void parseMultipart(byte[] body, String boundary, Req req) {
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';')).trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                req.files.put(name, content);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- answers ----

    /** Stands in for the map picture service (galnolia.staticmap): a plain green picture. */
    private static byte[] placeholderMap() throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) picture.setRGB(x, y, 0x7CB342);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    public static String storeFile(byte[] data, String extension) {
        String name = "f" + (FILES.size() + 1) + "." + extension;
        FILES.put(name, data);
        return host + "files/" + name;
    }

    public static Map<String, Object> ok(String message) {
        return obj("status", "200", "message", message);
    }

    public static Map<String, Object> fail(String message) {
        return obj("status", "100", "message", message);
    }

    /** A JSON object from name, value, name, value, ... */
    public static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    public static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                write(String.valueOf(entry.getKey()), out);
                out.append(':');
                write(entry.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) out.append(',');
                first = false;
                write(item, out);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c == '\n') out.append("\\n");
                else if (c == '\r') out.append("\\r");
                else if (c == '\t') out.append("\\t");
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }

    /** Pages of a list: perpage items from page index (0 is the first page). */
    public static <T> List<T> page(List<T> all, int page, int perpage) {
        int from = Math.max(0, page * perpage);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + perpage)));
    }
}
