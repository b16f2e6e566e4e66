/*
 * Stand-in for the ad player SDK's ad services (SDK config, analytics listener, crash reports,
 * tracking pixel, tag scripts): a plain HTTP server on 127.0.0.1, on a port chosen at start.
 * The SDK's hosts are pointed at it by the system property ADSERVICES_URL_PROPERTY.
 * Each service registers its handler per path beside the others.
 */
package stub.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class AdServer {

    /** System property read by the SDK: base URL that replaces the hosts of the ad services. */
    public static final String ADSERVICES_URL_PROPERTY = "adplayer.adservices.url";

    /** Folder of the services' data files (default: this source folder, from the project root). */
    public static final String DATA_DIR_PROPERTY = "adserver.data";

    private static AdServer shared;

    private final HttpServer server;

    private AdServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AdServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return new AdServer(server);
    }

    /**
     * The one server of this process, started on first use, with the SDK's hosts pointed at it.
     * (The SDK reads the setting once for its default URLs, so one process keeps one server.)
     */
    public static synchronized AdServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        System.setProperty(ADSERVICES_URL_PROPERTY, shared.baseUrl());
        return shared;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Registers (or replaces) the handler of one path. */
    public synchronized void handle(String path, HttpHandler handler) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException notRegistered) {
            // first handler of this path
        }
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
    }

    public static Path dataDir() {
        return Paths.get(System.getProperty(DATA_DIR_PROPERTY, "stubs/stub/adserver"));
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** Base URL as the client reached this server (from the Host header). */
    public static String requestBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    /** A one-field JSON object, as text. */
    public static String json(String key, Object value) {
        try {
            return new org.json.JSONObject().put(key, value).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void respond(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
