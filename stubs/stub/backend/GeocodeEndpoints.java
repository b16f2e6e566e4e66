/*
 * Part of the stand-in for the app's backend servers (see BackendServer): Google's geocoding and
 * Places text search (maps.googleapis.com), which can't be had; ApiRequest sends that host's
 * requests here when the backend setting is on. The places are the cab cities (data/cab.json) and
 * the stations (data/stations.json) with their coordinates. Geocoding an address gives the places
 * whose name or city holds it; a text search gives the places whose name holds the query, within
 * the radius (metres) of the location, nearest first.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GeocodeEndpoints extends Endpoints {

    public GeocodeEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/maps/api/geocode/json", "/maps/api/place/textsearch/json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            return request.path.contains("/geocode/") ? geocode(request) : textSearch(request);
        }
    }

    /** Every place: name, city, lat, lng. */
    private List<JsonObject> places() {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement element : data.object("cab").getAsJsonArray("places")) {
            JsonObject city = element.getAsJsonObject();
            places.add(place(city.get("city").getAsString(), city.get("city").getAsString(), city));
        }
        for (JsonElement element : data.array("stations")) {
            JsonObject station = element.getAsJsonObject();
            places.add(place(station.get("name").getAsString(), station.get("city").getAsString(), station));
        }
        return places;
    }

    private static JsonObject place(String name, String city, JsonObject coordinates) {
        JsonObject place = new JsonObject();
        place.addProperty("name", name);
        place.addProperty("city", city);
        place.add("lat", coordinates.get("lat"));
        place.add("lng", coordinates.get("lng"));
        return place;
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ENGLISH);
    }

    private JsonObject geocode(Request request) throws Failure {
        String address = request.param("address");
        if (address == null) {
            throw new Failure(400, "address is required");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places()) {
            if (lower(place.get("name").getAsString()).contains(lower(address.trim()))
                    || lower(place.get("city").getAsString()).contains(lower(address.trim()))) {
                found.add(place);
            }
        }
        return results(found);
    }

    private JsonObject textSearch(Request request) throws Failure {
        String query = request.param("query");
        String location = request.param("location");
        if (query == null || location == null || !location.matches("-?[\\d.]+,-?[\\d.]+")) {
            throw new Failure(400, "query and location (lat,lng) are required");
        }
        final JsonObject centre = new JsonObject();
        centre.addProperty("lat", Double.parseDouble(location.split(",")[0]));
        centre.addProperty("lng", Double.parseDouble(location.split(",")[1]));
        String radius = request.param("radius");
        double radiusKm = (radius == null ? 50000 : Double.parseDouble(radius)) / 1000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places()) {
            if (lower(place.get("name").getAsString()).contains(lower(query.trim()))
                    && CabEndpoints.distance(centre, place) <= radiusKm) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> CabEndpoints.distance(centre, place)));
        return results(found);
    }

    /** The answer's form: results with name, formatted address and location, and the status. */
    private static JsonObject results(List<JsonObject> places) {
        JsonArray results = new JsonArray();
        for (JsonObject place : places) {
            JsonObject location = new JsonObject();
            location.add("lat", place.get("lat"));
            location.add("lng", place.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.addProperty("name", place.get("name").getAsString());
            result.addProperty("formatted_address", place.get("name").getAsString().equals(place.get("city").getAsString())
                    ? place.get("city").getAsString() : place.get("name").getAsString() + ", " + place.get("city").getAsString());
            result.add("geometry", geometry);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("status", places.isEmpty() ? "ZERO_RESULTS" : "OK");
        return answer;
    }
}
