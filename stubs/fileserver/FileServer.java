/*
 * Serves the upload, upload-with-uri, delete and download paths on loopback, keeping each uploaded
 * file in memory under a random UUID, with an expiry taken from live_day when that field is sent.
 * Answers are JSON with code, msg and data, and the code doubles as the HTTP status. upload reads
 * the multipart body as ISO-8859-1 text so file bytes pass through unchanged, and find drops a
 * file whose expiry has passed before looking it up.
 */
package fileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the FileServer API, which cannot be had here: answers OssClient's calls and keeps
 * the files in memory. Start: java stubs/fileserver/FileServer.java [port, 8080 by default]
 */
public class FileServer {

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /**
     * 文件id -> 过期时间
     */
    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("FileServer stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Starts on loopback; port 0 takes a free port.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oss/file/upload", exchange -> upload(exchange, false));
        server.createContext("/oss/file/upload/uri", exchange -> upload(exchange, true));
        server.createContext("/oss/file/delete/", exchange -> {
            boolean found = find(fileId(exchange)) != null;
            FILES.remove(fileId(exchange));
            reply(exchange, found ? 200 : 404, found ? "success" : "not found", String.valueOf(found));
        });
        server.createContext("/oss/download/", exchange -> {
            byte[] bytes = find(fileId(exchange));
            if (bytes == null) {
                reply(exchange, 404, "not found", null);
            } else {
                send(exchange, 200, bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * Stores the multipart part "file"; the form fields name its uri and live days.
     */
    private static void upload(HttpExchange exchange, boolean withUri) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so the file's bytes survive the split unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] bytes = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            // Content-Disposition: form-data; name="..."[; filename="..."]
            String[] quoted = utf8(part.substring(0, headEnd)).split("\"");
            String value = part.substring(headEnd + 4, part.length() - 2);
            if ("file".equals(quoted[1])) {
                bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                fields.putIfAbsent("file_name", quoted.length > 3 ? quoted[3] : null);
            } else {
                fields.put(quoted[1], utf8(value));
            }
        }
        if (bytes == null) {
            reply(exchange, 400, "no file part", null);
            return;
        }
        String id = UUID.randomUUID().toString();
        FILES.put(id, bytes);
        if (fields.containsKey("live_day")) {
            EXPIRES.put(id, System.currentTimeMillis() + Long.parseLong(fields.get("live_day")) * 86400000L);
        }
        String uri = withUri ? fields.get("uri") : "/" + fields.get("app_id") + "/" + id + "/" + fields.get("file_name");
        String url = quote("http://" + exchange.getRequestHeaders().getFirst("Host") + "/oss/download/" + id);
        reply(exchange, 200, "success", "{\"file_id\":" + quote(id) + ",\"file_uri\":" + quote(uri)
                + ",\"fast_url\":" + url + ",\"view_url\":" + url + ",\"download_url\":" + url + "}");
    }

    /**
     * The stored bytes, or null when none or their live days have passed.
     */
    private static byte[] find(String id) {
        if (EXPIRES.getOrDefault(id, Long.MAX_VALUE) <= System.currentTimeMillis()) {
            FILES.remove(id);
        }
        return FILES.get(id);
    }

    private static String fileId(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Answers {"code":...,"msg":"...","data":...} with the code as HTTP status.
     */
    private static void reply(HttpExchange exchange, int code, String msg, String data) throws IOException {
        String json = "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
        send(exchange, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
