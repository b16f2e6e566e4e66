/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the user's preferred
 * cities (api/user_location_search.json, api/add_update_user_cities.json), the cities of a state
 * (api/city_search_from_state_id.json), the install referrer (api/install-referrer.json, its
 * campaign parameters kept) and the user's profile (api/get_user_profile.json,
 * api/set_user_profile.json: basic info, address, language and the same preferred cities) and the
 * stories (api/ry-stories.json, all or those of a tag), and details the app reports about the user
 * (api/user-miscellaneous-payload.json: the granted permissions, kept per user). Cities, the users' cities, profiles, the
 * app's languages and the stories are in data/system.json; changes stay in memory.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Map;

public class SystemEndpoints extends Endpoints {

    public SystemEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/user_location_search.json", "/api/add_update_user_cities.json",
                "/api/city_search_from_state_id.json", "/api/install-referrer.json",
                "/api/get_user_profile.json", "/api/set_user_profile.json", "/api/ry-stories.json",
                "/api/user-miscellaneous-payload.json"};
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
                case "get_user_profile":
                    return userProfile(required(request, "user_id"));
                case "user-miscellaneous-payload":
                    return saveUserDetails(required(request, "user_id"), request.json);
                case "ry-stories":
                    return stories(request.param("tag"));
                case "set_user_profile":
                    return saveUserProfile(required(request, "user_id"), request.json.getAsJsonObject("user_profile"));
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
        // No cities yet is a successful empty list: the user adds a first one.
        JsonObject status = new JsonObject();
        status.addProperty("success", true);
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
            boolean preferred = change.get("isUserPreferred").getAsBoolean() || change.get("isAdded").getAsBoolean();
            changeUserCity(userId, cityId, change.get("isDeleted").getAsBoolean(), preferred);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /** Removes the user's city, or keeps it (added if new) with the given preferred mark. */
    private void changeUserCity(String userId, int cityId, boolean deleted, boolean preferred) {
        JsonObject saved = null;
        for (Iterator<JsonElement> it = userCitiesData().iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject();
            if (row.get("user_id").getAsString().equals(userId) && row.get("city_id").getAsInt() == cityId) {
                if (deleted) {
                    it.remove();
                } else {
                    saved = row;
                }
            }
        }
        if (!deleted) {
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("user_id", userId);
                saved.addProperty("city_id", cityId);
                userCitiesData().add(saved);
            }
            saved.addProperty("user_preferred", preferred ? 1 : 0);
        }
    }

    private JsonObject storedProfile(String userId) {
        for (JsonElement element : data.object("system").getAsJsonArray("profiles")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user's profile as the profile screen shows it: what the user saved (an empty one for a
     * new user), the app's languages as three lists in the same order, and the user's cities.
     */
    private JsonObject userProfile(String userId) {
        JsonObject stored = storedProfile(userId);
        JsonObject profile = new JsonObject();
        for (String part : new String[]{"basic_info", "address_details", "language_preferences"}) {
            profile.add(part, stored != null && stored.has(part) ? stored.get(part) : new JsonObject());
        }
        JsonArray names = new JsonArray();
        JsonArray types = new JsonArray();
        JsonArray convertedNames = new JsonArray();
        for (JsonElement element : data.object("system").getAsJsonArray("languages")) {
            names.add(element.getAsJsonObject().get("name"));
            types.add(element.getAsJsonObject().get("type"));
            convertedNames.add(element.getAsJsonObject().get("converted_name"));
        }
        profile.add("user_language_list", names);
        profile.add("language_type_list", types);
        profile.add("language_converted_name_list", convertedNames);
        JsonArray cities = new JsonArray();
        for (JsonElement element : userCitiesData()) {
            JsonObject city = city(element.getAsJsonObject().get("city_id").getAsInt());
            if (element.getAsJsonObject().get("user_id").getAsString().equals(userId) && city != null) {
                JsonObject row = new JsonObject();
                row.add("city_id", city.get("city_id"));
                row.add("city_name", city.get("city_name"));
                row.add("state_id", city.get("state_id"));
                cities.add(row);
            }
        }
        profile.add("user_city_preferences", cities);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("user_profile", profile);
        return answer;
    }

    /**
     * Keeps the sent basic info, address and language; cities flagged deleted go, added ones are
     * kept preferred. Answers with the user's picture as kept.
     */
    private JsonObject saveUserProfile(String userId, JsonObject sent) throws Failure {
        if (sent == null) {
            throw new Failure(400, "user_profile is required");
        }
        JsonObject stored = storedProfile(userId);
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("user_id", userId);
            data.object("system").getAsJsonArray("profiles").add(stored);
        }
        for (String part : new String[]{"basic_info", "address_details", "language_preferences"}) {
            if (sent.has(part) && sent.get(part).isJsonObject()) {
                stored.add(part, sent.get(part));
            }
        }
        if (sent.has("user_city_preferences")) {
            for (JsonElement element : sent.getAsJsonArray("user_city_preferences")) {
                JsonObject change = element.getAsJsonObject();
                int cityId = change.get("city_id").getAsInt();
                boolean deleted = change.has("is_deleted") && change.get("is_deleted").getAsBoolean();
                boolean added = change.has("is_added") && change.get("is_added").getAsBoolean();
                if (city(cityId) == null) {
                    throw new Failure(404, "no city " + cityId);
                }
                if (deleted || added) {
                    changeUserCity(userId, cityId, deleted, true);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonObject basicInfo = stored.getAsJsonObject("basic_info");
        if (basicInfo != null && basicInfo.has("user_image")) {
            answer.add("user_image", basicInfo.get("user_image"));
        }
        return answer;
    }

    /** Keeps each detail sent (such as "permissions") for the user, replacing the one sent before. */
    private JsonObject saveUserDetails(String userId, JsonObject details) throws Failure {
        if (details.size() == 0) {
            throw new Failure(400, "no details sent");
        }
        JsonObject kept = data.object("system").getAsJsonObject("user_details").getAsJsonObject(userId);
        if (kept == null) {
            kept = new JsonObject();
            data.object("system").getAsJsonObject("user_details").add(userId, kept);
        }
        for (Map.Entry<String, JsonElement> detail : details.entrySet()) {
            kept.add(detail.getKey(), detail.getValue());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /** The stories, newest first as kept; only those of the tag when one is given. */
    private JsonArray stories(String tag) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.object("system").getAsJsonArray("stories")) {
            JsonObject story = element.getAsJsonObject();
            if (tag == null || story.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) {
                JsonObject row = new JsonObject();
                row.add("title", story.get("title"));
                row.add("image", story.get("image"));
                row.add("url", story.get("url"));
                answer.add(row);
            }
        }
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
