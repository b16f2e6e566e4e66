/*
 * Part of the stand-in for the app's backend servers (see BackendServer): local and metro trains of
 * the cities in data/local.json. Each line has its stations (minutes from the first one), its first
 * and last departure and how often a train leaves each end; every train of the day follows from
 * that, numbered PREFIX + direction (0 from the first station, 1 back) + its departure index. So:
 * - api/local_train_city.json: the cities with their services;
 * - metro/city_and_journey.json?selected_city: the cities and the local and metro stations of one;
 * - api/local_train.json?from&to&city&local_train_list=N and api/metro_trains.json?from_st_code&
 *   to_st_code&city&count=N: the route's cards: the next N trains from the time asked (the
 *   server's clock; after the last one, the next day's first ones), the city's events that have
 *   places at the route's stations, the city's line map and the route's latest alert;
 * - api/trains-between-station.json?from&to&city&local_train_list=N (answered through SeatEndpoints,
 *   which owns that path): the next N local trains between the two stations, at most a day's;
 * - metro/trains_btw_sta.json?from_st_code&to_st_code&city&count: the next metros;
 * - metro/schedule/TRAIN.json and m/schedule/TRAIN.json (through TimetableEndpoints): a metro's or
 *   a local train's time table;
 * - create_alert.json (posted alert), alert-local-metro.json?train_type&city: crowd alerts, kept in
 *   memory;
 * - api/station_events_count.json?...&station_from&station_to&city_events_id and
 *   api/station_events_details.json?station_code&city_events_id: an event's places by station;
 * - api/m/fav_routes.json: a saved route gets an id (routes are kept per app id).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers requests through answer(), which holds the lock on the shared DataStore while it picks a
 * handler by path. Any path it does not name, /api/m/fav_routes.json among them, falls through to
 * saveRoute. localTrainsBetween and localTrain are called from other endpoint classes, so they
 * take the same lock themselves. No train is stored: runs() rebuilds a line's day of Run objects
 * from its first departure, interval and last departure on each call, and next() keeps those
 * leaving the boarding station at or after the current minute that day, then fills up from the
 * start of the day's list. run() turns a number made of a prefix, a direction digit and a
 * three-digit sequence back into its Run. Posted alerts and saved routes are added to the shared
 * local JSON object, so later reads see them for as long as that object lives.
 */
public class LocalEndpoints extends Endpoints {

