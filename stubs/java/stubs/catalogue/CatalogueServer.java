// Stand-in for the font catalogue server: a small HTTP server on loopback that pages the catalogue
// of FontCatalogue and serves its images and font zips. Every reply is computed from the catalogue
// and the request; links are built on the Host the request names, so they go the way it came.
//   GET /font.ashx/list?...&Pi=&Ps=   the page Pi of Ps fonts (Code 1 for a page that is not there)
//   GET /images/NAME                  an image
//   GET /download?id=ID               redirects to /zips/font_ID.zip
//   GET or HEAD /zips/font_ID.zip     the font's zip, sent slowly as over a real network
package stubs.catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogueServer {

    /** Zips go out in chunks of this size with a pause between them, so a download takes a while. */
    private static final int ZIP_CHUNK = 16 * 1024;
    private static final long CHUNK_PAUSE_MILLIS = 40;

    private final HttpServer server;

    /** Starts on a free loopback port. */
    public CatalogueServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/list")) {
                send(exchange, 200, list(base, query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && FontCatalogue.image(path).isFile()) {
                send(exchange, 200, Files.readAllBytes(FontCatalogue.image(path).toPath()));
            } else if (path.equals("/download") && FontCatalogue.font(Long.parseLong(query.get("id"))) != null) {
                exchange.getResponseHeaders().set("Location", base + "/zips/" + FontCatalogue.zipName(Long.parseLong(query.get("id"))));
                send(exchange, 302, null);
            } else if (path.matches("/zips/font_\\d+\\.zip") && zipFont(path) != null) {
                send(exchange, 200, FontCatalogue.zip(zipFont(path)), ZIP_CHUNK);
            } else {
                send(exchange, 404, null);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, null);
        }
    }

    private static JSONObject list(String base, Map<String, String> query) throws IOException, JSONException {
        List<JSONObject> fonts = FontCatalogue.fonts();
        int page = Integer.parseInt(query.getOrDefault("Pi", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("Ps", "10"));
        int from = (page - 1) * pageSize;
        JSONObject reply = new JSONObject();
        if (page < 1 || pageSize < 1 || from >= fonts.size()) {
            return reply.put("Code", 1).put("Message", "no page " + page);
        }
        int to = Math.min(from + pageSize, fonts.size());
        JSONArray items = new JSONArray();
        for (JSONObject font : fonts.subList(from, to)) {
            items.put(new JSONObject()
                    .put("resId", font.getLong("resId"))
                    .put("free", font.getInt("free"))
                    .put("resName", font.getString("resName"))
                    .put("size", FontCatalogue.size())
                    .put("md5", FontCatalogue.md5(FontCatalogue.zip(font)))
                    .put("para", "id=" + font.getLong("resId"))
                    .put("desc", font.getString("desc"))
                    .put("price", font.getString("price"))
                    .put("previewUrl", font.getString("previewUrl"))
                    .put("postersUrl", font.getString("postersUrl"))
                    .put("fontNameUrl", font.getString("fontNameUrl")));
        }
        return reply.put("Code", 0).put("Result", new JSONObject()
                .put("atLastPage", to == fonts.size())
                .put("imgPrefix", base + "/images/")
                .put("downloadUrl", base + "/download?")
                .put("items", items));
    }

    private static JSONObject zipFont(String path) throws IOException, JSONException {
        return FontCatalogue.font(Long.parseLong(path.replaceAll("\\D", "")));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        send(exchange, code, body, Integer.MAX_VALUE);
    }

    /** Sends the body chunk by chunk, a pause after each, as a slow network would. */
    private static void send(HttpExchange exchange, int code, byte[] body, int chunk) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (body == null || head) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int from = 0; from < body.length; from += chunk) {
                    out.write(body, from, Math.min(chunk, body.length - from));
                    out.flush();
                    if (from + chunk < body.length) {
                        pause();
                    }
                }
            }
        }
        exchange.close();
    }

    private static void pause() {
        try {
            Thread.sleep(CHUNK_PAUSE_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
