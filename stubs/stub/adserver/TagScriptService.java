/*
 * Stand-in for the ad server's tag script service that the ad player SDK's tag loader asks
 * (GET /api/adserver/sdk/spt): for the publisher and tag named in the query it answers the tag's
 * player config and the player markup, {html, config}. The tags of each publisher and their
 * config come from tags.json beside this file, the markup from tag-player.html (a plain stand-in
 * player page that only reports to the SDK's bridge). The config gets the script id, publisher and
 * the content id of a CMS macro from the request. Unknown publishers and tags get 404.
 */
package stub.adserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TagScriptService {

    public static final String PATH = "/api/adserver/sdk/spt";

    /** Query keys of the SDK's tag request. */
    static final String PUBLISHER = "AV_PUBLISHERID";
    static final String TAG = "AV_TAGID";
    static final String SDK_VERSION = "sdkver";
    static final String CMS_MACRO = "AV_CMS_TYPE";

    private final List<Map<String, String>> requests = new ArrayList<>();

    public void register(AdServer server) {
        server.handle(PATH, this::handle);
    }

    /** The query of each tag request received so far, in order. */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            AdServer.respond(exchange, 405, null, null);
            return;
        }
        Map<String, String> query = AdServer.query(exchange);
        synchronized (requests) {
            requests.add(query);
        }
        String publisher = query.get(PUBLISHER);
        String tag = query.get(TAG);
        if (publisher == null || tag == null || query.get(SDK_VERSION) == null) {
            AdServer.respond(exchange, 400, "application/json",
                    AdServer.json("error", "missing " + PUBLISHER + ", " + TAG + " or " + SDK_VERSION));
            return;
        }
        try {
            JSONObject publishers = new JSONObject(read("tags.json")).getJSONObject("publishers");
            JSONObject tags = publishers.optJSONObject(publisher);
            JSONObject tagConfig = tags == null ? null : tags.optJSONObject(tag);
            if (tagConfig == null) {
                AdServer.respond(exchange, 404, "application/json",
                        AdServer.json("error", "no tag " + tag + " for publisher " + publisher));
                return;
            }
            JSONObject config = new JSONObject(tagConfig.toString());
            config.put("publisherId", publisher);
            config.put("scriptId", publisher + "_" + tag);
            String cmsId = query.get(CMS_MACRO);
            if (cmsId != null && !cmsId.isEmpty()) {
                config.put("content", new JSONObject().put("cmsId", cmsId).put("cmsType", "playlist"));
            }
            String html = read("tag-player.html")
                    .replace("{{publisher}}", publisher)
                    .replace("{{tag}}", tag)
                    .replace("{{playerType}}", String.valueOf(config.optInt("playerType")));
            JSONObject answer = new JSONObject()
                    .put("html", encode(html))
                    .put("config", config);
            AdServer.respond(exchange, 200, "application/json", answer.toString());
        } catch (JSONException e) {
            AdServer.respond(exchange, 500, "application/json", AdServer.json("error", e.getMessage()));
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(AdServer.dataDir().resolve(name)), StandardCharsets.UTF_8);
    }

    /** URL-encoded as the SDK decodes it: spaces as %20, so a '+' stays a plus sign. */
    private static String encode(String html) throws IOException {
        return URLEncoder.encode(html, "UTF-8").replace("+", "%20");
    }
}
