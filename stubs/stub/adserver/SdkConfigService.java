/*
 * Stand-in for the ad player SDK's config service: POST /config/sdk answers the SDK config for the
 * device data the SDK posts (values from sdk-config.json beside this file: the base values, then
 * those of the posted bundleId, then the service URLs of this server and the server time);
 * POST /echo answers the posted config back.
 */
package stub.adserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public final class SdkConfigService {

    private int requests;

    public void register(AdServer server) {
        server.handle("/config/sdk", this::config);
        server.handle("/echo", this::echo);
    }

    /** How many configs this service has answered. */
    public synchronized int requests() {
        return requests;
    }

    private void config(HttpExchange exchange) throws IOException {
        JSONObject request = requestJson(exchange);
        if (request == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(new String(
                    Files.readAllBytes(AdServer.dataDir().resolve("sdk-config.json")), StandardCharsets.UTF_8));
            JSONObject config = new JSONObject();
            merge(config, data.getJSONObject("base"));
            JSONObject bundle = data.getJSONObject("bundles").optJSONObject(request.optString("bundleId"));
            if (bundle != null) {
                merge(config, bundle);
            }
            String base = AdServer.requestBase(exchange);
            config.put("analyticsUrl", base + "/listener?type=analytics");
            config.put("crashReportUrl", base + "/listener?type=crash");
            config.put("adServerTrackingUrl", base + "/track");
            config.put("playlistDataDownloadUrl", base + "/backend/get?cmsType=playlist");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            config.put("serverTimeUTC", format.format(new Date()));
            synchronized (this) {
                requests++;
            }
            AdServer.respond(exchange, 200, "application/json", config.toString());
        } catch (JSONException e) {
            AdServer.respond(exchange, 500, "application/json", AdServer.json("error", e.getMessage()));
        }
    }

    private void echo(HttpExchange exchange) throws IOException {
        JSONObject request = requestJson(exchange);
        if (request != null) {
            AdServer.respond(exchange, 200, "application/json", request.toString());
        }
    }

    /** The posted JSON object, or null after answering 400/405. */
    private static JSONObject requestJson(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AdServer.respond(exchange, 405, null, null);
            return null;
        }
        try {
            return new JSONObject(AdServer.body(exchange));
        } catch (JSONException e) {
            AdServer.respond(exchange, 400, "application/json", AdServer.json("error", "body is not a JSON object"));
            return null;
        }
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
