/*
 * Stand-in for the ad server's tracking pixel (SdkConfig.adServerTrackingUrl): GET /track with the
 * metric in "e" and the publisher in "pid". It counts each hit per metric and keeps its parameters.
 */
package stub.adserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TrackingService {

    private final List<Map<String, String>> hits = new ArrayList<>();

    public void register(AdServer server) {
        server.handle("/track", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = AdServer.query(exchange);
        if (!"GET".equals(exchange.getRequestMethod())) {
            AdServer.respond(exchange, 405, null, null);
            return;
        }
        if (params.get("e") == null || params.get("pid") == null) {
            AdServer.respond(exchange, 400, "text/plain", "missing e or pid");
            return;
        }
        int count;
        synchronized (hits) {
            hits.add(params);
            count = 0;
            for (Map<String, String> hit : hits) {
                if (hit.get("e").equals(params.get("e"))) {
                    count++;
                }
            }
        }
        AdServer.respond(exchange, 200, "text/plain", params.get("e") + " " + count);
    }

    /** The parameters of each hit received so far, in order. */
    public List<Map<String, String>> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
