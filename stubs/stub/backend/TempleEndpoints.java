/*
 * Part of the stand-in for the app's backend servers (see BackendServer): religious places
 * (sanctums). The places and the station codes each is near come from data/packages.json
 * ("sanctums"): a station's list holds the places near it, in the data's order, with their count;
 * a place's details are found by its id.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TempleEndpoints extends Endpoints {

    public TempleEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/sanctum/station/list.json", "/sanctum/detail.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            return request.lastSegment().equals("list") ? nearStation(request.param("stn_code")) : place(request.param("id"));
        }
    }

    private JsonArray sanctums() {
        return data.object("packages").getAsJsonArray("sanctums");
    }

    /** The place as the app reads it, without the stations it is near. */
    private static JsonObject shown(JsonObject sanctum) {
        JsonObject copy = sanctum.deepCopy();
        copy.remove("stations");
        return copy;
    }

    /**
     * The religious places near a station as the home and PNR cards show them: their count, the
     * first one's name and picture; null where none is near.
     */
    static JsonObject summaryNear(DataStore data, JsonElement station) {
        java.util.List<JsonObject> places = new java.util.ArrayList<>();
        for (JsonElement place : data.object("packages").getAsJsonArray("sanctums")) {
            if (place.getAsJsonObject().getAsJsonArray("stations").contains(station)) {
                places.add(place.getAsJsonObject());
            }
        }
        if (places.isEmpty()) {
            return null;
        }
        JsonObject sanctum = new JsonObject();
        sanctum.addProperty("count", places.size());
        sanctum.add("name", places.get(0).get("name"));
        JsonArray images = places.get(0).getAsJsonArray("sanctum_images");
        sanctum.addProperty("image_url", images.size() > 0 ? images.get(0).getAsString() : "");
        return sanctum;
    }

    private JsonObject nearStation(String station) throws Failure {
        if (station == null) {
            throw new Failure(400, "stn_code is required");
        }
        JsonArray near = new JsonArray();
        for (JsonElement element : sanctums()) {
            for (JsonElement code : element.getAsJsonObject().getAsJsonArray("stations")) {
                if (code.getAsString().equalsIgnoreCase(station)) {
                    near.add(shown(element.getAsJsonObject()));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", near.size() > 0);
        answer.addProperty("message", near.size() > 0 ? "" : "No religious places known near " + station);
        answer.addProperty("sanctum_count", near.size());
        answer.add("sanctums", near);
        return answer;
    }

    private JsonObject place(String id) {
        JsonObject answer = new JsonObject();
        for (JsonElement element : sanctums()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                answer.addProperty("success", true);
                answer.add("sanctum", shown(element.getAsJsonObject()));
                return answer;
            }
        }
        answer.addProperty("success", false);
        answer.addProperty("msg", "No such religious place");
        return answer;
    }
}
