/*
 * Part of the stand-in for the app's backend servers (see BackendServer): trains' time tables and
 * what hangs on them, from data/timetable.json (stations' places from data/stations.json):
 * schedules (a stop's meal icon where data/food.json has a restaurant), platform updates (kept for
 * the life of the server), coach order, the network along the route, the trains running late at
 * the time asked, hospitals and ambulances near a station and along a train or a PNR's train (numbers that users add or report are
 * kept), travellers' updates (rail wisdom) by station, train, venue, id or category, and the
 * user's favourite stations and trains.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TimetableEndpoints extends Endpoints {

    /** The user's favourites (station codes and train numbers), by app id. */
    private final Map<String, Set<String>> favorites = new TreeMap<>();

    public TimetableEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/m/schedule/", "/recent-train-alert.json", "/instant_platform_update.json", "/api/add-platform.json",
                "/api/coach_position/", "/train-network-information.json", "/running_status_report.json",
                "/hospital/station/list.json", "/hospital/time-table/list.json", "/hospital/pnr/list.json", "/hospital/city/list.json", "/hosptal/create/contact.json",
                "/m/station-updates/", "/api/m/recent-updates/", "/api/m/alerts/", "/api/m/wisdoms_with_nearest_stations/",
                "/api/m/get_alert_by_id/", "/api/m/insertfavorites.json", "/api/fav-stations.json"};
    }

    @Override
    protected synchronized JsonElement answer(Request request) throws Failure {
        String path = request.path;
        if (path.startsWith("/m/schedule/")) {
            return schedule(request);
        } else if (path.equals("/recent-train-alert.json")) {
            JsonObject header = new JsonObject();
            List<JsonObject> alerts = wisdoms(w -> request.param("train_number") != null && request.param("train_number").equals(text(w, "train_number")));
            header.addProperty("primary_alert", alerts.size());
            header.addProperty("alert_msg", alerts.isEmpty() ? "" : text(alerts.get(0), "text"));
            return header;
        } else if (path.equals("/instant_platform_update.json") || path.equals("/api/add-platform.json")) {
            return platformUpdate(request, path.equals("/instant_platform_update.json"));
        } else if (path.startsWith("/api/coach_position/")) {
            return coachPosition(request.lastSegment());
        } else if (path.equals("/train-network-information.json")) {
            return networkMapping(train(request.param("train_number")));
        } else if (path.equals("/running_status_report.json")) {
            return delayedTrains(request.param("from_result_time"));
        } else if (path.equals("/hospital/station/list.json")) {
            return hospitals(request.param("station_code"));
        } else if (path.equals("/hospital/time-table/list.json")) {
            return hospitalsAlong(train(request.param("train_number")), request.param("station_code"));
        } else if (path.equals("/hospital/pnr/list.json")) {
            // the train of a booking (data/pnr.json), all its stops
            JsonObject booking = WalletEndpoints.findIn(data.object("pnr").getAsJsonArray("bookings"), "pnr_number", request.param("pnr"));
            if (booking == null) {
                throw new Failure(404, "no PNR " + request.param("pnr"));
            }
            return hospitalsAlong(train(booking.get("train_number").getAsString()), null);
        } else if (path.equals("/hospital/city/list.json")) {
            return cityAmbulances(request.param("station_code"));
        } else if (path.equals("/hosptal/create/contact.json")) {
            return hospitalContact(request);
        } else if (path.equals("/api/m/insertfavorites.json")) {
            return favorite(request);
        } else if (path.equals("/api/fav-stations.json")) {
            // the stations to explore: those with travellers' updates, most updates first
            List<JsonObject> stations = new ArrayList<>();
            for (JsonElement station : data.array("stations")) {
                stations.add(station.getAsJsonObject());
            }
            stations.sort((a, b) -> updatesOf(b) - updatesOf(a));
            JsonArray answer = new JsonArray();
            for (JsonObject station : stations) {
                if (updatesOf(station) > 0) {
                    JsonObject entry = new JsonObject();
                    entry.add("code", station.get("code"));
                    entry.add("name", station.get("name"));
                    answer.add(entry);
                }
            }
            return answer;
        }
        return wisdomAnswer(request);
    }

    // ---- time tables

    private JsonObject train(String number) throws Failure {
        JsonObject train = number == null ? null : findIn("trains", "train_number", number.replace("_slip", ""));
        if (train == null) {
            throw new Failure(404, "no train " + number);
        }
        return train;
    }

    private JsonObject findIn(String list, String field, String value) {
        for (JsonElement element : data.object("timetable").getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The schedule as a one-element array; an unknown train gives an empty one. */
    private JsonElement schedule(Request request) {
        String number = request.lastSegment();
        JsonObject train = findIn("trains", "train_number", number);
        if (train == null) {
            train = new LocalEndpoints(data).localTrain(number);
        }
        JsonArray answer = new JsonArray();
        if (train == null) {
            return answer;
        }
        boolean stopsOnly = "1".equals(request.param("stops"));
        JsonObject schedule = new JsonObject();
        schedule.addProperty("train_number", number);
        schedule.add("train_name", train.get("train_name"));
        schedule.add("run_days", train.get("run_days"));
        schedule.addProperty("is_local", train.has("is_local"));
        schedule.addProperty("primary_alert", wisdoms(w -> number.equals(text(w, "train_number"))).size());
        String date = request.param("request_date");
        schedule.addProperty("updated_at", date != null ? date : LocalDate.now().toString());
        JsonArray route = new JsonArray();
        FoodEndpoints food = new FoodEndpoints(data);
        for (JsonElement stop : train.getAsJsonArray("route")) {
            if (!stopsOnly || stop.getAsJsonObject().get("stop").getAsBoolean()) {
                JsonObject copy = stop.getAsJsonObject().deepCopy();
                JsonObject info = new JsonObject();
                info.addProperty("food_available", food.hasRestaurantAt(copy.get("station_code").getAsString()));
                copy.add("addition_info", info);
                route.add(copy);
            }
        }
        schedule.add("route", route);
        answer.add(schedule);
        return answer;
    }

    /** Takes a platform for a train at a station where it stops; the new number is kept. */
    private JsonObject platformUpdate(Request request, boolean instant) throws Failure {
        JsonObject train = train(request.param("train_number"));
        String stationCode = request.param("station_code");
        int platform;
        try {
            platform = Integer.parseInt(request.param("platform_number"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "platform_number must be a number");
        }
        JsonObject stop = null;
        for (JsonElement element : train.getAsJsonArray("route")) {
            if (element.getAsJsonObject().get("station_code").getAsString().equalsIgnoreCase(String.valueOf(stationCode))) {
                stop = element.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonObject update = new JsonObject();
        if (stop == null || !stop.get("stop").getAsBoolean()) {
            update.addProperty("add_platform", false);
            update.addProperty("msg", "Train " + train.get("train_number").getAsString() + " does not stop at " + stationCode);
        } else if (platform < 1) {
            update.addProperty("add_platform", false);
            update.addProperty("msg", "No platform " + platform);
        } else {
            stop.addProperty("platform_number", platform);
            update.addProperty("add_platform", true);
            update.addProperty("msg", "Platform " + platform + " at " + stop.get("station_name").getAsString() + " updated, thank you");
        }
        if (!instant) {
            answer.addProperty("success", update.get("add_platform").getAsBoolean());
            return answer;
        }
        JsonArray updates = new JsonArray();
        updates.add(update);
        answer.add("platform_update", updates);
        return answer;
    }

    /** The coaches in order from the engine; a train that reverses names where and its route. */
    private JsonObject coachPosition(String number) throws Failure {
        JsonObject train = train(number);
        JsonObject position = new JsonObject();
        position.addProperty("message", true);
        position.addProperty("train_number", number);
        JsonArray coaches = train.getAsJsonArray("coaches");
        JsonArray positions = new JsonArray();
        for (int i = 0; i < coaches.size(); i++) {
            JsonObject coach = new JsonObject();
            coach.addProperty("coach_position", i + 1);
            JsonArray names = new JsonArray();
            names.add(coaches.get(i));
            coach.add("coach_name", names);
            positions.add(coach);
        }
        position.add("position_arr", positions);
        if (train.has("reversal")) {
            position.addProperty("train_reversal", true);
            position.addProperty("total_coaches", coaches.size());
            JsonArray reversal = new JsonArray();
            JsonArray route = new JsonArray();
            for (JsonElement element : train.getAsJsonArray("route")) {
                JsonObject stop = new JsonObject();
                stop.add("station_code", element.getAsJsonObject().get("station_code"));
                stop.add("station_name", element.getAsJsonObject().get("station_name"));
                route.add(stop);
                for (JsonElement code : train.getAsJsonArray("reversal")) {
                    if (code.getAsString().equals(stop.get("station_code").getAsString())) {
                        reversal.add(stop);
                    }
                }
            }
            position.add("reversal", reversal);
            position.add("train_route", route);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("position", position);
        return answer;
    }

    /** Each operator's share of the route's stoppages with network, and those stoppages. */
    private JsonObject networkMapping(JsonObject train) {
        JsonArray route = train.getAsJsonArray("route");
        JsonObject answer = new JsonObject();
        answer.add("train_number", train.get("train_number"));
        JsonArray stoppages = new JsonArray();
        for (JsonElement stop : route) {
            JsonObject stoppage = new JsonObject();
            stoppage.add("station_name", stop.getAsJsonObject().get("station_name"));
            stoppages.add(stoppage);
        }
        answer.add("stoppages", stoppages);
        JsonArray operators = new JsonArray();
        Set<Integer> covered = new HashSet<>();
        for (Map.Entry<String, JsonElement> entry : train.getAsJsonObject("network").entrySet()) {
            JsonObject operator = new JsonObject();
            operator.addProperty("name", entry.getKey());
            JsonArray indices = entry.getValue().getAsJsonArray();
            operator.addProperty("percentage", 100.0 * indices.size() / route.size());
            operator.add("index_array", indices);
            for (JsonElement index : indices) {
                covered.add(index.getAsInt());
            }
            operators.add(operator);
        }
        answer.add("operators", operators);
        answer.addProperty("total_percentage", 100.0 * covered.size() / route.size());
        return answer;
    }

    /**
     * The trains running late at the time asked (yyyy-MM-dd'T'HH:mm): those on their way then (left
     * their first station on a run day and not yet at their last, with their delay), each at the
     * last station it has left, the latest first.
     */
    private JsonObject delayedTrains(String fromTime) throws Failure {
        LocalDateTime at;
        try {
            at = fromTime == null ? LocalDateTime.now() : LocalDateTime.parse(fromTime, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"));
        } catch (RuntimeException e) {
            throw new Failure(400, "from_result_time must be yyyy-MM-dd'T'HH:mm");
        }
        List<JsonObject> late = new ArrayList<>();
        for (JsonElement element : data.object("timetable").getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            int delay = train.get("delay_minutes").getAsInt();
            JsonArray route = train.getAsJsonArray("route");
            int last = route.get(route.size() - 1).getAsJsonObject().get("sta_min").getAsInt() + delay;
            List<String> runDays = Arrays.asList(train.get("run_days").getAsString().split(","));
            for (int daysBack = 0; delay > 0 && daysBack * 1440 <= last; daysBack++) {
                LocalDate start = at.toLocalDate().minusDays(daysBack);
                if (!runDays.contains(start.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH))) {
                    continue;
                }
                long minute = ChronoUnit.MINUTES.between(start.atStartOfDay(), at);
                int first = route.get(0).getAsJsonObject().get("std_min").getAsInt();
                if (minute < first || minute > last) {
                    continue;
                }
                JsonObject at_station = route.get(0).getAsJsonObject();
                for (JsonElement stop : route) {
                    int left = stop.getAsJsonObject().get("std_min").getAsInt();
                    if (left > 0 && left + delay <= minute) {
                        at_station = stop.getAsJsonObject();
                    }
                }
                JsonObject entry = new JsonObject();
                entry.add("train_number", train.get("train_number"));
                entry.add("train_name", train.get("train_name"));
                entry.addProperty("delay", String.valueOf(delay));
                entry.add("station_code", at_station.get("station_code"));
                entry.add("day", at_station.get("day"));
                entry.addProperty("start_date", start.toString());
                late.add(entry);
            }
        }
        late.sort((a, b) -> Integer.parseInt(b.get("delay").getAsString()) - Integer.parseInt(a.get("delay").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !late.isEmpty());
        JsonArray trains = new JsonArray();
        late.forEach(trains::add);
        answer.add("trains", trains);
        if (late.isEmpty()) {
            answer.addProperty("no_train_found_msg", "No train is running late now");
        }
        return answer;
    }

    // ---- medical help

    private JsonObject hospitals(String stationCode) {
        JsonObject answer = new JsonObject();
        JsonObject station = data.find("stations", "code", stationCode);
        JsonArray list = new JsonArray();
        String stationName = station != null ? station.get("name").getAsString() : null;
        for (JsonElement element : data.object("timetable").getAsJsonArray("hospitals")) {
            JsonObject hospital = element.getAsJsonObject();
            if (hospital.get("station_code").getAsString().equalsIgnoreCase(String.valueOf(stationCode))) {
                list.add(hospital);
            }
        }
        answer.addProperty("success", station != null);
        if (station == null) {
            answer.addProperty("message", "No station " + stationCode);
            return answer;
        }
        answer.addProperty("station_code", station.get("code").getAsString());
        answer.addProperty("station_name", stationName);
        answer.addProperty("stn_lat", station.get("lat").getAsString());
        answer.addProperty("stn_lng", station.get("lng").getAsString());
        boolean ambulance = false;
        for (JsonElement hospital : list) {
            ambulance |= hospital.getAsJsonObject().get("ambulance").getAsBoolean();
        }
        answer.addProperty("is_ambulance", ambulance);
        answer.add("hospital_list", list);
        return answer;
    }

    /**
     * The nearest hospital at each stop of a train; with the station the traveller has passed,
     * the stops up to it are crossed and the next one is the nearest.
     */
    private JsonObject hospitalsAlong(JsonObject train, String crossedStation) {
        JsonArray route = train.getAsJsonArray("route");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("train_number", train.get("train_number"));
        answer.add("train_name", train.get("train_name"));
        answer.add("train_src", route.get(0).getAsJsonObject().get("station_code"));
        answer.add("train_dstn", route.get(route.size() - 1).getAsJsonObject().get("station_code"));
        JsonArray list = new JsonArray();
        boolean crossed = crossedStation != null;
        for (JsonElement element : route) {
            JsonObject stop = element.getAsJsonObject();
            if (!stop.get("stop").getAsBoolean()) {
                continue;
            }
            String code = stop.get("station_code").getAsString();
            JsonObject entry = new JsonObject();
            entry.addProperty("station_code", code);
            entry.add("station_name", stop.get("station_name"));
            entry.addProperty("is_crossed", crossed);
            if (crossed && code.equalsIgnoreCase(crossedStation)) {
                answer.addProperty("crossed_station", code);
                crossed = false;
            } else if (!crossed && crossedStation != null && !answer.has("nearest_station") && answer.has("crossed_station")) {
                answer.addProperty("nearest_station", code);
            }
            JsonObject nearest = null;
            for (JsonElement hospital : data.object("timetable").getAsJsonArray("hospitals")) {
                JsonObject candidate = hospital.getAsJsonObject();
                if (candidate.get("station_code").getAsString().equals(code) && (nearest == null
                        || candidate.get("distance_from_stn").getAsDouble() < nearest.get("distance_from_stn").getAsDouble())) {
                    nearest = candidate;
                }
            }
            entry.addProperty("is_data", nearest != null);
            if (nearest != null) {
                for (String field : new String[]{"hospital_id", "hospital_name", "distance_from_stn", "phone_number", "alternate_number", "no_of_beds"}) {
                    if (nearest.has(field)) {
                        entry.add(field, nearest.get(field));
                    }
                }
                int arrival = stop.get("sta_min").getAsInt() % 1440;
                entry.addProperty("sta", String.format("%02d:%02d", arrival / 60, arrival % 60));
            }
            list.add(entry);
        }
        answer.addProperty("show_all_station", crossedStation == null);
        answer.add("hospital_list", list);
        return answer;
    }

    private JsonObject cityAmbulances(String stationCode) {
        JsonObject station = data.find("stations", "code", stationCode);
        JsonArray list = new JsonArray();
        for (JsonElement element : data.object("timetable").getAsJsonArray("city_ambulances")) {
            if (station != null && element.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(station.get("city").getAsString())) {
                list.add(element);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !list.isEmpty());
        answer.add("city_ambulance_list", list);
        return answer;
    }

    /** A hospital's number added (status 1) or reported (status 0; "0" removes it). */
    private JsonObject hospitalContact(Request request) {
        JsonObject hospital = findIn("hospitals", "hospital_id", String.valueOf(request.param("hospital_id")));
        String number = request.param("phone_number");
        JsonObject answer = new JsonObject();
        if (hospital == null || number == null) {
            answer.addProperty("success", false);
            answer.addProperty("msg", hospital == null ? "No such hospital" : "No number given");
            return answer;
        }
        hospital.addProperty("phone_number", number);
        answer.addProperty("success", true);
        answer.addProperty("is_hospital", true);
        answer.addProperty("is_contact_create", !"0".equals(number));
        answer.addProperty("inaccuracy", "0".equals(request.param("status")));
        return answer;
    }

    // ---- rail wisdom

    private interface Match {
        boolean test(JsonObject wisdom);
    }

    private List<JsonObject> wisdoms(Match match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.object("timetable").getAsJsonArray("wisdoms")) {
            if (match.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : null;
    }

    /** The codes ("[NDLS]", "12951", "ndls,bpl") that a request names, upper case. */
    private static Set<String> codes(String text) {
        Set<String> codes = new HashSet<>();
        if (text != null) {
            for (String code : text.replace("[", "").replace("]", "").split("[, ]+")) {
                if (!code.isEmpty()) {
                    codes.add(code.toUpperCase(Locale.ENGLISH));
                }
            }
        }
        return codes;
    }

    private static boolean concerns(JsonObject wisdom, Set<String> codes) {
        for (String field : new String[]{"station_code", "from_station_code", "to_station_code", "train_number"}) {
            if (wisdom.has(field) && codes.contains(wisdom.get(field).getAsString().toUpperCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /** One update as the app reads it: a positional array with its details last. */
    static JsonArray asArray(JsonObject wisdom) {
        JsonArray row = new JsonArray();
        row.add(wisdom.get("id"));
        row.add(wisdom.get("contributor"));
        row.add(wisdom.get("start"));
        row.add(wisdom.get("end"));
        row.add(wisdom.get("from"));
        row.add(wisdom.get("text"));
        row.add("");
        row.add(wisdom.has("image") ? wisdom.get("image").getAsString() : "");
        row.add("");
        row.add(wisdom.get("type"));
        row.add(wisdom.get("type_string"));
        row.add("");
        JsonObject details = new JsonObject();
        for (String field : new String[]{"station_code", "station_name", "from_station_code", "from_station_name", "to_station_code",
                "to_station_name", "train_number", "train_name", "state_name", "message", "image", "image_url", "thumbnails_image_url"}) {
            if (wisdom.has(field)) {
                details.add(field, wisdom.get(field));
            }
        }
        row.add(details);
        return row;
    }

    private JsonElement wisdomAnswer(Request request) throws Failure {
        String path = request.path;
        List<JsonObject> found;
        if (path.startsWith("/m/station-updates/")) {
            Set<String> station = codes(request.lastSegment());
            found = wisdoms(w -> station.contains(text(w, "station_code")));
        } else if (path.startsWith("/api/m/alerts/")) {
            Set<String> train = codes(request.param("codes"));
            found = wisdoms(w -> train.contains(text(w, "train_number")));
        } else if (path.startsWith("/api/m/get_alert_by_id/")) {
            Set<String> ids = codes(request.lastSegment());
            found = wisdoms(w -> ids.contains(w.get("id").getAsString()));
        } else if (path.startsWith("/api/m/recent-updates/")) {
            Set<String> wanted = request.param("userid") != null
                    ? favorites.getOrDefault(request.param("userid"), new HashSet<>()) : codes(request.param("codes"));
            found = wisdoms(w -> concerns(w, wanted));
        } else {
            return nearestStationWisdoms(request);
        }
        JsonObject answer = new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject wisdom : found) {
            rows.add(asArray(wisdom));
        }
        answer.add("data", rows);
        if (found.isEmpty()) {
            answer.addProperty("no_train_found_msg", "No alerts yet");
        }
        return answer;
    }

    /**
     * A station's updates (of the categories asked, all stations' when no code is given) and the
     * three stations nearest to it with their counts of updates.
     */
    private JsonObject nearestStationWisdoms(Request request) {
        Set<String> stations = codes(request.param("codes"));
        Set<String> categories = codes(request.param("categories"));
        List<JsonObject> found = wisdoms(w -> (stations.isEmpty() || stations.contains(text(w, "station_code")))
                && (categories.isEmpty() || categories.contains(w.get("type").getAsString())));
        JsonArray rows = new JsonArray();
        for (JsonObject wisdom : found) {
            rows.add(asArray(wisdom));
        }
        JsonObject answer = new JsonObject();
        answer.add("wisdom_array", rows);
        JsonObject home = stations.isEmpty() ? null : data.find("stations", "code", stations.iterator().next());
        if (home != null) {
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement element : data.array("stations")) {
                if (!element.getAsJsonObject().get("code").getAsString().equals(home.get("code").getAsString())) {
                    others.add(element.getAsJsonObject());
                }
            }
            others.sort((a, b) -> Double.compare(distance(home, a), distance(home, b)));
            JsonArray nearest = new JsonArray();
            for (JsonObject station : others.subList(0, Math.min(3, others.size()))) {
                JsonObject entry = new JsonObject();
                entry.add("code", station.get("code"));
                entry.add("name", station.get("name"));
                entry.addProperty("wcount", updatesOf(station));
                nearest.add(entry);
            }
            answer.add("nearest_station", nearest);
        }
        return answer;
    }

    private int updatesOf(JsonObject station) {
        String code = station.get("code").getAsString();
        return wisdoms(w -> code.equals(text(w, "station_code"))).size();
    }

    private static double distance(JsonObject a, JsonObject b) {
        double dLat = a.get("lat").getAsDouble() - b.get("lat").getAsDouble();
        double dLng = a.get("lng").getAsDouble() - b.get("lng").getAsDouble();
        return dLat * dLat + dLng * dLng;
    }

    // ---- favourites

    /** Adds a station or train to the user's favourites, or removes it (delete_flag true). */
    private JsonObject favorite(Request request) throws Failure {
        String appId = request.param("appId");
        String code = request.param("insert_param");
        if (appId == null || code == null) {
            throw new Failure(400, "appId and insert_param are needed");
        }
        Set<String> mine = favorites.computeIfAbsent(appId, id -> new HashSet<>());
        if ("true".equals(request.param("delete_flag"))) {
            mine.remove(code.toUpperCase(Locale.ENGLISH));
        } else {
            mine.add(code.toUpperCase(Locale.ENGLISH));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }
}
