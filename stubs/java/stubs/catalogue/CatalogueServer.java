// Stand-in for the font catalogue server: a small HTTP and HTTPS server on loopback that pages the
// catalogue of FontCatalogue and serves its images and font zips. Every reply is computed from the
// catalogue and the request; links are built on the scheme and Host the request came by, so they
// go the way it came. HTTPS comes through a proxy tunnel (CONNECT) and uses a key and a
// self-signed certificate for the catalogue's host that the JDK's keytool makes for each run;
// tls() gives the context that trusts it.
//   GET /font.ashx/list?...&Pi=&Ps=   the page Pi of Ps fonts (Code 1 for a page that is not there)
//   GET /images/NAME                  an image
//   GET /download?id=ID               redirects to /zips/font_ID.zip
//   GET or HEAD /zips/font_ID.zip     the font's zip, sent slowly as over a real network
package stubs.catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogueServer {

    /** Zips go out in chunks of this size with a pause between them, so a download takes a while. */
    private static final int ZIP_CHUNK = 16 * 1024;
    private static final long CHUNK_PAUSE_MILLIS = 40;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final SSLContext tls;

    /** Starts on free loopback ports, with a certificate for the given host. */
    public CatalogueServer(String host) throws IOException, GeneralSecurityException, InterruptedException {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        server = HttpServer.create(loopback, 0);
        tls = tlsFor(host);
        tlsServer = HttpsServer.create(loopback, 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer each : new HttpServer[] {server, tlsServer}) {
            each.createContext("/", this::handle);
            each.setExecutor(executor);
            each.start();
        }
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::acceptTunnels);
    }

    /** The HTTP proxy's port. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** The HTTPS proxy's port: it tunnels each CONNECT to the HTTPS side. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The server's TLS context; a client that uses it trusts the server's certificate. */
    public SSLContext tls() {
        return tls;
    }

    private static SSLContext tlsFor(String host) throws IOException, GeneralSecurityException, InterruptedException {
        File store = new File(Files.createTempDirectory("catalogue").toFile(), "catalogue.p12");
        char[] password = "catalogue".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
                "-alias", host, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + host,
                "-ext", "SAN=dns:" + host).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the catalogue's certificate");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        store.delete();
        store.getParentFile().delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                executor.execute(() -> joinTunnel(client));
            }
        } catch (IOException e) {
            // the tunnel is closed
        }
    }

    /** Reads the CONNECT request's head, answers 200, then joins the client to the HTTPS side. */
    private void joinTunnel(Socket client) {
        try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort()); client) {
            InputStream in = client.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0; matched < end.length();) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> pipe(upstream, client));
            pipe(client, upstream);
        } catch (IOException e) {
            // the client or the HTTPS side went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host");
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
