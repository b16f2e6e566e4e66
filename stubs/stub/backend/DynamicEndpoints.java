/*
 * Part of the stand-in for the app's backend servers (see BackendServer): what the server-driven
 * cards post. The food feedback card (FoodFeedbackProvider) posts a station's food feedback to
 * its action link; the answer thanks the user for that station and quotes the feedback. The ad
 * carousel data (DFPCarouselCachingService) lists each screen's ad units from data/dynamic.json.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DynamicEndpoints extends Endpoints {

    /** Feedback received, in order: station_code, res_id and comments as posted. */
    private final JsonArray feedbacks = new JsonArray();

    public DynamicEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/ecomm/station-food-feedback.json", "/api/dfp-carousel-ad-units.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        if (request.path.equals("/api/dfp-carousel-ad-units.json")) {
            JsonObject carousel = new JsonObject();
            carousel.addProperty("success", true);
            carousel.add("dfp_data_entity_list", data.object("dynamic").getAsJsonArray("dfp_screens"));
            return carousel;
        }
        if (!request.method.equals("POST") || request.json == null) {
            throw new Failure(400, "a JSON body is expected");
        }
        String comments = request.json.has("comments") ? request.json.get("comments").getAsString().trim() : "";
        if (comments.isEmpty()) {
            throw new Failure(400, "comments are required");
        }
        String stationCode = request.json.has("station_code") ? request.json.get("station_code").getAsString() : null;
        JsonObject station = data.find("stations", "code", stationCode);
        if (station == null) {
            throw new Failure(404, "unknown station");
        }
        JsonObject answer = new JsonObject();
        synchronized (feedbacks) {
            feedbacks.add(request.json);
            int count = 0;
            for (JsonElement feedback : feedbacks) {
                if (stationCode.equals(feedback.getAsJsonObject().get("station_code").getAsString())) {
                    count++;
                }
            }
            answer.addProperty("success", true);
            answer.addProperty("text_color", "#E8F5E9");
            answer.addProperty("text1", "Thank you for rating the food at " + station.get("name").getAsString());
            answer.addProperty("text2", "“" + comments + "” (feedback " + count + " for this station)");
        }
        return answer;
    }
}