    private static final DateTimeFormatter ALERT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    public LocalEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/local_train_city.json", "/metro/city_and_journey.json", "/api/local_train.json",
                "/api/metro_trains.json", "/metro/trains_btw_sta.json", "/metro/schedule/", "/create_alert.json",
                "/alert-local-metro.json", "/api/station_events_count.json", "/api/station_events_details.json",
                "/api/m/fav_routes.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            String path = request.path;
            if (path.startsWith("/metro/schedule/")) {
                return metroSchedule(request.lastSegment());
            }
            switch (path) {
                case "/api/local_train_city.json":
                    return cities();
                case "/metro/city_and_journey.json":
                    return cityAndJourney(request.param("selected_city"));
                case "/api/local_train.json":
                    return routeCards(false, request.param("city"), request.param("from"), request.param("to"), count(request, "local_train_list"));
                case "/api/metro_trains.json":
                    return routeCards(true, request.param("city"), request.param("from_st_code"), request.param("to_st_code"), count(request, "count"));
                case "/metro/trains_btw_sta.json":
                    return metrosBetween(request.param("city"), request.param("from_st_code"), request.param("to_st_code"), count(request, "count"));
                case "/create_alert.json":
                    return createAlert(request);
                case "/alert-local-metro.json":
                    return alerts(request.param("city"), request.param("train_type"));
                case "/api/station_events_count.json":
                    return eventStations(request);
                case "/api/station_events_details.json":
                    return eventPlaces(request.param("station_code"), request.param("city_events_id"));
                default:
                    return saveRoute(request);
            }
        }
    }

    private JsonObject local() {
        return data.object("local");
    }

    private static int count(Request request, String name) {
        String value = request.param(name);
        return value == null ? 3 : Integer.parseInt(value);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static String clock(int minutes) {
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    // ---- cities and stations

    private JsonObject cities() {
        JsonObject answer = success();
        answer.add("local_train", local().getAsJsonArray("cities").deepCopy());
        return answer;
    }

    private JsonObject cityAndJourney(String selected) {
        JsonObject answer = success();
        JsonArray cities = new JsonArray();
        for (JsonElement element : local().getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("city_name", city.get("city"));
            row.add("has_locals", city.get("has_locals"));
            row.add("has_metro", city.get("has_metro"));
            cities.add(row);
        }
        answer.add("city", cities);
        answer.add("local_station_list", stationList(lines(false, selected)));
        answer.add("metro_station_list", stationList(lines(true, selected)));
        return answer;
    }

    private List<JsonObject> lines(boolean metro, String city) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : local().getAsJsonArray(metro ? "metro_lines" : "local_lines")) {
            if (element.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(String.valueOf(city))) {
                lines.add(element.getAsJsonObject());
            }
        }
        return lines;
    }

    private static JsonArray stationList(List<JsonObject> lines) {
        JsonArray stations = new JsonArray();
        for (JsonObject line : lines) {
            for (JsonElement element : line.getAsJsonArray("stations")) {
                JsonObject station = new JsonObject();
                station.add("name", element.getAsJsonObject().get("name"));
                station.add("code", element.getAsJsonObject().get("code"));
                stations.add(station);
            }
        }
        return stations;
    }

    private static int index(JsonObject line, String code) {
        JsonArray stations = line.getAsJsonArray("stations");
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                return i;
            }
        }
        return -1;
    }

    // ---- the trains of a line

    /** One train of a line: its number, direction and departure from its first station. */
    private static final class Run {
        final JsonObject line;
        final int direction;
        final int sequence;
        final int departure;

        Run(JsonObject line, int direction, int sequence) {
            this.line = line;
            this.direction = direction;
            this.sequence = sequence;
            this.departure = minutes(line.get("first").getAsString()) + sequence * line.get("every_min").getAsInt();
        }

        String number() {
            return line.get("number_prefix").getAsString() + direction + String.format("%03d", sequence);
        }

        JsonArray stations() {
            JsonArray stations = line.getAsJsonArray("stations");
            if (direction == 0) {
                return stations;
            }
            JsonArray reversed = new JsonArray();
            for (int i = stations.size() - 1; i >= 0; i--) {
                reversed.add(stations.get(i));
            }
            return reversed;
        }

        /** Minutes after midnight (may pass 1440) at which the train is at the station. */
        int at(JsonObject station) {
            int offset = station.get("min").getAsInt();
            if (direction == 1) {
                JsonArray stations = line.getAsJsonArray("stations");
                offset = stations.get(stations.size() - 1).getAsJsonObject().get("min").getAsInt() - offset;
            }
            return departure + offset;
        }

        String name() {
            JsonArray stations = stations();
            return stations.get(0).getAsJsonObject().get("name").getAsString() + " - "
                    + stations.get(stations.size() - 1).getAsJsonObject().get("name").getAsString() + " " + line.get("line").getAsString();
        }
    }

    private static List<Run> runs(JsonObject line, int direction) {
        List<Run> runs = new ArrayList<>();
        int last = minutes(line.get("last").getAsString());
        for (int sequence = 0; ; sequence++) {
            Run run = new Run(line, direction, sequence);
            if (run.departure > last) {
                return runs;
            }
            runs.add(run);
        }
    }

    /** The line of the city that serves both stations, with the direction from FROM to TO. */
    private JsonObject lineOf(boolean metro, String city, String from, String to) {
        for (JsonObject line : lines(metro, city)) {
            if (index(line, from) >= 0 && index(line, to) >= 0 && index(line, from) != index(line, to)) {
                return line;
            }
        }
        return null;
    }

    private static int direction(JsonObject line, String from, String to) {
        return index(line, from) < index(line, to) ? 0 : 1;
    }

    private static JsonObject station(JsonObject line, String code) {
        return line.getAsJsonArray("stations").get(index(line, code)).getAsJsonObject();
    }

    /** The next COUNT trains leaving FROM for TO from now, wrapping to the next day. */
    private static List<Run> next(JsonObject line, String from, String to, int count, int now) {
        List<Run> day = runs(line, direction(line, from, to));
        List<Run> next = new ArrayList<>();
        for (Run run : day) {
            if (next.size() < count && run.at(station(line, from)) % 1440 >= now && run.at(station(line, from)) < 1440) {
                next.add(run);
            }
        }
        for (int i = 0; next.size() < count && i < day.size(); i++) {
            next.add(day.get(i));
        }
        return next;
    }

    private static int waiting(Run run, JsonObject from, int now) {
        int at = run.at(from) % 1440;
        return at >= now ? at - now : at + 1440 - now;
    }

    private static int now() {
        LocalTime time = LocalTime.now();
        return time.getHour() * 60 + time.getMinute();
    }

    private static JsonObject metroRow(JsonObject line, Run run, String from, String to, String city, int now) {
        JsonObject board = station(line, from);
        JsonObject alight = station(line, to);
        JsonArray stations = run.stations();
        JsonObject row = new JsonObject();
        row.addProperty("train_number", run.number());
        row.addProperty("train_name", run.name());
        row.add("train_src", stations.get(0).getAsJsonObject().get("name"));
        row.add("train_dstn", stations.get(stations.size() - 1).getAsJsonObject().get("name"));
        row.addProperty("metro_train_city", city);
        row.add("from_station_code", board.get("code"));
        row.add("from_station_name", board.get("name"));
        row.add("to_station_code", alight.get("code"));
        row.add("to_station_name", alight.get("name"));
        row.addProperty("from_sta", clock(run.at(board)));
        row.addProperty("from_std", clock(run.at(board)));
        row.addProperty("to_sta", clock(run.at(alight)));
        row.addProperty("to_std", clock(run.at(alight)));
        row.addProperty("duration", String.valueOf(Math.abs(run.at(alight) - run.at(board))));
        row.addProperty("rem_min", String.valueOf(waiting(run, board, now)));
        return row;
    }

    // ---- route cards

    private JsonObject routeCards(boolean metro, String city, String from, String to, int count) {
        JsonObject line = lineOf(metro, city, from, to);
        JsonObject answer = success();
        JsonArray trains = new JsonArray();
        int now = now();
        if (line != null) {
            for (Run run : next(line, from, to, count, now)) {
                if (metro) {
                    trains.add(metroRow(line, run, from, to, city, now));
                } else {
                    JsonObject row = new JsonObject();
                    row.addProperty("train_number", run.number());
                    row.addProperty("train_name", run.name());
                    row.addProperty("from_sta", clock(run.at(station(line, from))));
                    row.addProperty("rem_min", String.valueOf(waiting(run, station(line, from), now)));
                    trains.add(row);
                }
            }
        } else {
            answer.addProperty("msg", "No " + (metro ? "metro" : "local train") + " runs between " + from + " and " + to);
        }
        answer.add(metro ? "metro_train" : "local_train", trains);

        JsonObject events = new JsonObject();
        JsonArray eventData = new JsonArray();
        if (line != null) {
            List<String> codes = routeCodes(line, from, to);
            for (JsonElement element : local().getAsJsonArray("events")) {
                JsonObject event = element.getAsJsonObject();
                if (event.get("city").getAsString().equalsIgnoreCase(city) && !placesAt(event, codes).isEmpty()) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"event_name", "event_title", "event_image_url", "event_id"}) {
                        row.add(field, event.get(field));
                    }
                    eventData.add(row);
                }
            }
        }
        events.addProperty("is_event", eventData.size() > 0);
        events.add("event_data", eventData);
        answer.add("events", events);

        JsonObject images = local().getAsJsonObject("images");
        for (String name : images.keySet()) {
            if (name.equalsIgnoreCase(city)) {
                answer.add("image_list", images.get(name).deepCopy());
            }
        }

        JsonObject alert = new JsonObject();
        JsonObject latest = null;
        for (JsonElement element : local().getAsJsonArray("alerts")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("train_type").getAsInt() == (metro ? 1 : 0) && String.valueOf(city).equalsIgnoreCase(text(candidate, "city"))
                    && String.valueOf(from).equalsIgnoreCase(text(candidate, "from_st_code")) && String.valueOf(to).equalsIgnoreCase(text(candidate, "to_st_code"))
                    && active(candidate)) {
                latest = candidate;
            }
        }
        alert.addProperty("is_alert", latest != null);
        if (latest != null) {
            alert.addProperty("alert_name", alertName(latest.get("alert_type").getAsInt()));
            alert.add("type", latest.get("alert_type"));
            alert.add("alert_message", latest.get("message"));
            alert.add("valid_to", latest.get("valid_to"));
        }
        answer.add("alert", alert);
        return answer;
    }

    private static List<String> routeCodes(JsonObject line, String from, String to) {
        List<String> codes = new ArrayList<>();
        int a = index(line, from);
        int b = index(line, to);
        for (int i = Math.min(a, b); i <= Math.max(a, b); i++) {
            codes.add(line.getAsJsonArray("stations").get(i).getAsJsonObject().get("code").getAsString());
        }
        if (a > b) {
            java.util.Collections.reverse(codes);
        }
        return codes;
    }

    private static List<JsonObject> placesAt(JsonObject event, List<String> codes) {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement element : event.getAsJsonArray("places")) {
            if (codes.contains(element.getAsJsonObject().get("station_code").getAsString())) {
                places.add(element.getAsJsonObject());
            }
        }
        return places;
    }

    // ---- trains between stations

    /**
     * The next COUNT local trains from FROM to TO (at most a day's), from the time asked, as the
     * local train lists read them.
     */
    JsonArray localTrainsBetween(String city, String from, String to, int count) {
        synchronized (data) {
            JsonArray trains = new JsonArray();
            JsonObject line = lineOf(false, city, from, to);
            if (line == null) {
                return trains;
            }
            JsonObject board = station(line, from);
            JsonObject alight = station(line, to);
            int day = runs(line, direction(line, from, to)).size();
            for (Run run : next(line, from, to, Math.min(count, day), now())) {
                JsonObject row = new JsonObject();
                row.addProperty("train_number", run.number());
                row.addProperty("train_name", run.name());
                row.addProperty("extended_train_name", run.name() + " (" + city + ")");
                row.addProperty("from_sta", clock(run.at(board)));
                row.addProperty("from_std", clock(run.at(board)));
                row.addProperty("to_sta", clock(run.at(alight)));
                row.addProperty("from_day", 1 + run.at(board) / 1440);
                row.addProperty("to_day", 1 + run.at(alight) / 1440);
                row.add("from", board.get("code"));
                row.add("to", alight.get("code"));
                row.addProperty("is_local", true);
                row.add("run_days", line.get("run_days").deepCopy());
                trains.add(row);
            }
            return trains;
        }
    }

    private JsonObject metrosBetween(String city, String from, String to, int count) {
        JsonObject line = lineOf(true, city, from, to);
        JsonObject answer = success();
        JsonArray trains = new JsonArray();
        int now = now();
        if (line != null) {
            for (Run run : next(line, from, to, count, now)) {
                trains.add(metroRow(line, run, from, to, city, now));
            }
        } else {
            answer.addProperty("msg", "No metro runs between " + from + " and " + to);
        }
        answer.add("metro_train", trains);
        return answer;
    }

    // ---- time tables

    /** The run whose number is NUMBER, among the lines of one kind; null if none. */
    private Run run(boolean metro, String number) {
        for (JsonElement element : local().getAsJsonArray(metro ? "metro_lines" : "local_lines")) {
            JsonObject line = element.getAsJsonObject();
            String prefix = line.get("number_prefix").getAsString();
            if (number != null && number.length() == prefix.length() + 4 && number.startsWith(prefix)) {
                int direction = number.charAt(prefix.length()) - '0';
                int sequence = Integer.parseInt(number.substring(prefix.length() + 1));
                if ((direction == 0 || direction == 1) && sequence < runs(line, direction).size()) {
                    return new Run(line, direction, sequence);
                }
            }
        }
        return null;
    }

    private JsonObject metroSchedule(String number) throws Failure {
        Run run = run(true, number);
        if (run == null) {
            throw new Failure(404, "no metro " + number);
        }
        JsonArray stations = run.stations();
        JsonObject timeTable = new JsonObject();
        timeTable.addProperty("train_name", run.name());
        timeTable.addProperty("run_days", "Mon,Tue,Wed,Thu,Fri,Sat,Sun");
        timeTable.add("train_src", stations.get(0).getAsJsonObject().get("name"));
        timeTable.add("train_dstn", stations.get(stations.size() - 1).getAsJsonObject().get("name"));
        timeTable.add("train_src_code", stations.get(0).getAsJsonObject().get("code"));
        timeTable.add("train_dstn_code", stations.get(stations.size() - 1).getAsJsonObject().get("code"));
        JsonArray route = new JsonArray();
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            JsonObject stop = new JsonObject();
            stop.add("station_code", station.get("code"));
            stop.add("station_name", station.get("name"));
            stop.add("elevation", station.get("elevation"));
            stop.add("route_type", run.line.get("line"));
            stop.addProperty("sta", clock(run.at(station)));
            stop.addProperty("std", clock(run.at(station)));
            stop.add("lat", station.get("lat"));
            stop.add("lng", station.get("lng"));
            route.add(stop);
        }
        timeTable.add("metro_route", route);
        JsonObject answer = success();
        answer.add("time_table", timeTable);
        return answer;
    }

    /** A local train in the form of data/timetable.json's trains; null if NUMBER is none. */
    JsonObject localTrain(String number) {
        synchronized (data) {
            Run run = run(false, number);
            if (run == null) {
                return null;
            }
            JsonObject train = new JsonObject();
            train.addProperty("train_number", number);
            train.addProperty("train_name", run.name());
            train.addProperty("run_days", String.join(",", names(run.line.getAsJsonArray("run_days"))));
            train.addProperty("is_local", true);
            JsonArray route = new JsonArray();
            JsonArray stations = run.stations();
            int first = run.at(stations.get(0).getAsJsonObject());
            for (int i = 0; i < stations.size(); i++) {
                JsonObject station = stations.get(i).getAsJsonObject();
                int at = run.at(station);
                JsonObject stop = new JsonObject();
                stop.add("station_code", station.get("code"));
                stop.add("station_name", station.get("name"));
                stop.addProperty("sta_min", i == 0 ? 0 : at % 1440);
                stop.addProperty("std_min", i == stations.size() - 1 ? 0 : at % 1440);
                stop.addProperty("day", 1 + at / 1440);
                stop.addProperty("platform_number", 0);
                stop.addProperty("distance_from_source", Math.abs(at - first));
                stop.addProperty("stop", true);
                route.add(stop);
            }
            train.add("route", route);
            return train;
        }
    }

    private static List<String> names(JsonArray array) {
        List<String> names = new ArrayList<>();
        for (JsonElement element : array) {
            names.add(element.getAsString());
        }
        return names;
    }

    // ---- alerts

    private static String alertName(int type) {
        switch (type) {
            case 1:
                return "Service disruption";
            case 3:
                return "Ticket check";
            default:
                return "Other alert";
        }
    }

    private static boolean active(JsonObject alert) {
        OffsetDateTime now = OffsetDateTime.now();
        return !OffsetDateTime.parse(alert.get("valid_from").getAsString(), ALERT_TIME).isAfter(now)
                && OffsetDateTime.parse(alert.get("valid_to").getAsString(), ALERT_TIME).isAfter(now);
    }

    private JsonObject cityOfStations(boolean metro, String from, String to) {
        for (JsonElement element : local().getAsJsonArray(metro ? "metro_lines" : "local_lines")) {
            JsonObject line = element.getAsJsonObject();
            if (index(line, from) >= 0 && index(line, to) >= 0) {
                return line;
            }
        }
        return null;
    }

    /** A posted alert, kept for two hours; the route's stations must be on one line. */
    private JsonObject createAlert(Request request) throws Failure {
        String from = request.param("from_st_code");
        String to = request.param("to_st_code");
        String message = request.param("message");
        String type = request.param("alert_type");
        boolean metro = "1".equals(request.param("train_type"));
        JsonObject line = cityOfStations(metro, from, to);
        JsonObject answer = success();
        JsonObject result = new JsonObject();
        if (request.param("user_id") == null) {
            throw new Failure(401, "user_id is required");
        } else if (line == null || message == null || type == null) {
            result.addProperty("add_alert", false);
            result.addProperty("msg", message == null ? "Please describe the alert" : "No " + (metro ? "metro" : "local") + " line runs between " + from + " and " + to);
        } else {
            OffsetDateTime now = OffsetDateTime.now().withNano(0);
            JsonObject alert = new JsonObject();
            alert.add("city", line.get("city"));
            alert.addProperty("train_type", metro ? 1 : 0);
            alert.addProperty("alert_type", Integer.parseInt(type));
            alert.addProperty("from_st_code", station(line, from).get("code").getAsString());
            alert.addProperty("to_st_code", station(line, to).get("code").getAsString());
            alert.addProperty("message", message);
            alert.addProperty("user_type", 0);
            alert.addProperty("user_id", request.param("user_id"));
            alert.addProperty("valid_from", now.format(ALERT_TIME));
            alert.addProperty("valid_to", now.plusHours(2).format(ALERT_TIME));
            local().getAsJsonArray("alerts").add(alert);
            result.addProperty("add_alert", true);
            result.addProperty("msg", "Your alert is broadcast to travellers from " + station(line, from).get("name").getAsString()
                    + " to " + station(line, to).get("name").getAsString());
        }
        answer.add("alert", result);
        return answer;
    }

    /** The city's active alerts of one kind (0 local, 1 metro), the latest first. */
    private JsonObject alerts(String city, String trainType) {
        JsonObject answer = success();
        List<JsonObject> rows = new ArrayList<>();
        int type = trainType == null ? 0 : Integer.parseInt(trainType);
        for (JsonElement element : local().getAsJsonArray("alerts")) {
            JsonObject alert = element.getAsJsonObject();
            if (alert.get("train_type").getAsInt() != type || !String.valueOf(city).equalsIgnoreCase(text(alert, "city")) || !active(alert)) {
                continue;
            }
            JsonObject line = cityOfStations(type == 1, text(alert, "from_st_code"), text(alert, "to_st_code"));
            JsonObject row = new JsonObject();
            row.addProperty("alert_type", alertName(alert.get("alert_type").getAsInt()));
            row.add("from_st_code", alert.get("from_st_code"));
            row.add("from_st_name", station(line, text(alert, "from_st_code")).get("name"));
            row.add("to_st_code", alert.get("to_st_code"));
            row.add("to_st_name", station(line, text(alert, "to_st_code")).get("name"));
            row.add("valid_from", alert.get("valid_from"));
            row.add("valid_to", alert.get("valid_to"));
            row.add("message", alert.get("message"));
            row.add("user_type", alert.get("user_type"));
            row.addProperty("train_type", type == 1 ? "metro" : "local");
            rows.add(0, row);
        }
        JsonArray alerts = new JsonArray();
        rows.forEach(alerts::add);
        answer.add("alert", alerts);
        return answer;
    }

    // ---- events

    private JsonObject event(String id) throws Failure {
        for (JsonElement element : local().getAsJsonArray("events")) {
            if (element.getAsJsonObject().get("event_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "no event " + id);
    }

    /** The route's stations (in travel order) that have places of the event, with their count. */
    private JsonObject eventStations(Request request) throws Failure {
        JsonObject event = event(request.param("city_events_id"));
        boolean metro = "metro".equals(request.param("train_type"));
        String from = request.param("station_from");
        String to = request.param("station_to");
        JsonObject line = lineOf(metro, event.get("city").getAsString(), from, to);
        JsonArray stations = new JsonArray();
        if (line != null) {
            for (String code : routeCodes(line, from, to)) {
                List<String> one = new ArrayList<>();
                one.add(code);
                int places = placesAt(event, one).size();
                if (places > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("station_code", code);
                    row.add("station_name", station(line, code).get("name"));
                    row.add("city_events_id", event.get("event_id"));
                    row.addProperty("total_location", places);
                    stations.add(row);
                }
            }
        }
        JsonObject answer = success();
        answer.add("station_events", stations);
        return answer;
    }

    /** The event's places at one station, each with its distance from the station in km. */
    private JsonObject eventPlaces(String code, String id) throws Failure {
        JsonObject event = event(id);
        JsonObject station = null;
        for (JsonObject line : lines(false, event.get("city").getAsString())) {
            station = index(line, code) >= 0 ? station(line, code) : station;
        }
        for (JsonObject line : lines(true, event.get("city").getAsString())) {
            station = index(line, code) >= 0 ? station(line, code) : station;
        }
        if (station == null) {
            throw new Failure(404, "no station " + code + " in " + event.get("city").getAsString());
        }
        JsonArray places = new JsonArray();
        List<String> one = new ArrayList<>();
        one.add(code.toUpperCase());
        for (JsonObject place : placesAt(event, one)) {
            JsonObject row = place.deepCopy();
            row.add("city_events_id", event.get("event_id"));
            double km = distance(station.get("lat").getAsDouble(), station.get("lng").getAsDouble(),
                    place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            row.addProperty("distance", String.format("%.1f km", km));
            places.add(row);
        }
        JsonObject answer = success();
        answer.add("special_img", event.get("special_img"));
        answer.add("station_events_deails", places);
        return answer;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- saved routes

    /** Saves (or, with is_delete, removes) a user's route; the answer names the route's id. */
    private JsonObject saveRoute(Request request) throws Failure {
        String appId = request.param("app_id");
        String from = request.param("from_station_code");
        String to = request.param("to_station_code");
        boolean metro = "true".equals(request.param("is_metro"));
        if (appId == null) {
            throw new Failure(400, "app_id is required");
        }
        if (lineOf(metro, request.param("city"), from, to) == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("msg", "No route from " + from + " to " + to + " in " + request.param("city"));
            return answer;
        }
        JsonObject routes = local().has("saved_routes") ? local().getAsJsonObject("saved_routes") : new JsonObject();
        local().add("saved_routes", routes);
        JsonArray mine = routes.has(appId) ? routes.getAsJsonArray(appId) : new JsonArray();
        routes.add(appId, mine);
        JsonObject route = null;
        for (JsonElement element : mine) {
            JsonObject candidate = element.getAsJsonObject();
            if (from.equalsIgnoreCase(text(candidate, "from")) && to.equalsIgnoreCase(text(candidate, "to")) && metro == candidate.get("metro").getAsBoolean()) {
                route = candidate;
            }
        }
        if ("true".equals(request.param("is_delete"))) {
            if (route != null) {
                mine.remove(route);
            }
        } else if (route == null) {
            route = new JsonObject();
            route.addProperty("route_id", appId + "-" + (metro ? "M" : "L") + "-" + from.toUpperCase() + "-" + to.toUpperCase());
            route.addProperty("from", from);
            route.addProperty("to", to);
            route.addProperty("metro", metro);
            mine.add(route);
        }
        if (route != null) {
            route.addProperty("tag", request.param("tag"));
        }
        JsonObject answer = success();
        answer.addProperty("route_id", route == null ? "" : route.get("route_id").getAsString());
        return answer;
    }
}
