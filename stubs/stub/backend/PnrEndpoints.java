/*
 * Part of the stand-in for the app's backend servers (see BackendServer): PNR status, cancellation
 * charges and alert, rush alerts. The bookings in data/pnr.json give each PNR's train, stations,
 * class, fare and passengers with their booked status, the journey as days from today and the days
 * since booking. The status is computed for today: a waitlisted passenger moves up by the train's
 * clearance per day since booking and is confirmed at 0; the chart is prepared on the day of the
 * journey; the chance of confirmation compares the place left with the clearance still to come.
 * A PNR's status also gives its boarding platform (where the booking names one), its stations'
 * cities with their maps (data/stations.json) and the religious places near its destination
 * (data/packages.json, "sanctums").
 * A trip deleted in the app is noted in "deleted_journeys"; the contacts who get a trip's PNR
 * updates by SMS in "pnr_shares", at most one a passenger, until the app deletes one. A trip's
 * live-location link is made from its journey id, with the minutes between the location updates it
 * asks for; whoever opens the link
 * sees the traveller's train where its timetable puts it between the journey's two stations, and
 * may ask the traveller for a fresh place (noted in "pings").
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class PnrEndpoints extends Endpoints {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Indian time, in which the app reads the times of a journey (with their +0530 offset). */
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");

    public PnrEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/v2/pnr/journey/", "/api/pnr/journey/", "/cancellation-calculator.json",
                "/set-cancellation-alert", "/get-rush-alerts.json",
                "/api/garmebex/delete/journey.json", "/api/trip_alert_platform/", "/pnr_trip_share.json", "/delete-phone-number",
                "/api/trip_share_url/", "/api/track_user.json", "/api/ping_user.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        if (request.path.contains("/pnr/journey/")) {
            String[] segments = request.path.split("/");
            int at = java.util.Arrays.asList(segments).indexOf("journey");
            return status(segments[at + 1]);
        }
        if (request.path.endsWith("cancellation-calculator.json")) {
            return cancellation(request.param("pnr"));
        }
        if (request.path.contains("/trip_share_url/")) {
            String journeyId = request.lastSegment();
            JsonObject answer = new JsonObject();
            answer.addProperty("success", journeyId.matches("\\d+"));
            // Without its scheme, as the app keeps it (the home's card of the trip adds "http://").
            answer.addProperty("url", "trip.shortlink.example/t" + journeyId);
            answer.addProperty("trip_alarm_time", 15);
            return answer;
        }
        if (request.path.endsWith("ping_user.json")) {
            return pingUser(request.param("token"), request.param("name"));
        }
        if (request.path.endsWith("track_user.json")) {
            return trackUser(request.param("token"));
        }
        if (request.path.endsWith("pnr_trip_share.json")) {
            return sharePnrUpdates(request.json);
        }
        if (request.path.endsWith("delete-phone-number")) {
            return stopPnrUpdates(request.param("trip_id"), request.param("phone"));
        }
        if (request.path.contains("/trip_alert_platform/")) {
            return tripSummary(request.lastSegment());
        }
        if (request.path.endsWith("delete/journey.json")) {
            String journeyId = request.param("journey_id");
            if (journeyId == null) {
                throw new Failure(400, "journey_id missing");
            }
            synchronized (data) {
                data.object("pnr").getAsJsonArray("deleted_journeys").add(journeyId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return answer;
        }
        if (request.path.endsWith("set-cancellation-alert")) {
            return setCancellationAlert(request.param("pnr"), Boolean.parseBoolean(request.param("flag")));
        }
        return rushAlerts(request.param("source_station"), request.param("destination_station"), request.param("date"));
    }

    private JsonObject booking(String pnr) {
        if (pnr == null) {
            return null;
        }
        for (JsonElement element : data.object("pnr").getAsJsonArray("bookings")) {
            if (element.getAsJsonObject().get("pnr_number").getAsString().equals(pnr)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject invalid(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("status", "error");
        answer.addProperty("message", message);
        answer.addProperty("error_code", 201);
        answer.addProperty("pnr_service_status", 3);
        return answer;
    }

    private LocalDateTime departure(JsonObject booking) {
        return LocalDate.now(IST).plusDays(booking.get("travel_in_days").getAsLong())
                .atTime(LocalTime.parse(booking.get("departure").getAsString()));
    }

    /** A viewer of a shared trip asks its traveller for a fresh place: noted with the viewer's name. */
    private JsonObject pingUser(String token, String name) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", trackUser(token).get("success").getAsBoolean());
        if (answer.get("success").getAsBoolean()) {
            JsonObject ping = new JsonObject();
            ping.addProperty("token", token);
            ping.addProperty("name", name);
            synchronized (data) {
                data.object("pnr").getAsJsonArray("pings").add(ping);
            }
        }
        return answer;
    }

    /**
     * A shared trip as the one who opens its link sees it: the token is the link's path ("t" and the
     * journey id, as trip_share_url makes it); the traveller is the booking's first passenger. Before
     * departure and after arrival it says so; on the way the train stands where the share of the
     * journey time gone puts it on the line between the two stations.
     */
    private JsonObject trackUser(String token) {
        JsonObject booking = null;
        synchronized (data) {
            for (JsonElement element : data.object("pnr").getAsJsonArray("bookings")) {
                if (("t" + element.getAsJsonObject().get("journey_id").getAsString()).equals(token)) {
                    booking = element.getAsJsonObject();
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", booking != null);
        if (booking == null) {
            return answer;
        }
        String from = booking.get("board_from").getAsString();
        String to = booking.get("board_to").getAsString();
        JsonObject trip = new JsonObject();
        trip.add("user_name", booking.getAsJsonArray("passengers").get(0).getAsJsonObject().get("name"));
        trip.add("train_number", booking.get("train_number"));
        trip.add("train_name", booking.get("train_name"));
        trip.addProperty("from", stationName(from));
        trip.addProperty("to", stationName(to));
        JsonObject platforms = booking.getAsJsonObject("platforms");
        trip.addProperty("platform", platforms != null && platforms.has(to) ? platforms.get(to).getAsString() : "-");

        LocalDateTime departure = departure(booking);
        long minutes = booking.get("journey_minutes").getAsLong();
        LocalDateTime arrival = departure.plusMinutes(minutes);
        LocalDateTime now = LocalDateTime.now(IST);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM HH:mm", java.util.Locale.ENGLISH);
        trip.addProperty("trip_time", departure.format(shown) + " - " + arrival.format(shown));
        trip.addProperty("train_started", now.isAfter(departure) && now.isBefore(arrival));
        if (now.isBefore(departure)) {
            trip.addProperty("msg", "The trip has not started yet.");
            trip.addProperty("train_msg", booking.get("train_name").getAsString() + " leaves " + stationName(from) + " at " + departure.format(shown));
        } else if (!now.isBefore(arrival)) {
            trip.addProperty("msg", "Trip has ended.");
            trip.addProperty("train_msg", booking.get("train_name").getAsString() + " reached " + stationName(to) + " at " + arrival.format(shown));
        } else {
            double gone = java.time.Duration.between(departure, now).toMinutes() / (double) minutes;
            JsonObject start = data.find("stations", "code", from);
            JsonObject end = data.find("stations", "code", to);
            double lat = start.get("lat").getAsDouble() + (end.get("lat").getAsDouble() - start.get("lat").getAsDouble()) * gone;
            double lng = start.get("lng").getAsDouble() + (end.get("lng").getAsDouble() - start.get("lng").getAsDouble()) * gone;
            // Great-circle kilometres between the two stations, of which the share not yet run is left.
            double a = Math.pow(Math.sin(Math.toRadians(end.get("lat").getAsDouble() - start.get("lat").getAsDouble()) / 2), 2)
                    + Math.cos(Math.toRadians(start.get("lat").getAsDouble())) * Math.cos(Math.toRadians(end.get("lat").getAsDouble()))
                    * Math.pow(Math.sin(Math.toRadians(end.get("lng").getAsDouble() - start.get("lng").getAsDouble()) / 2), 2);
            JsonObject nearer = gone < 0.5 ? start : end;
            trip.addProperty("eta_status", true);
            trip.addProperty("eta", arrival.format(DateTimeFormatter.ofPattern("HH:mm")));
            trip.addProperty("delay", 0);
            trip.addProperty("lat", lat);
            trip.addProperty("lng", lng);
            trip.addProperty("distance", (int) Math.round(12742 * Math.asin(Math.sqrt(a)) * (1 - gone)));
            trip.add("station_code", nearer.get("code"));
            trip.add("station_name", nearer.get("name"));
            // 2: departed from the nearer station, 1: reaching it.
            trip.addProperty("train_status", nearer == start ? 2 : 1);
            trip.addProperty("day", java.time.temporal.ChronoUnit.DAYS.between(departure.toLocalDate(), now.toLocalDate()));
            trip.addProperty("last_updated", "0 min");
        }
        answer.add("track_user", trip);
        return answer;
    }

    private String stationName(String code) {
        JsonObject station = data.find("stations", "code", code);
        return station == null ? code : station.get("name").getAsString();
    }

    private JsonObject status(String pnr) {
        if (pnr == null || !pnr.matches("\\d{10}")) {
            return invalid("Please enter a valid 10 digit PNR number.");
        }
        JsonObject booking;
        synchronized (data) {
            booking = booking(pnr);
        }
        if (booking == null) {
            return invalid("PNR " + pnr + " is not valid or has been flushed.");
        }
        LocalDateTime departure = departure(booking);
        long daysLeft = booking.get("travel_in_days").getAsLong();
        double clearance = booking.get("waitlist_clearance_per_day").getAsDouble();
        double cleared = clearance * booking.get("booked_days_ago").getAsLong();
        boolean chartPrepared = daysLeft <= 0;

        JsonObject trip = new JsonObject();
        trip.addProperty("success", true);
        trip.addProperty("status", "ok");
        trip.addProperty("pnr_number", pnr);
        trip.add("journey_id", booking.get("journey_id"));
        trip.add("train_number", booking.get("train_number"));
        trip.add("train_name", booking.get("train_name"));
        trip.add("board_from", booking.get("board_from"));
        trip.add("board_to", booking.get("board_to"));
        trip.addProperty("board_from_name", stationName(booking.get("board_from").getAsString()));
        trip.addProperty("board_to_name", stationName(booking.get("board_to").getAsString()));
        trip.add("class", booking.get("class"));
        // The coach layout of the booked class (the seat layout picture the card opens).
        trip.add("train_type", booking.get("class"));
        String from = booking.get("board_from").getAsString();
        String to = booking.get("board_to").getAsString();
        // The boarding platform where the booking names one, else "NA" as the PNR's card shows none.
        JsonObject platforms = booking.getAsJsonObject("platforms");
        trip.addProperty("src_platform", platforms != null && platforms.has(from) ? platforms.get(from).getAsString() : "NA");
        // The two stations' cities with their maps ("null": an unknown station, as the app reads
        // none), and the religious places near the destination.
        JsonObject cities = new JsonObject();
        for (String[] end : new String[][]{{"from", from}, {"to", to}}) {
            JsonObject station = data.find("stations", "code", end[1]);
            cities.addProperty(end[0] + "_city_name", station == null ? "null" : station.get("city").getAsString());
            cities.addProperty(end[0] + "_url", station == null ? "" : station.get("city_map").getAsString());
        }
        trip.add("station_map", cities);
        JsonObject sanctum = TempleEndpoints.summaryNear(data, booking.get("board_to"));
        if (sanctum != null) {
            trip.add("sanctum", sanctum);
        }
        trip.addProperty("travel_date", departure.toLocalDate().toString());
        trip.addProperty("start_date", departure.toLocalDate().toString());
        LocalDateTime arrival = departure.plusMinutes(booking.get("journey_minutes").getAsLong());
        trip.addProperty("end_date", arrival.toLocalDate().toString());
        trip.addProperty("arrival_time", departure.format(STAMP) + "+0530");
        trip.addProperty("destination_reached_time", arrival.format(STAMP) + "+0530");
        trip.addProperty("reached_time", arrival.format(STAMP) + "+0530");
        trip.addProperty("journey_time", booking.get("journey_minutes").getAsString());
        trip.addProperty("chart_prepared", chartPrepared);
        // The card of the cancellation charges, while the train has not left.
        trip.addProperty("show_cancellation", LocalDateTime.now(IST).isBefore(departure));
        trip.addProperty("last_updated_at", LocalDateTime.now(IST).format(STAMP) + "+0530");

        JsonArray passengers = new JsonArray();
        int seat = 10;
        boolean waiting = false;
        for (JsonElement element : booking.getAsJsonArray("passengers")) {
            JsonObject booked = element.getAsJsonObject();
            JsonObject passenger = new JsonObject();
            passenger.add("id", booked.get("id"));
            passenger.add("name", booked.get("name"));
            passenger.add("age", booked.get("age"));
            passenger.add("gender", booked.get("gender"));
            String bookedStatus = booked.get("booked").getAsString();
            if (bookedStatus.startsWith("W/L")) {
                int place = (int) Math.ceil(Integer.parseInt(bookedStatus.substring(3).trim()) - cleared);
                if (place <= 0) {
                    passenger.addProperty("status", "CNF");
                    passenger.addProperty("seat_number", booking.get("coach").getAsString() + " " + (seat++));
                    passenger.addProperty("conf_prb", "-");
                } else {
                    waiting = true;
                    // The booking status stands where a seat would.
                    passenger.addProperty("seat_number", bookedStatus);
                    passenger.addProperty("status", "W/L " + place);
                    double toCome = clearance * Math.max(daysLeft, 0);
                    passenger.addProperty("conf_prb", chartPrepared ? "-" : place <= toCome ? "HIGH" : place <= 2 * toCome ? "MED" : "LOW");
                }
            } else {
                passenger.addProperty("status", bookedStatus);
                passenger.addProperty("seat_number", booking.get("coach").getAsString() + " " + booked.get("seat").getAsString());
                passenger.addProperty("conf_prb", "-");
            }
            passengers.add(passenger);
        }
        trip.add("passenger", passengers);
        // A waitlisted ticket is checked again tomorrow morning until the chart is prepared.
        trip.addProperty("next_alarm_time", waiting && !chartPrepared
                ? LocalDate.now(IST).plusDays(1).atTime(8, 0).format(STAMP) : "0");
        return trip;
    }

    /**
     * Refund per slab: before 48 hours the class's flat charge a passenger, then a share of the fare
     * (never less than the flat charge), nothing in the last 4 hours.
     */
    private JsonObject cancellation(String pnr) {
        JsonObject booking;
        synchronized (data) {
            booking = booking(pnr);
        }
        if (booking == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("msg", "PNR not found");
            return answer;
        }
        JsonObject rules = data.object("pnr").getAsJsonObject("cancellation");
        int passengers = booking.getAsJsonArray("passengers").size();
        double fare = booking.get("fare").getAsDouble() * passengers;
        double flat = rules.getAsJsonObject("flat_charge").get(booking.get("class").getAsString()).getAsDouble() * passengers;
        LocalDateTime departure = departure(booking);
        long hoursLeft = java.time.Duration.between(LocalDateTime.now(IST), departure).toHours();

        JsonArray rows = new JsonArray();
        for (JsonElement element : rules.getAsJsonArray("slabs")) {
            JsonObject slab = element.getAsJsonObject();
            int hoursBefore = slab.get("hours_before").getAsInt();
            double share = slab.get("share").getAsDouble();
            double charge = share >= 1.0 ? fare : Math.max(flat, Math.round(fare * share));
            JsonObject row = new JsonObject();
            row.addProperty("show", hoursLeft > hoursBefore);
            row.addProperty("hours_before", hoursBefore);
            row.addProperty("minutes_before", hoursBefore * 60);
            row.addProperty("upto_date", departure.minusHours(hoursBefore).format(DateTimeFormatter.ofPattern("dd MMM yyyy, HH:mm")));
            row.addProperty("cancellation_charge", charge);
            row.addProperty("total_refund", fare - charge);
            if (hoursLeft > hoursBefore) {
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("pnr_number", pnr);
        answer.addProperty("fare", fare);
        answer.addProperty("num_of_passengers", passengers);
        boolean alert = false;
        synchronized (data) {
            for (JsonElement element : data.object("pnr").getAsJsonArray("cancellation_alerts")) {
                alert |= element.getAsString().equals(pnr);
            }
        }
        answer.addProperty("alert_status", alert);
        answer.add("data", rows);
        return answer;
    }

    private JsonObject setCancellationAlert(String pnr, boolean on) throws Failure {
        JsonObject answer = new JsonObject();
        synchronized (data) {
            if (booking(pnr) == null) {
                throw new Failure(404, "PNR not found");
            }
            JsonArray alerts = data.object("pnr").getAsJsonArray("cancellation_alerts");
            for (int i = alerts.size() - 1; i >= 0; i--) {
                if (alerts.get(i).getAsString().equals(pnr)) {
                    alerts.remove(i);
                }
            }
            if (on) {
                alerts.add(pnr);
            }
        }
        answer.addProperty("success", true);
        answer.addProperty("alert_status", on);
        return answer;
    }

    /**
     * A trip's summary by its journey id: the rush alerts of its journey and, where the booking
     * names them, the platforms at its two stations. A trip added by hand has no booking: no alerts
     * or platforms.
     */
    private JsonObject tripSummary(String journeyId) {
        JsonObject booking = null;
        synchronized (data) {
            for (JsonElement element : data.object("pnr").getAsJsonArray("bookings")) {
                if (element.getAsJsonObject().get("journey_id").getAsString().equals(journeyId)) {
                    booking = element.getAsJsonObject();
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        // No taxis are known at either station.
        JsonObject travelOption = new JsonObject();
        travelOption.addProperty("from_station_count", 0);
        travelOption.addProperty("to_station_count", 0);
        answer.add("travel_option", travelOption);
        if (booking == null) {
            answer.add("alert_data", new JsonArray());
            return answer;
        }
        String from = booking.get("board_from").getAsString();
        String to = booking.get("board_to").getAsString();
        answer.add("alert_data", rushAlerts(from, to, departure(booking).toLocalDate().toString()).get("rush_alert_data"));
        if (booking.has("platforms")) {
            JsonObject platforms = new JsonObject();
            for (String[] end : new String[][]{{"from", from}, {"to", to}}) {
                if (booking.getAsJsonObject("platforms").has(end[1])) {
                    JsonObject platform = new JsonObject();
                    platform.add("platform_number", booking.getAsJsonObject("platforms").get(end[1]));
                    platform.addProperty("station_code", end[1]);
                    platform.addProperty("station_name", stationName(end[1]));
                    platform.addProperty("comment_one", "Platform " + booking.getAsJsonObject("platforms").get(end[1]).getAsString());
                    platforms.add(end[0], platform);
                }
            }
            answer.add("platform_data", platforms);
        }
        return answer;
    }

    /** Keeps the contacts (Name, Number) of a booked journey ("tripId") while it has passengers to spare. */
    private JsonObject sharePnrUpdates(JsonObject body) {
        JsonObject answer = new JsonObject();
        String tripId = body.has("tripId") ? body.get("tripId").getAsString() : null;
        synchronized (data) {
            JsonObject booking = null;
            for (JsonElement element : data.object("pnr").getAsJsonArray("bookings")) {
                if (element.getAsJsonObject().get("journey_id").getAsString().equals(tripId)) {
                    booking = element.getAsJsonObject();
                }
            }
            JsonArray shares = data.object("pnr").getAsJsonArray("pnr_shares");
            int kept = 0;
            for (JsonElement share : shares) {
                kept += share.getAsJsonObject().get("trip_id").getAsString().equals(tripId) ? 1 : 0;
            }
            JsonArray contacts = body.has("passengers") ? body.getAsJsonArray("passengers") : new JsonArray();
            if (booking == null || kept + contacts.size() > booking.getAsJsonArray("passengers").size()) {
                answer.addProperty("success", false);
                return answer;
            }
            for (JsonElement contact : contacts) {
                JsonObject share = new JsonObject();
                share.addProperty("trip_id", tripId);
                share.add("name", contact.getAsJsonObject().get("Name"));
                share.add("number", contact.getAsJsonObject().get("Number"));
                shares.add(share);
            }
        }
        answer.addProperty("success", true);
        return answer;
    }

    /** A contact (trip_id, phone) no longer gets the trip's PNR updates. */
    private JsonObject stopPnrUpdates(String tripId, String phone) {
        boolean removed = false;
        synchronized (data) {
            JsonArray shares = data.object("pnr").getAsJsonArray("pnr_shares");
            for (int i = shares.size() - 1; i >= 0; i--) {
                JsonObject share = shares.get(i).getAsJsonObject();
                if (share.get("trip_id").getAsString().equals(tripId) && share.get("number").getAsString().equals(phone)) {
                    shares.remove(i);
                    removed = true;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", removed);
        return answer;
    }

    /** The alerts at either station of the journey whose days include the journey's date. */
    private JsonObject rushAlerts(String from, String to, String date) {
        JsonArray found = new JsonArray();
        LocalDate day = date == null ? LocalDate.now(IST) : LocalDate.parse(date);
        for (JsonElement element : data.object("pnr").getAsJsonArray("rush_alerts")) {
            JsonObject alert = element.getAsJsonObject();
            String station = alert.get("station_code").getAsString();
            LocalDate validFrom = LocalDate.now(IST).plusDays(alert.get("from_days").getAsLong());
            LocalDate validTo = LocalDate.now(IST).plusDays(alert.get("to_days").getAsLong());
            if ((station.equalsIgnoreCase(from) || station.equalsIgnoreCase(to)) && !day.isBefore(validFrom) && !day.isAfter(validTo)) {
                JsonObject entry = alert.deepCopy();
                entry.remove("from_days");
                entry.remove("to_days");
                entry.addProperty("valid_from", validFrom.toString());
                entry.addProperty("valid_to", validTo.toString());
                entry.addProperty("event_date_string", validFrom.format(DateTimeFormatter.ofPattern("dd MMM")) + " - " + validTo.format(DateTimeFormatter.ofPattern("dd MMM")));
                found.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("rush_alert_data", found);
        return answer;
    }
}
