/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the home page data,
 * api/home.json, in the keys JSONParser.parseHomeJSON reads (with the latest bulletin post of the
 * user's language), and the bulletin's posts, api/news-feed.json, newest first. Settings in data/home.json, cities
 * with local trains from data/stations.json, the referral code from data/users.json.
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

        JsonArray posts = posts(settings, request.param("user_lang"));
        if (posts.size() > 0) {
            home.add("ry_bulletin", posts.get(0));
        }

        // A registered user may refer friends with a code made from the user's id.
        JsonObject user;
        synchronized (data) {
            user = data.find("users", "user_id", request.param("user_id", "userId"));
        }
        home.addProperty("can_refer", user != null);
        if (user != null) {
            home.addProperty("code", "TT" + user.get("user_id").getAsString());
            home.add("user_campaign_id", settings.get("referral_campaign_id"));
        }
        return home;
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
