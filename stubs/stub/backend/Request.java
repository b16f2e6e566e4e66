/*
 * Part of the stand-in for the app's backend servers (see BackendServer): one request, with its
 * query, form and JSON body fields.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The body as it came (trimmed). */
    public final String body;
    /** The body when it is a JSON object, else an empty object. */
    public final JsonObject json;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        // As the family registered it: without the app's base path, slashes not doubled.
        path = exchange.getRequestURI().getPath().replaceFirst("^" + BackendServer.APP_PATH + "(?=/)", "").replaceAll("/{2,}", "/");
        query = decode(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        JsonObject parsed = new JsonObject();
        Map<String, String> fields = new LinkedHashMap<>();
        if (body.startsWith("{")) {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                parsed = element.getAsJsonObject();
            }
        } else if (!body.isEmpty()) {
            fields = decode(body);
        }
        form = fields;
        json = parsed;
    }

    /**
     * The first of these names found among the query, form and JSON fields; null if none holds a
     * non-empty value.
     */
    public String param(String... names) {
        for (String name : names) {
            String value = query.get(name);
            if (value == null) {
                value = form.get(name);
            }
            if (value == null && json.has(name) && json.get(name).isJsonPrimitive()) {
                value = json.get(name).getAsString();
            }
            if (value != null && !value.isEmpty() && !value.equals("null")) {
                return value;
            }
        }
        return null;
    }

    /** The last segment of the path, without its extension. */
    public String lastSegment() {
        String segment = path.substring(path.lastIndexOf('/') + 1);
        int dot = segment.indexOf('.');
        return dot < 0 ? segment : segment.substring(0, dot);
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                map.put(key, value);
            }
        }
        return map;
    }
}
