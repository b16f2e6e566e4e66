/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the train-information
 * family that the seat-availability, between-stations, at-station and fare screens call. Every
 * answer is computed from the timetable, seats and fare tables of data/seat.json and the station
 * names of data/stations.json:
 * - api/seat/availibility/TRAIN/DATE/FROM/TO/CLASS/QUOTA.json: six run dates from DATE, each with
 *   the class's free seats or waiting list (the quota's share of the seats less the bookings of
 *   that weekday) and the chance of confirmation, and the same for the train's next class;
 * - api/trains-between-station.json?from&to: the trains that stop at FROM and later at TO, with
 *   times, run days and the fare of each class, and the bus cities of the route where the bus
 *   service (data/bus.json) serves both stations' cities; with city and local_train_list, the city's
 *   next local trains (LocalEndpoints);
 * - api/current_seat_availability_in_next_four_hour.json?from&to: the trains leaving FROM in the
 *   next four hours (going to TO, when one is given) with today's free seats by class;
 * - api/train_at_station/STATION/TO/HOURS.json: the trains due at STATION within HOURS from now
 *   (and going on to TO, when one is given), each with the day its run started (yyyy-MM-dd, as the
 *   running status takes it); now is LiveEndpoints.now();
 * - api/matrix_for_fare_system.json?train_number: the fare tables with the train's route;
 * - wisdoms-api/top-five-route-from-a-station?station_code: the (at most five) stations that the
 *   most trains from the station go on to;
 * - station/search?q: the stations whose code or name holds the text;
 * - mobile/trainsearch.json?q: the trains whose number or name holds the text, as [number, name, change number];
 * - api/train_number_and_name.json, api/city-station-list.json: the master lists that the app keeps for
 *   searching offline: every train of the data files (seat, time table, live status) by number and name,
 *   and the cities (type 1) and stations (type 2) of data/stations.json, a city's id its place in the
 *   sorted list of cities.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeatEndpoints extends Endpoints {

    static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    public SeatEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/seat/availibility/", "/api/trains-between-station.json", "/api/train_at_station/",
                "/api/current_seat_availability_in_next_four_hour.json", "/api/matrix_for_fare_system.json", "/station/search",
                "/wisdoms-api/top-five-route-from-a-station", "/api/train_number_and_name.json", "/api/city-station-list.json",
                "/mobile/trainsearch.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        if (request.path.startsWith("/api/seat/availibility/")) {
            return seatAvailability(segments(request, "/api/seat/availibility/"));
        } else if (request.path.startsWith("/api/trains-between-station") && request.param("local_train_list") != null) {
            return new LocalEndpoints(data).localTrainsBetween(request.param("city"), request.param("from"), request.param("to"),
                    Integer.parseInt(request.param("local_train_list")));
        } else if (request.path.startsWith("/api/trains-between-station")) {
            return trainsBetween(request.param("from"), request.param("to"));
        } else if (request.path.startsWith("/api/train_at_station/")) {
            return trainsAtStation(segments(request, "/api/train_at_station/"));
        } else if (request.path.startsWith("/api/current_seat_availability")) {
            return currentAvailability(request.param("from"), request.param("to"));
        } else if (request.path.startsWith("/api/matrix_for_fare_system")) {
            return fareSystem(request.param("train_number"));
        } else if (request.path.startsWith("/mobile/trainsearch")) {
            return trainSearch(request.param("q"));
        } else if (request.path.startsWith("/api/train_number_and_name")) {
            return allTrains();
        } else if (request.path.startsWith("/api/city-station-list")) {
            return citiesAndStations();
        } else if (request.path.startsWith("/wisdoms-api/top-five-route-from-a-station")) {
            return topDestinations(request.param("station_code"));
        }
        return stationSearch(request.param("q"));
    }

    /** The path's segments after the prefix, the last without its extension. */
    private static String[] segments(Request request, String prefix) {
        String rest = request.path.substring(prefix.length());
        if (rest.endsWith(".json")) {
            rest = rest.substring(0, rest.length() - 5);
        }
        return rest.split("/", -1);
    }

    // ---- seat availability ----

    private JsonElement seatAvailability(String[] args) throws Failure {
        if (args.length < 6) {
            return error("Train, date, stations, class and quota are needed", 202);
        }
        JsonObject train = train(args[0]);
        if (train == null) {
            return error("No train numbered " + args[0], 201);
        }
        LocalDate date = date(args[1]);
        if (date == null) {
            return error("Journey date not understood: " + args[1], 202);
        }
        if (date.isBefore(LocalDate.now())) {
            return error("The journey date " + args[1] + " is in the past", 201);
        }
        int from = stop(train, args[2]);
        int to = stop(train, args[3]);
        if (from < 0 || to < 0 || to <= from) {
            return error("Train " + args[0] + " does not run from " + args[2] + " to " + args[3], 201);
        }
        String travelClass = args[4].toUpperCase(Locale.ENGLISH);
        JsonObject seats = train.getAsJsonObject("seats");
        if (!seats.has(travelClass)) {
            return error("Train " + args[0] + " has no class " + travelClass, 201);
        }
        String quota = args[5].toUpperCase(Locale.ENGLISH);
        String nextClass = nextClass(seats, travelClass);

        JsonObject classes = data.object("seat").getAsJsonObject("classes");
        JsonObject header = new JsonObject();
        header.addProperty("0", "Date");
        header.addProperty("1", classes.get(travelClass).getAsString());
        if (nextClass != null) {
            header.addProperty("2", classes.get(nextClass).getAsString());
        }
        JsonArray rows = new JsonArray();
        LocalDate day = date;
        for (int n = 0; n < 60 && rows.size() < 6; n++, day = day.plusDays(1)) {
            if (!runs(train, day)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Date (DD-MM-YYYY)", day.format(DAY_MONTH_YEAR));
            row.addProperty(classes.get(travelClass).getAsString(), status(train, travelClass, quota, day));
            row.addProperty("conf_prb", probability(status(train, travelClass, quota, day)));
            if (nextClass != null) {
                row.addProperty(classes.get(nextClass).getAsString(), status(train, nextClass, quota, day));
                row.addProperty("second_conf_prb", probability(status(train, nextClass, quota, day)));
            }
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonArray headers = new JsonArray();
        headers.add(header);
        answer.add("header_array", headers);
        answer.add("seat_availibility", rows);
        answer.addProperty("primary_is_match", true);
        answer.addProperty("make_bus_call", false);
        return answer;
    }

    /** Free seats ("AVAILABLE-n") or the waiting list ("WL n") of a class and quota on a day. */
    String status(JsonObject train, String travelClass, String quota, LocalDate day) {
        int seats = train.getAsJsonObject("seats").get(travelClass).getAsInt();
        JsonObject booked = train.getAsJsonObject("booked").getAsJsonObject(weekday(day));
        int taken = booked != null && booked.has(travelClass) ? booked.get(travelClass).getAsInt() : 0;
        // the general quota holds 80 % of the seats, tatkal 15 %, the others 5 % each; bookings
        // fall on the quotas in the same shares
        int share = quota.equals("GN") ? 80 : quota.equals("TQ") ? 15 : 5;
        int free = seats * share / 100 - taken * share / 100;
        return free > 0 ? "AVAILABLE-" + free : "WL " + (1 - free);
    }

    /** The chance of a confirmed seat: HIGH with seats free, MED up to 20 on the waiting list, LOW beyond. */
    static String probability(String status) {
        if (status.startsWith("AVAILABLE")) {
            return "HIGH";
        }
        return Integer.parseInt(status.substring(3)) <= 20 ? "MED" : "LOW";
    }

    private static String nextClass(JsonObject seats, String travelClass) {
        List<String> names = new ArrayList<>(seats.keySet());
        int at = names.indexOf(travelClass);
        return names.size() < 2 ? null : names.get((at + 1) % names.size());
    }

    // ---- trains between stations ----

    private JsonElement trainsBetween(String from, String to) throws Failure {
        if (station(from) == null || station(to) == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("message", "Unknown station " + (station(from) == null ? from : to));
            answer.add("train_between_stations", new JsonArray());
            return answer;
        }
        JsonArray trains = new JsonArray();
        for (JsonElement element : data.object("seat").getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            int at = stop(train, from);
            int until = stop(train, to);
            if (at < 0 || until <= at) {
                continue;
            }
            JsonObject board = route(train).get(at).getAsJsonObject();
            JsonObject leave = route(train).get(until).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("train_number", train.get("number").getAsString());
            row.addProperty("train_name", train.get("name").getAsString());
            row.addProperty("train_type", train.get("type").getAsString());
            row.addProperty("from", from.toUpperCase(Locale.ENGLISH));
            row.addProperty("to", to.toUpperCase(Locale.ENGLISH));
            row.addProperty("from_station_name", station(from).get("name").getAsString());
            row.addProperty("to_station_name", station(to).get("name").getAsString());
            row.addProperty("from_std", board.get("dep").getAsString());
            row.addProperty("from_sta", board.has("arr") ? board.get("arr").getAsString() : board.get("dep").getAsString());
            row.addProperty("to_sta", leave.get("arr").getAsString());
            row.addProperty("from_day", board.get("day").getAsInt());
            row.addProperty("to_day", leave.get("day").getAsInt());
            row.addProperty("duration", minutes(leave, "arr") - minutes(board, "dep"));
            JsonArray runDays = new JsonArray();
            for (JsonElement day : train.getAsJsonArray("run_days")) {
                runDays.add(day.getAsString().charAt(0) + day.getAsString().substring(1).toLowerCase(Locale.ENGLISH));
            }
            row.add("run_days", runDays);
            row.addProperty("on_time_rating", train.get("on_time_rating").getAsInt());
            row.addProperty("special_train", false);
            row.addProperty("is_local", false);
            int km = leave.get("km").getAsInt() - board.get("km").getAsInt();
            JsonArray classTypes = new JsonArray();
            for (String travelClass : train.getAsJsonObject("seats").keySet()) {
                JsonObject classType = new JsonObject();
                classType.addProperty("coach_type", travelClass);
                classType.addProperty("fare", String.valueOf(fare(train, travelClass, km)));
                classTypes.add(classType);
            }
            row.add("class_type", classTypes);
            trains.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("train_between_stations", trains);
        JsonObject fromCity = busCity(station(from).get("city").getAsString());
        JsonObject toCity = busCity(station(to).get("city").getAsString());
        if (fromCity != null && toCity != null) {
            JsonObject buses = new JsonObject();
            buses.addProperty("is_bus", 1);
            buses.add("bus_from_city", fromCity.get("city_name"));
            buses.add("bus_to_city", toCity.get("city_name"));
            buses.add("bus_from_city_id", fromCity.get("city_id"));
            buses.add("bus_to_city_id", toCity.get("city_id"));
            answer.add("bus_data", buses);
        }
        return answer;
    }

    /** The bus service's city of this name, null if buses don't serve it. */
    private JsonObject busCity(String name) {
        for (JsonElement city : data.object("bus").getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get("city_name").getAsString().equalsIgnoreCase(name)) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    /** The adult fare of a class over a distance: base rate by distance band, reservation and superfast charges. */
    int fare(JsonObject train, String travelClass, int km) {
        JsonObject fare = data.object("seat").getAsJsonObject("fare");
        int column = -1;
        JsonArray coaches = fare.getAsJsonArray("coach_matrix");
        for (int i = 0; i < coaches.size(); i++) {
            if (coaches.get(i).getAsString().equals(travelClass)) {
                column = i;
            }
        }
        if (column < 0) {
            return 0;
        }
        double total = 0;
        for (JsonElement band : fare.getAsJsonArray("base_charge_matrix")) {
            JsonObject b = band.getAsJsonObject();
            if (km > b.get("from_km").getAsDouble() && km <= b.get("to_km").getAsDouble()) {
                total = km * b.getAsJsonArray("coach_fare").get(column).getAsDouble();
            }
        }
        for (JsonElement charge : fare.getAsJsonArray("additional_charge_matrix")) {
            JsonObject c = charge.getAsJsonObject();
            String type = c.get("train_type").getAsString();
            if (type.equals("ALL") || type.equals(train.get("type").getAsString())) {
                total += c.getAsJsonArray("fare").get(column).getAsInt();
            }
        }
        return (int) Math.round(total);
    }

    // ---- seats now ----

    private JsonElement currentAvailability(String from, String to) {
        JsonArray trains = new JsonArray();
        if (station(from) == null) {
            return trains;
        }
        String destination = to == null || to.equals("null") ? null : to;
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : data.object("seat").getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            int stop = stop(train, from);
            JsonArray route = route(train);
            if (stop < 0 || stop == route.size() - 1 || (destination != null && stop(train, destination) <= stop)) {
                continue;
            }
            JsonObject halt = route.get(stop).getAsJsonObject();
            for (int back = -3; back <= 0; back++) {
                LocalDate start = now.toLocalDate().plusDays(back);
                LocalDateTime leaves = LocalDateTime.of(start.plusDays(halt.get("day").getAsInt() - 1), LocalTime.parse(halt.get("dep").getAsString()));
                if (runs(train, start) && !leaves.isBefore(now) && leaves.isBefore(now.plusHours(4))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("train_number", train.get("number").getAsString());
                    row.addProperty("train_name", train.get("name").getAsString());
                    row.addProperty("source_station", from.toUpperCase(Locale.ENGLISH));
                    row.addProperty("destination_station", destination != null ? destination.toUpperCase(Locale.ENGLISH)
                            : route.get(route.size() - 1).getAsJsonObject().get("code").getAsString());
                    row.addProperty("source_time", halt.get("dep").getAsString());
                    for (String travelClass : new String[]{"1A", "2A", "FC", "3A", "CC", "SL", "2S"}) {
                        row.addProperty(travelClass, train.getAsJsonObject("seats").has(travelClass)
                                ? status(train, travelClass, "GN", start) : "-");
                    }
                    trains.add(row);
                }
            }
        }
        return trains;
    }

    // ---- trains at a station ----

    private JsonElement trainsAtStation(String[] args) throws Failure {
        String at = args.length > 0 ? args[0] : null;
        String to = args.length > 1 && !args[1].isEmpty() && !args[1].equals("null") ? args[1] : null;
        if (station(at) == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("show_captcha", false);
            return answer;
        }
        int hours = args.length > 2 ? Integer.parseInt(args[2].trim()) : 4;
        LocalDateTime now = LiveEndpoints.now();
        JsonArray trains = new JsonArray();
        for (JsonElement element : data.object("seat").getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            int stop = stop(train, at);
            if (stop < 0 || (to != null && stop(train, to) <= stop)) {
                continue;
            }
            JsonObject halt = route(train).get(stop).getAsJsonObject();
            String time = halt.has("arr") ? halt.get("arr").getAsString() : halt.get("dep").getAsString();
            // the next time the train is due here, from a start on a run day
            LocalDateTime due = null;
            for (int back = -3; back <= 1 && due == null; back++) {
                LocalDate start = now.toLocalDate().plusDays(back);
                LocalDateTime when = LocalDateTime.of(start.plusDays(halt.get("day").getAsInt() - 1), LocalTime.parse(time));
                if (runs(train, start) && !when.isBefore(now) && when.isBefore(now.plusHours(hours))) {
                    due = when;
                    JsonObject row = new JsonObject();
                    row.addProperty("number", train.get("number").getAsString());
                    row.addProperty("name", train.get("name").getAsString());
                    row.addProperty("start_date", start.toString());
                    row.addProperty("sta", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                    row.addProperty("eta", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                    row.addProperty("delay_arr", "0");
                    row.addProperty("platform_number", halt.get("platform").getAsInt());
                    trains.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("static_data", false);
        answer.addProperty("show_captcha", false);
        answer.add("all_trains", trains);
        return answer;
    }

    // ---- fare tables ----

    private JsonElement fareSystem(String number) {
        JsonObject train = train(number);
        JsonObject answer = new JsonObject();
        if (train == null) {
            answer.addProperty("success", false);
            return answer;
        }
        JsonObject system = data.object("seat").getAsJsonObject("fare").deepCopy();
        JsonArray charges = new JsonArray();
        for (JsonElement charge : system.getAsJsonArray("additional_charge_matrix")) {
            String type = charge.getAsJsonObject().get("train_type").getAsString();
            if (type.equals("ALL") || type.equals(train.get("type").getAsString())) {
                charges.add(charge);
            }
        }
        system.add("additional_charge_matrix", charges);
        JsonArray routeData = new JsonArray();
        for (JsonElement element : route(train)) {
            JsonObject halt = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("station_code", halt.get("code").getAsString());
            row.addProperty("station_name", station(halt.get("code").getAsString()).get("name").getAsString());
            row.addProperty("distance_from_source", halt.get("km").getAsDouble());
            row.addProperty("sta_min", minutes(halt, halt.has("arr") ? "arr" : "dep"));
            routeData.add(row);
        }
        system.add("route_data", routeData);
        JsonArray systems = new JsonArray();
        systems.add(system);
        answer.addProperty("success", true);
        answer.add("fare_system", systems);
        return answer;
    }

    // ---- top destinations ----

    private JsonElement topDestinations(String from) {
        java.util.Map<String, Integer> trainsTo = new java.util.TreeMap<>();
        for (JsonElement element : data.object("seat").getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            int stop = stop(train, from);
            JsonArray route = route(train);
            for (int i = stop < 0 ? route.size() : stop + 1; i < route.size(); i++) {
                trainsTo.merge(route.get(i).getAsJsonObject().get("code").getAsString(), 1, Integer::sum);
            }
        }
        List<String> destinations = new ArrayList<>(trainsTo.keySet());
        destinations.sort((a, b) -> trainsTo.get(b) - trainsTo.get(a));
        JsonArray top = new JsonArray();
        for (String destination : destinations.subList(0, Math.min(5, destinations.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("from_station", from.toUpperCase(Locale.ENGLISH));
            row.addProperty("to_station", destination);
            top.add(row);
        }
        return top;
    }

    // ---- master lists ----

    private JsonElement trainSearch(String text) {
        String query = text == null ? "" : text.toLowerCase(Locale.ENGLISH);
        JsonArray found = new JsonArray();
        for (JsonElement element : allTrains().getAsJsonObject().getAsJsonArray("train_list")) {
            JsonObject train = element.getAsJsonObject();
            if (train.get("number").getAsString().contains(query) || train.get("name").getAsString().toLowerCase(Locale.ENGLISH).contains(query)) {
                JsonArray row = new JsonArray();
                row.add(train.get("number"));
                row.add(train.get("name"));
                row.add(train.get("change_number"));
                found.add(row);
            }
        }
        return found;
    }

    private JsonElement allTrains() {
        java.util.Map<String, String> names = new java.util.TreeMap<>();
        for (String file : new String[]{"seat", "timetable", "live"}) {
            JsonElement trains = data.object(file).get("trains");
            for (JsonElement element : trains.getAsJsonArray()) {
                JsonObject train = element.getAsJsonObject();
                String number = train.has("number") ? train.get("number").getAsString() : train.get("train_number").getAsString();
                names.putIfAbsent(number, train.has("name") ? train.get("name").getAsString() : train.get("train_name").getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, String> train : names.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("number", train.getKey());
            row.addProperty("name", train.getValue());
            row.addProperty("change_number", "");
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("train_list", list);
        return answer;
    }

    private JsonElement citiesAndStations() {
        java.util.TreeSet<String> cities = new java.util.TreeSet<>();
        for (JsonElement element : data.array("stations")) {
            cities.add(element.getAsJsonObject().get("city").getAsString());
        }
        List<String> cityIds = new ArrayList<>(cities);
        JsonArray list = new JsonArray();
        for (String city : cityIds) {
            JsonObject row = new JsonObject();
            row.addProperty("type", 1);
            row.addProperty("city_id", cityIds.indexOf(city) + 1);
            row.addProperty("name", city);
            row.addProperty("code", "");
            list.add(row);
        }
        for (JsonElement element : data.array("stations")) {
            JsonObject station = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("type", 2);
            row.addProperty("city_id", cityIds.indexOf(station.get("city").getAsString()) + 1);
            row.addProperty("name", station.get("name").getAsString());
            row.addProperty("code", station.get("code").getAsString());
            row.addProperty("is_geo_enabled", false);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("city_station_list", list);
        return answer;
    }

    // ---- station search ----

    private JsonElement stationSearch(String text) {
        JsonArray found = new JsonArray();
        String query = text == null ? "" : text.toLowerCase(Locale.ENGLISH);
        for (JsonElement element : data.array("stations")) {
            JsonObject station = element.getAsJsonObject();
            if (station.get("code").getAsString().toLowerCase(Locale.ENGLISH).contains(query)
                    || station.get("name").getAsString().toLowerCase(Locale.ENGLISH).contains(query)) {
                JsonObject row = new JsonObject();
                row.addProperty("code", station.get("code").getAsString());
                row.addProperty("name", station.get("name").getAsString());
                found.add(row);
            }
        }
        return found;
    }

    // ---- the data ----

    JsonObject train(String number) {
        for (JsonElement element : data.object("seat").getAsJsonArray("trains")) {
            if (element.getAsJsonObject().get("number").getAsString().equals(number)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject station(String code) {
        return data.find("stations", "code", code);
    }

    static JsonArray route(JsonObject train) {
        return train.getAsJsonArray("route");
    }

    /** The index of the station in the train's route, -1 if the train does not stop there. */
    static int stop(JsonObject train, String code) {
        JsonArray route = route(train);
        for (int i = 0; i < route.size(); i++) {
            if (route.get(i).getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    /** Minutes from midnight of the start day to the halt's arrival or departure. */
    static int minutes(JsonObject halt, String which) {
        LocalTime time = LocalTime.parse(halt.get(which).getAsString());
        return (halt.get("day").getAsInt() - 1) * 1440 + time.getHour() * 60 + time.getMinute();
    }

    static boolean runs(JsonObject train, LocalDate day) {
        for (JsonElement runDay : train.getAsJsonArray("run_days")) {
            if (runDay.getAsString().equals(weekday(day))) {
                return true;
            }
        }
        return false;
    }

    static String weekday(LocalDate day) {
        DayOfWeek dayOfWeek = day.getDayOfWeek();
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    }

    /** A date as yyyy-MM-dd or dd-MM-yyyy; null if neither. */
    static LocalDate date(String text) {
        for (DateTimeFormatter format : new DateTimeFormatter[]{DateTimeFormatter.ISO_LOCAL_DATE, DAY_MONTH_YEAR}) {
            try {
                return LocalDate.parse(text, format);
            } catch (DateTimeParseException e) {
                // try the other form
            }
        }
        return null;
    }

    private static JsonObject error(String message, int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error", message);
        answer.addProperty("error_code", code);
        return answer;
    }
}
