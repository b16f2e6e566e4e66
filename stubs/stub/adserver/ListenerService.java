/*
 * Stand-in for the ad player SDK's log listener (the analytics and crash-report endpoint,
 * SdkConfig.analyticsUrl / crashReportUrl). It accepts the records the SDK posts: one JSON object
 * (a crash report), a JSON array of objects (an analytics chunk in "json" format) or objects
 * joined by a backslash and a newline ("elastic" format), and keeps them for whoever asks.
 */
package stub.adserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListenerService {

    private final List<JSONObject> records = new ArrayList<>();

    public void register(AdServer server) {
        server.handle("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AdServer.respond(exchange, 404, null, null);
            return;
        }
        List<JSONObject> received;
        try {
            received = parse(AdServer.body(exchange));
        } catch (JSONException e) {
            AdServer.respond(exchange, 400, "application/json", error("malformed records: " + e.getMessage()));
            return;
        }
        for (JSONObject record : received) {
            if (!record.has("eventType") || !record.has("event")) {
                AdServer.respond(exchange, 400, "application/json", error("record without event or eventType"));
                return;
            }
        }
        synchronized (records) {
            records.addAll(received);
        }
        AdServer.respond(exchange, 200, "application/json", AdServer.json("accepted", received.size()));
    }

    private static List<JSONObject> parse(String body) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        String text = body.trim();
        if (text.isEmpty()) {
            throw new JSONException("empty body");
        }
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getJSONObject(i));
            }
        } else {
            for (String part : text.split("\\\\\n")) {
                if (!part.trim().isEmpty()) {
                    result.add(new JSONObject(part));
                }
            }
        }
        return result;
    }

    private static String error(String message) {
        return AdServer.json("error", message);
    }

    /** Every record received so far, in order. */
    public List<JSONObject> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    /** The crash reports received so far (records that carry a stack-trace hash). */
    public List<JSONObject> crashReports() {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : records()) {
            if (record.has("hash")) {
                result.add(record);
            }
        }
        return result;
    }

    /** The analytics events received so far (records without a stack-trace hash). */
    public List<JSONObject> events() {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : records()) {
            if (!record.has("hash")) {
                result.add(record);
            }
        }
        return result;
    }
}
