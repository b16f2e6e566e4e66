/*
 * Part of the stand-in for the app's backend servers (see BackendServer): where trains are. The
 * trains' time tables come from data/timetable.json and data/live.json (trains beyond the time
 * tables'), the stations' places from data/stations.json and data/live.json. Each train runs
 * late by its delay_minutes.
 *
 * - api/train_eta_data/TRAIN/START_DATE.json: the running status of the train that started on
 *   that date, at the time asked: the station it last reached, crossed or left and the stops to
 *   come with their expected times; not started yet (with the train's notice of data/live.json, a
 *   diversion or cancellation, if it has one), not running that day, or arrived. On the way, its
 *   last report is the train at that station, and late_update is set when the train runs late
 *   or that report is older than half an hour.
 * - api/status/TRAIN.json?lat=&lng=: where am I: the phone's place matched to the train's route,
 *   the stops before and after it, the distance covered and the delay of the run nearest in time.
 * - api/trains-at-upcoming-stations.json?from=&to=&train_number=: the other trains that call at
 *   both stations in that order.
 * - api/train/traffic/detail/TRAIN/LIMIT.json: the journeys most booked on the train (data/pnr.json),
 *   boarding and destination station, the most booked first.
 * - api/register/commuter/APPID/TRAIN/FROM/TO.json, api/delete/commuter/...: a user's daily
 *   commute on a train (boarding before destination on its route), kept for the life of the server.
 * - track_gps_location.json: a GPS test's result, kept.
 * - food_user_reviews.csv: the file the GPS test downloads to time the network: the food users'
 *   reviews of data/food.json as CSV, repeated to some hundred kilobytes, sent at a network's pace.
 *
 * The time asked is now, or the system property garmebex.backend.now (yyyy-MM-dd'T'HH:mm).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveEndpoints extends Endpoints {

    /** A route farther than this from the phone is not the route it is on. */
    private static final double MAX_OFF_ROUTE_KM = 30;
    /** Within this of a station the train is at it. */
    private static final double AT_STATION_KM = 1;
    /** A train's last report older than this is old. */
    private static final int OLD_REPORT_MINUTES = 30;

    /** The users' daily commutes: "appid/train/from/to". */
    private final java.util.Set<String> commutes = new java.util.TreeSet<>();

    /** The GPS tests' results (track_gps_location.json), in order. */
    private final JsonArray gpsReports = new JsonArray();

    public LiveEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/train_eta_data/", "/api/status/", "/api/trains-at-upcoming-stations.json", "/api/train/traffic/detail/",
                "/api/register/commuter/", "/api/delete/commuter/", "/track_gps_location.json",
                "/food_user_reviews.csv"};
    }

    @Override
    public void handle(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        // The path alone: a Request would read (and close) the body that the JSON answer reads.
        if (!exchange.getRequestURI().getPath().endsWith("/food_user_reviews.csv")) {
            super.handle(exchange);
            return;
        }
        StringBuilder rows = new StringBuilder("vendor_id,station_code,user_name,rating,comment\n");
        for (JsonElement element : data.object("food").getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            rows.append(text(review, "vendor_id")).append(',').append(text(review, "station_code")).append(',')
                    .append(text(review, "user_name")).append(',').append(text(review, "rating")).append(",\"")
                    .append(text(review, "comment").replace("\"", "\"\"")).append("\"\n");
        }
        byte[] once = rows.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] file = new byte[once.length * Math.max(1, 200_000 / once.length)];
        for (int at = 0; at + once.length <= file.length; at += once.length) {
            System.arraycopy(once, 0, file, at, once.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/csv; charset=utf-8");
        exchange.sendResponseHeaders(200, file.length);
        // sent at about 1.6 MB/s, as over a network, so that the download takes measurable time
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            for (int at = 0; at < file.length; at += 16_384) {
                out.write(file, at, Math.min(16_384, file.length - at));
                out.flush();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    protected synchronized JsonElement answer(Request request) throws Failure {
        String path = request.path;
        if (path.startsWith("/api/train_eta_data/")) {
            String[] segments = path.split("/");
            return runningStatus(segments[segments.length - 2], request.lastSegment(), now());
        } else if (path.startsWith("/api/status/")) {
            return whereAmI(request.lastSegment(), number(request.param("lat")), number(request.param("lng")), now());
        } else if (path.startsWith("/api/train/traffic/detail/")) {
            String[] segments = path.split("/");
            return topTravelled(segments[segments.length - 2], Integer.parseInt(request.lastSegment()));
        } else if (path.contains("/commuter/")) {
            return commute(path);
        } else if (path.equals("/api/trains-at-upcoming-stations.json")) {
            return relatedTrains(request.param("train_number"), request.param("from"), request.param("to"));
        }
        JsonObject report = new JsonObject();
        for (String name : request.query.keySet()) {
            report.addProperty(name, request.query.get(name));
        }
        gpsReports.add(report);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    static LocalDateTime now() {
        return now(ZoneId.systemDefault());
    }

    /** Now in that zone, or the time the tests set (garmebex.backend.now). */
    static LocalDateTime now(ZoneId zone) {
        String configured = System.getProperty("garmebex.backend.now");
        return configured != null ? LocalDateTime.parse(configured) : LocalDateTime.now(zone);
    }

    // ---- trains

    private JsonObject train(String number) {
        for (String file : new String[]{"timetable", "live"}) {
            for (JsonElement element : data.object(file).getAsJsonArray("trains")) {
                if (element.getAsJsonObject().get("train_number").getAsString().equalsIgnoreCase(String.valueOf(number))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private List<JsonObject> trains() {
        List<JsonObject> trains = new ArrayList<>();
        for (String file : new String[]{"timetable", "live"}) {
            for (JsonElement element : data.object(file).getAsJsonArray("trains")) {
                trains.add(element.getAsJsonObject());
            }
        }
        return trains;
    }

    private static List<JsonObject> route(JsonObject train) {
        List<JsonObject> route = new ArrayList<>();
        for (JsonElement stop : train.getAsJsonArray("route")) {
            route.add(stop.getAsJsonObject());
        }
        return route;
    }

    /** Scheduled arrival, minutes from the start day's midnight (the source: its departure). */
    private static int arrival(List<JsonObject> route, int i) {
        return i == 0 ? route.get(0).get("std_min").getAsInt() : route.get(i).get("sta_min").getAsInt();
    }

    /** Scheduled departure (the destination: its arrival). */
    private static int departure(List<JsonObject> route, int i) {
        return i == route.size() - 1 ? route.get(i).get("sta_min").getAsInt() : route.get(i).get("std_min").getAsInt();
    }

    private static double distance(JsonObject stop) {
        return stop.get("distance_from_source").getAsDouble();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static int delay(JsonObject train) {
        return train.has("delay_minutes") ? train.get("delay_minutes").getAsInt() : 0;
    }

    private static String clock(LocalDate start, int minutes) {
        return start.atStartOfDay().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static boolean runsOn(JsonObject train, LocalDate date) {
        String day = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        return !train.has("run_days") || train.get("run_days").getAsString().contains(day);
    }

    private static double number(String value) throws Failure {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new Failure(400, "a place needs lat and lng");
        }
    }

    // ---- running status

    private JsonObject runningStatus(String number, String startDate, LocalDateTime now) throws Failure {
        JsonObject train = train(number);
        JsonObject status = new JsonObject();
        status.addProperty("train_number", number);
        if (train == null) {
            status.addProperty("success", false);
            status.addProperty("message", "No train with number " + number + ".");
            return status;
        }
        LocalDate start;
        try {
            start = LocalDate.parse(startDate);
        } catch (RuntimeException e) {
            throw new Failure(400, "the start date is yyyy-MM-dd");
        }
        List<JsonObject> route = route(train);
        int late = delay(train);
        int last = route.size() - 1;
        long minute = ChronoUnit.MINUTES.between(start.atStartOfDay(), now);

        status.addProperty("success", true);
        status.addProperty("train_name", text(train, "train_name"));
        status.addProperty("source", text(route.get(0), "station_code"));
        status.addProperty("destination", text(route.get(last), "station_code"));
        status.addProperty("std", start.atStartOfDay().plusMinutes(departure(route, 0)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        status.addProperty("update_time", now.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH)));
        status.addProperty("data_source", "NTES");
        status.addProperty("is_run_day", runsOn(train, start));
        status.addProperty("delay", late);

        if (!runsOn(train, start) || minute < departure(route, 0) + late) {
            status.addProperty("at_src", true);
            status.addProperty("message", runsOn(train, start) ? "The train has not started yet." : "The train does not run on this day.");
            for (JsonElement element : data.object("live").getAsJsonArray("notices")) {
                JsonObject notice = element.getAsJsonObject();
                if (text(notice, "train_number").equalsIgnoreCase(number)) {
                    status.addProperty("new_alert_id", notice.get("alert_id").getAsInt());
                    status.addProperty("new_alert_msg", text(notice, "message"));
                }
            }
            return status;
        }
        if (minute >= arrival(route, last) + late) {
            status.addProperty("at_src", false);
            status.addProperty("at_dstn", true);
            status.addProperty("actual_arrival_last_stn", clock(start, arrival(route, last) + late));
            status.addProperty("message", "The train has reached its destination.");
            return status;
        }
        // The last station the train reached, and whether it still stands there.
        int current = 0;
        while (current < last && arrival(route, current + 1) + late <= minute) {
            current++;
        }
        JsonObject at = route.get(current);
        boolean halts = at.get("stop").getAsBoolean() && minute < departure(route, current) + late;
        String state = !at.get("stop").getAsBoolean() ? "T" : halts ? "A" : "D";
        status.addProperty("at_src", false);
        status.addProperty("status", state);
        status.addProperty("current_station_code", text(at, "station_code"));
        status.addProperty("current_station_name", text(at, "station_name"));
        // The last report is the train at that station; late news when the train runs late or
        // that report is old (the "why delayed" icon).
        int reported = (state.equals("D") ? departure(route, current) : arrival(route, current)) + late;
        status.addProperty("eta", clock(start, reported));
        status.addProperty("update_time", start.atStartOfDay().plusMinutes(reported).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH)));
        status.addProperty("late_update", late > 0 || minute - reported > OLD_REPORT_MINUTES);

        JsonArray upcoming = new JsonArray();
        for (int i = current + 1; i <= last; i++) {
            JsonObject stop = route.get(i);
            JsonObject next = new JsonObject();
            next.addProperty("station_code", text(stop, "station_code"));
            next.addProperty("station_name", text(stop, "station_name"));
            next.addProperty("eta", clock(start, arrival(route, i) + late));
            next.addProperty("etd", i == last || !stop.get("stop").getAsBoolean() ? "00:00" : clock(start, departure(route, i) + late));
            next.addProperty("arrival_delay", late);
            next.addProperty("departure_delay", late);
            next.addProperty("day", stop.get("day").getAsInt());
            next.addProperty("a_day", (arrival(route, i) + late) / 1440);
            next.addProperty("distance_from_current_station", (int) (distance(stop) - distance(at)));
            next.addProperty("platform_number", stop.has("platform_number") ? stop.get("platform_number").getAsInt() : 0);
            next.addProperty("food_available", stop.get("stop").getAsBoolean());
            next.addProperty("on_time_rating", Math.max(0, 10 - late / 15));
            upcoming.add(next);
        }
        status.add("upcoming_stops", upcoming);
        return status;
    }

    // ---- where am I

    /** A station's place: [lat, lng], or null. */
    private double[] place(String code) {
        JsonObject station = data.find("stations", "code", code);
        if (station != null) {
            return new double[]{station.get("lat").getAsDouble(), station.get("lng").getAsDouble()};
        }
        JsonObject places = data.object("live").getAsJsonObject("places");
        if (places.has(code)) {
            JsonArray place = places.getAsJsonArray(code);
            return new double[]{place.get(0).getAsDouble(), place.get(1).getAsDouble()};
        }
        return null;
    }

    /** Kilometres east and north of the origin, on a plane that is true enough over a few hundred km. */
    private static double[] plane(double[] origin, double lat, double lng) {
        double x = Math.toRadians(lng - origin[1]) * Math.cos(Math.toRadians(origin[0])) * 6371;
        double y = Math.toRadians(lat - origin[0]) * 6371;
        return new double[]{x, y};
    }

    private JsonObject whereAmI(String number, double lat, double lng, LocalDateTime now) throws Failure {
        JsonObject train = train(number);
        JsonObject answer = new JsonObject();
        answer.addProperty("train_number", number);
        if (train == null) {
            answer.addProperty("success", false);
            answer.addProperty("message", "No train with number " + number + ".");
            return answer;
        }
        List<JsonObject> route = route(train);
        int last = route.size() - 1;

        // The segment of the route nearest to the phone, and how far along it the phone is.
        int segment = -1;
        double fraction = 0, nearest = Double.MAX_VALUE;
        for (int i = 0; i < last; i++) {
            double[] from = place(text(route.get(i), "station_code"));
            double[] to = place(text(route.get(i + 1), "station_code"));
            if (from == null || to == null) {
                continue;
            }
            double[] end = plane(from, to[0], to[1]);
            double[] phone = plane(from, lat, lng);
            double length = end[0] * end[0] + end[1] * end[1];
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, (phone[0] * end[0] + phone[1] * end[1]) / length));
            double off = Math.hypot(phone[0] - t * end[0], phone[1] - t * end[1]);
            if (off < nearest) {
                nearest = off;
                segment = i;
                fraction = t;
            }
        }
        if (segment < 0 || nearest > MAX_OFF_ROUTE_KM) {
            answer.addProperty("success", false);
            answer.addProperty("message", "Your place is not on the route of train " + number + ".");
            return answer;
        }
        JsonObject from = route.get(segment);
        JsonObject to = route.get(segment + 1);
        double segmentKm = distance(to) - distance(from);
        double covered = distance(from) + fraction * segmentKm;
        boolean atFrom = fraction * segmentKm <= AT_STATION_KM;
        boolean atTo = (1 - fraction) * segmentKm <= AT_STATION_KM;
        int currentIndex = atTo ? segment + 1 : segment;

        int previousStop = currentIndex;
        while (previousStop > 0 && !route.get(previousStop).get("stop").getAsBoolean()) {
            previousStop--;
        }
        int nextStop = currentIndex + 1;
        while (nextStop < last && !route.get(nextStop).get("stop").getAsBoolean()) {
            nextStop = nextStop + 1;
        }
        nextStop = Math.min(nextStop, last);

        // The run (start day) whose scheduled time at this place is nearest to now.
        double scheduled = departure(route, segment) + fraction * (arrival(route, segment + 1) - departure(route, segment));
        LocalDate start = now.toLocalDate();
        long delay = Long.MAX_VALUE;
        for (int back = 0; back <= 4; back++) {
            LocalDate day = now.toLocalDate().minusDays(back);
            long late = ChronoUnit.MINUTES.between(day.atStartOfDay().plusMinutes((long) scheduled), now);
            if (Math.abs(late) < Math.abs(delay)) {
                delay = late;
                start = day;
            }
        }
        long elapsedMinutes = Math.max(1, ChronoUnit.MINUTES.between(start.atStartOfDay().plusMinutes(departure(route, 0)), now));

        JsonObject current = route.get(currentIndex);
        answer.addProperty("success", true);
        answer.addProperty("start_date", start.toString());
        answer.addProperty("source_code", text(route.get(0), "station_code"));
        answer.addProperty("current_station_code", text(current, "station_code"));
        answer.addProperty("current_station_name", text(current, "station_name"));
        answer.addProperty("current_station_state", atFrom || atTo ? "A" : "D");
        answer.addProperty("at_station", atFrom || atTo);
        answer.addProperty("is_left", !(atFrom || atTo));
        answer.addProperty("prev_stoppage_code", text(route.get(previousStop), "station_code"));
        answer.addProperty("prev_stoppage_name", text(route.get(previousStop), "station_name"));
        answer.addProperty("dist_prev_stoppage", String.valueOf(Math.max(0, covered - distance(route.get(previousStop)))));
        answer.addProperty("next_stoppage_code", text(route.get(nextStop), "station_code"));
        answer.addProperty("next_stoppage_name", text(route.get(nextStop), "station_name"));
        answer.addProperty("dist_next_stoppage", String.valueOf(Math.max(0, distance(route.get(nextStop)) - covered)));
        answer.addProperty("delay", Math.max(0, delay));
        answer.addProperty("eta", clock(start, (int) (arrival(route, nextStop) + Math.max(0, delay))));
        answer.addProperty("p_covered", (int) Math.round(covered * 100 / distance(route.get(last))));
        answer.addProperty("avg_speed", (int) Math.round(covered * 60 / elapsedMinutes));
        answer.addProperty("destination_sta", start.atStartOfDay().plusMinutes(arrival(route, last))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        answer.addProperty("message", "");
        JsonArray upcoming = new JsonArray();
        for (int i = currentIndex + 1; i <= last; i++) {
            JsonObject stop = new JsonObject();
            stop.addProperty("station_code", text(route.get(i), "station_code"));
            stop.addProperty("station_name", text(route.get(i), "station_name"));
            stop.addProperty("eta", clock(start, (int) (arrival(route, i) + Math.max(0, delay))));
            stop.addProperty("arrival_delay", Math.max(0, delay));
            stop.addProperty("departure_delay", Math.max(0, delay));
            stop.addProperty("day", route.get(i).get("day").getAsInt());
            upcoming.add(stop);
        }
        answer.add("upcoming_stops", upcoming);
        return answer;
    }

    // ---- related trains

    private JsonObject relatedTrains(String number, String fromCode, String toCode) {
        JsonArray related = new JsonArray();
        for (JsonObject train : trains()) {
            if (train.get("train_number").getAsString().equalsIgnoreCase(String.valueOf(number))) {
                continue;
            }
            List<JsonObject> route = route(train);
            int from = -1, to = -1;
            for (int i = 0; i < route.size(); i++) {
                String code = text(route.get(i), "station_code");
                if (code.equalsIgnoreCase(fromCode) && from < 0) {
                    from = i;
                } else if (code.equalsIgnoreCase(toCode) && from >= 0) {
                    to = i;
                }
            }
            if (from < 0 || to < 0) {
                continue;
            }
            LocalDate start = now().toLocalDate();
            JsonObject entry = new JsonObject();
            entry.addProperty("train_number", text(train, "train_number"));
            entry.addProperty("train_name", text(train, "train_name"));
            entry.addProperty("delay", String.valueOf(delay(train)));
            entry.addProperty("station_code", text(route.get(from), "station_code"));
            entry.addProperty("day", route.get(from).get("day").getAsInt());
            entry.addProperty("start_date", start.toString());
            entry.addProperty("sta", clock(start, arrival(route, from)));
            entry.addProperty("std", clock(start, departure(route, from)));
            related.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("trains", related);
        if (related.size() == 0) {
            answer.addProperty("no_train_found_msg", "No other trains run between " + fromCode + " and " + toCode + ".");
        }
        return answer;
    }

    // ---- traffic

    private JsonArray topTravelled(String number, int limit) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonElement element : data.object("pnr").getAsJsonArray("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (text(booking, "train_number").equalsIgnoreCase(String.valueOf(number))) {
                counts.merge(text(booking, "board_from") + "|" + text(booking, "board_to"), 1, Integer::sum);
            }
        }
        List<java.util.Map.Entry<String, Integer>> journeys = new ArrayList<>(counts.entrySet());
        journeys.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray top = new JsonArray();
        for (java.util.Map.Entry<String, Integer> journey : journeys.subList(0, Math.min(limit, journeys.size()))) {
            String[] codes = journey.getKey().split("\\|");
            JsonObject entry = new JsonObject();
            entry.addProperty("boarding_from_name", stationName(codes[0]));
            entry.addProperty("boarding_to_name", stationName(codes[1]));
            top.add(entry);
        }
        return top;
    }

    /** A station's name from the stations or the time tables, else its code. */
    private String stationName(String code) {
        JsonObject station = data.find("stations", "code", code);
        if (station != null) {
            return station.get("name").getAsString();
        }
        for (JsonObject train : trains()) {
            for (JsonObject stop : route(train)) {
                if (text(stop, "station_code").equalsIgnoreCase(code)) {
                    return text(stop, "station_name");
                }
            }
        }
        return code;
    }

    // ---- daily commute

    private JsonObject commute(String path) {
        String[] parts = path.substring(path.indexOf("/commuter/") + "/commuter/".length()).replace(".json", "").split("/");
        JsonObject answer = new JsonObject();
        String key = String.join("/", parts);
        if (path.contains("/delete/")) {
            answer.addProperty("success", commutes.remove(key));
            return answer;
        }
        JsonObject train = parts.length == 4 ? train(parts[1]) : null;
        int from = -1, to = -1;
        if (train != null) {
            List<JsonObject> route = route(train);
            for (int i = 0; i < route.size(); i++) {
                String code = text(route.get(i), "station_code");
                if (code.equalsIgnoreCase(parts[2]) && from < 0) {
                    from = i;
                } else if (code.equalsIgnoreCase(parts[3]) && from >= 0) {
                    to = i;
                }
            }
        }
        boolean saved = from >= 0 && to > from;
        if (saved) {
            commutes.add(key);
        }
        answer.addProperty("success", saved);
        return answer;
    }
}
