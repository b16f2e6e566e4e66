/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the home page data,
 * api/home.json, in the keys JSONParser.parseHomeJSON reads (with the latest bulletin post of the
 * user's language), and the bulletin's posts, api/news-feed.json, newest first. Settings and the cards they give
 * as they are in data/home.json; cities with local trains and the stations nearest the user from
 * data/stations.json; the rail-wisdom cards from data/timetable.json; religious places from data/packages.json;
 * the referral code from data/users.json.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class HomeEndpoints extends Endpoints {

    public HomeEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/home.json", "/api/news-feed.json"};
    }

    @Override
    protected JsonElement answer(Request request) {
        JsonObject settings = data.object("home");
        if (request.path.endsWith("/news-feed.json")) {
            return posts(settings, request.param("lang"));
        }
        JsonObject home = new JsonObject();
        home.add("app_version", settings.get("app_version"));
        home.add("app_version_offset", settings.get("app_version_offset"));
        home.add("app_widget_card", settings.get("app_widget_card"));
        home.add("show_timeline_card", settings.get("show_timeline_card"));

        // The banner slider: each banner's picture in three densities and the link it opens.
        JsonArray slider = new JsonArray();
        for (JsonElement element : settings.getAsJsonArray("slider")) {
            JsonObject banner = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String density : new String[]{"mdpi", "hdpi", "xhdpi"}) {
                entry.addProperty("home_slider_image_url_" + density, "http://media.trainapp.example/slider/"
                        + banner.get("name").getAsString() + "_" + density + ".png");
            }
            entry.add("deep_linking_url", banner.get("deep_linking_url"));
            slider.add(entry);
        }
        home.addProperty("home_page_slider", slider.size() > 0);
        home.add("home_page_slider_detail", slider);

        // Cities with local trains, each once.
        TreeSet<String> cities = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonElement element : data.array("stations")) {
            JsonObject station = element.getAsJsonObject();
            if (station.has("local_trains") && station.get("local_trains").getAsBoolean()) {
                cities.add(station.get("city").getAsString());
            }
        }
        JsonArray localTrain = new JsonArray();
        for (String city : cities) {
            JsonObject entry = new JsonObject();
            entry.addProperty("city", city);
            localTrain.add(entry);
        }
        home.add("local_train", localTrain);

        // The card of the season that the current month falls in, if any.
        int month = LocalDate.now().getMonthValue();
        for (JsonElement element : settings.getAsJsonArray("seasons")) {
            JsonObject season = element.getAsJsonObject();
            for (JsonElement m : season.getAsJsonArray("months")) {
                if (m.getAsInt() == month) {
                    JsonObject card = season.deepCopy();
                    card.remove("months");
                    home.add("seasons_card", card);
                }
            }
        }

        // The cards that the settings give as they are: the Thiruvananthapuram image campaign, the
        // food showcase, the rail-mall points card, the server's own cards and web cards, the alert
        // card's title.
        for (String card : new String[]{"trivendrum_card", "showcase_menu_card", "merchandise_home_card", "dynamic_cards",
                "dynamic_webview_cards", "announcement_card"}) {
            if (settings.has(card)) {
                home.add(card, settings.get(card));
            }
        }

        // Rail wisdom: the newest station picture is the wisdom of the day; the newest update about
        // a train is the alert card's; the two stations with the most updates are the short trips.
        List<JsonObject> wisdoms = new ArrayList<>();
        data.object("timetable").getAsJsonArray("wisdoms").forEach(w -> wisdoms.add(w.getAsJsonObject()));
        wisdoms.sort(Comparator.comparing((JsonObject w) -> w.get("start").getAsString()).reversed());
        wisdoms.stream().filter(w -> w.has("image")).findFirst()
                .ifPresent(w -> home.add("wisdom_of_the_day", TimetableEndpoints.asArray(w)));
        wisdoms.stream().filter(w -> w.has("train_number")).findFirst()
                .ifPresent(w -> home.add("random_wisdom", TimetableEndpoints.asArray(w)));
        List<JsonObject> stations = new ArrayList<>();
        data.array("stations").forEach(s -> stations.add(s.getAsJsonObject()));
        JsonArray trips = new JsonArray();
        stations.stream().filter(s -> updates(wisdoms, s) > 0).sorted(Comparator.comparingLong(s -> -updates(wisdoms, s))).limit(2)
                .forEach(s -> {
                    JsonArray trip = new JsonArray();
                    trip.add(s.get("code"));
                    trip.add(s.get("name"));
                    trip.add(updates(wisdoms, s));
                    trips.add(trip);
                });
        home.add("random_station", trips);

        // The stations nearest to the user's location, when the app knows it, and the religious places there.
        JsonObject user = new JsonObject();
        user.addProperty("lat", Double.parseDouble(request.param("lat") == null ? "0" : request.param("lat")));
        user.addProperty("lng", Double.parseDouble(request.param("lng") == null ? "0" : request.param("lng")));
        if (user.get("lat").getAsDouble() != 0 || user.get("lng").getAsDouble() != 0) {
            stations.sort(Comparator.comparingDouble(s -> CabEndpoints.distance(user, s)));
            JsonArray next = new JsonArray();
            for (JsonObject station : stations.subList(0, 2)) {
                double km = Math.round(CabEndpoints.distance(user, station) * 10) / 10.0;
                JsonObject entry = new JsonObject();
                for (String field : new String[]{"code", "name", "lat", "lng"}) {
                    entry.add(field, station.get(field));
                }
                entry.add("state_name", station.get("city"));
                entry.addProperty("distance", km);
                entry.addProperty("in_proximity", km < 1);
                next.add(entry);
            }
            home.add("my_nearest_station", next.get(0));
            home.add("my_next_nearest_stations", next);

            // The religious places near the nearest station (data/packages.json).
            JsonObject nearest = stations.get(0);
            JsonObject sanctum = TempleEndpoints.summaryNear(data, nearest.get("code"));
            home.addProperty("is_sanctum", sanctum != null);
            if (sanctum != null) {
                sanctum.add("station_code", nearest.get("code"));
                sanctum.add("station_name", nearest.get("name"));
                sanctum.add("city_name", nearest.get("city"));
                home.add("sanctum", sanctum);
            }
        }

        JsonArray posts = posts(settings, request.param("user_lang"));
        if (posts.size() > 0) {
            home.add("ry_bulletin", posts.get(0));
        }

        // A registered user may refer friends with a code made from the user's id.
        JsonObject registered;
        synchronized (data) {
            registered = data.find("users", "user_id", request.param("user_id", "userId"));
        }
        home.addProperty("can_refer", registered != null);
        if (registered != null) {
            home.addProperty("code", "TT" + registered.get("user_id").getAsString());
            home.add("user_campaign_id", settings.get("referral_campaign_id"));
        }
        return home;
    }

    /** How many of the travellers' updates are about a station. */
    private static long updates(List<JsonObject> wisdoms, JsonObject station) {
        return wisdoms.stream().filter(w -> station.get("code").equals(w.get("station_code"))).count();
    }

    /** The bulletin's posts in a language ("en" when none is asked for), newest first. */
    private static JsonArray posts(JsonObject settings, String lang) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : settings.getAsJsonArray("bulletin")) {
            if (element.getAsJsonObject().get("lang").getAsString().equals(lang == null || lang.isEmpty() ? "en" : lang)) {
                posts.add(element.getAsJsonObject());
            }
        }
        posts.sort(Comparator.comparing((JsonObject post) -> post.get("timestamp").getAsString()).reversed());
        JsonArray answer = new JsonArray();
        posts.forEach(answer::add);
        return answer;
    }
}
