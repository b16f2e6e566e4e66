/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the user's preferred
 * cities (api/user_location_search.json, api/add_update_user_cities.json), the cities of a state
 * (api/city_search_from_state_id.json) and the install referrer (api/install-referrer.json, its
 * campaign parameters kept). Cities and the users' cities are in data/system.json; changes stay in
 * memory.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.Map;

public class SystemEndpoints extends Endpoints {

    public SystemEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/user_location_search.json", "/api/add_update_user_cities.json",
                "/api/city_search_from_state_id.json", "/api/install-referrer.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            switch (request.lastSegment()) {
                case "user_location_search":
                    return userCities(required(request, "user_id"));
                case "add_update_user_cities":
                    return saveUserCities(required(request, "user_id"), request.body);
                case "city_search_from_state_id":
                    return stateCities(required(request, "state_code"));
                default:
                    return installReferrer(request);
            }
        }
    }

    private static String required(Request request, String name) throws Failure {
        String value = request.param(name);
        if (value == null) {
            throw new Failure(400, name + " is required");
        }
        return value;
    }

    private JsonArray cities() {
        return data.object("system").getAsJsonArray("cities");
    }

    private JsonArray userCitiesData() {
        return data.object("system").getAsJsonArray("user_cities");
    }

    private JsonObject city(int cityId) {
        for (JsonElement element : cities()) {
            if (element.getAsJsonObject().get("city_id").getAsInt() == cityId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The status object, then one row per city of the user (with its name and state). */
    private JsonArray userCities(String userId) {
        JsonArray answer = new JsonArray();
        JsonArray rows = new JsonArray();
        for (JsonElement element : userCitiesData()) {
            JsonObject saved = element.getAsJsonObject();
            JsonObject city = city(saved.get("city_id").getAsInt());
            if (saved.get("user_id").getAsString().equals(userId) && city != null) {
                JsonObject row = new JsonObject();
                row.add("city_id", city.get("city_id"));
                row.add("city_name", city.get("city_name"));
                row.add("state_id", city.get("state_id"));
                row.add("user_preferred", saved.get("user_preferred"));
                rows.add(row);
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("success", rows.size() > 0);
        if (rows.size() == 0) {
            status.addProperty("message", "No preferred cities yet");
        }
        answer.add(status);
        answer.addAll(rows);
        return answer;
    }

    /** The whole list as the app keeps it: rows flagged deleted go, added or preferred ones are kept. */
    private JsonObject saveUserCities(String userId, String body) throws Failure {
        JsonArray list;
        try {
            list = JsonParser.parseString(body).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Failure(400, "a list of cities is required");
        }
        for (JsonElement element : list) {
            JsonObject change = element.getAsJsonObject();
            int cityId = change.get("cityId").getAsInt();
            if (city(cityId) == null) {
                throw new Failure(404, "no city " + cityId);
            }
            JsonObject saved = null;
            for (Iterator<JsonElement> it = userCitiesData().iterator(); it.hasNext(); ) {
                JsonObject row = it.next().getAsJsonObject();
                if (row.get("user_id").getAsString().equals(userId) && row.get("city_id").getAsInt() == cityId) {
                    if (change.get("isDeleted").getAsBoolean()) {
                        it.remove();
                    } else {
                        saved = row;
                    }
                }
            }
            if (!change.get("isDeleted").getAsBoolean()) {
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("user_id", userId);
                    saved.addProperty("city_id", cityId);
                    userCitiesData().add(saved);
                }
                boolean preferred = change.get("isUserPreferred").getAsBoolean() || change.get("isAdded").getAsBoolean();
                saved.addProperty("user_preferred", preferred ? 1 : 0);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private JsonArray stateCities(String stateCode) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : cities()) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("state_code").getAsString().equalsIgnoreCase(stateCode)) {
                JsonObject row = new JsonObject();
                row.add("city_id", city.get("city_id"));
                row.add("city_name", city.get("city_name"));
                answer.add(row);
            }
        }
        return answer;
    }

    /** Keeps the install's campaign parameters. */
    private JsonObject installReferrer(Request request) {
        JsonObject install = new JsonObject();
        for (Map.Entry<String, String> param : request.query.entrySet()) {
            install.addProperty(param.getKey(), param.getValue());
        }
        data.object("system").getAsJsonArray("install_referrers").add(install);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }
}
