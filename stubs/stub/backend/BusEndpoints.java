/*
 * Part of the stand-in for the app's backend servers (see BackendServer): bus tickets (the redbus/
 * family and the bus cashback calculation; the routes offered against a booked train journey of
 * data/pnr.json, from the city of its boarding station). Cities, buses (route, times, fare, seat layout, sold
 * seats, points, cancellation policy), coupons and booked tickets come from data/bus.json; a
 * blocked ticket is kept in memory and its seats are taken from then on; its invoice goes to the
 * payments (paid as bus.json's payment_type says: online). Seats and amounts are
 * worked out from the bus and the request.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Answers each request by its last path segment while holding the data store's monitor, and
 * answers any segment it does not match with a cashback calculation. Seat availability is not
 * stored per seat: seats() rebuilds the layout on every call and marks as taken the sold seats
 * plus each seat of any ticket for that trip, whether blocked or paid. So a ticket that block()
 * adds is what removes its seats from later trip lists and seat maps. A block's total adds each
 * seat's fare and its convenience charge cut down to a whole number.
 */
public class BusEndpoints extends Endpoints {

    public BusEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/redbus/source-city-list.json", "/redbus/bus-destination-city.json",
                "/redbus/get-available-trips.json", "/redbus/get-trip-details", "/redbus/block-passenger-ticket.json",
                "/redbus/bus-trip-detail.json", "/redbus/recommended_bus_routes.json",
                "/redbus/get_alternate_bus_routes.json", "/get-cashback-calculation-for_bus.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            switch (request.lastSegment()) {
                case "source-city-list":
                    return cities(true, null);
                case "bus-destination-city":
                    return cities(false, required(request, "source_city_id"));
                case "get-available-trips":
                    return availableTrips(request);
                case "get-trip-details":
                    return tripDetails(request);
                case "block-passenger-ticket":
                    return block(request);
                case "bus-trip-detail":
                    return ticket(required(request, "bus_trip_id"));
                case "recommended_bus_routes":
                    return recommendedRoutes(required(request, "current_location"));
                case "get_alternate_bus_routes":
                    return routesAgainstJourney(required(request, "journey_id"));
                default:
                    return cashback(request);
            }
        }
    }

    private JsonObject bus() {
        return data.object("bus");
    }

    private static String required(Request request, String name) throws Failure {
        String value = request.param(name);
        if (value == null) {
            throw new Failure(400, name + " is required");
        }
        return value;
    }

    /** The cities buses leave from, or those they reach from one source. */
    private JsonObject cities(boolean sources, String sourceId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement element : bus().getAsJsonArray("buses")) {
            JsonObject trip = element.getAsJsonObject();
            if (sources) {
                ids.add(trip.get("source").getAsInt());
            } else if (trip.get("source").getAsString().equals(sourceId)) {
                ids.add(trip.get("destination").getAsInt());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : bus().getAsJsonArray("cities")) {
            if (ids.contains(element.getAsJsonObject().get("city_id").getAsInt())) {
                list.add(element);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("city_list", list);
        return answer;
    }

    /** One route to each city reached by bus from the city named, with its quickest bus. */
    private JsonObject recommendedRoutes(String cityName) {
        JsonArray routes = new JsonArray();
        Set<String> reached = new HashSet<>();
        for (JsonElement element : bus().getAsJsonArray("buses")) {
            JsonObject trip = element.getAsJsonObject();
            int source = trip.get("source").getAsInt();
            if (!cityName.equalsIgnoreCase(cityName(source)) || !reached.add(trip.get("destination").getAsString())) {
                continue;
            }
            int minutes = Integer.MAX_VALUE;
            for (JsonElement other : bus().getAsJsonArray("buses")) {
                JsonObject same = other.getAsJsonObject();
                if (same.get("source").getAsInt() == source && same.get("destination").equals(trip.get("destination"))) {
                    minutes = Math.min(minutes, same.get("arrival_time").getAsInt() - same.get("departure_time").getAsInt());
                }
            }
            JsonObject route = new JsonObject();
            route.addProperty("source_city_id", source);
            route.addProperty("source_city_name", cityName(source));
            route.add("destination_city_id", trip.get("destination"));
            route.addProperty("destination_city_name", cityName(trip.get("destination").getAsInt()));
            route.add("bus_type", trip.get("bus_type"));
            route.addProperty("duration", String.format(Locale.ROOT, "%dh %02dm", minutes / 60, minutes % 60));
            routes.add(route);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !routes.isEmpty());
        answer.add("route_list", routes);
        return answer;
    }

    /** The routes from the city of a booked journey's boarding station, instead of its train. */
    private JsonObject routesAgainstJourney(String journeyId) throws Failure {
        JsonObject booking = WalletEndpoints.findIn(data.object("pnr").getAsJsonArray("bookings"), "journey_id", journeyId);
        if (booking == null) {
            throw new Failure(404, "no journey " + journeyId);
        }
        JsonObject station = data.find("stations", "code", booking.get("board_from").getAsString());
        String city = station == null ? "" : station.get("city").getAsString();
        JsonObject answer = recommendedRoutes(city);
        answer.add("journey_id", booking.get("journey_id"));
        answer.addProperty("title", "Waiting on " + booking.get("train_name").getAsString() + "?");
        answer.addProperty("sub_title", "Take a bus from " + city);
        return answer;
    }

    private JsonObject availableTrips(Request request) throws Failure {
        String source = required(request, "source");
        String destination = required(request, "destination");
        String doj = required(request, "doj");
        int passengers = Integer.parseInt(required(request, "no_of_passengers"));
        JsonArray trips = new JsonArray();
        for (JsonElement element : bus().getAsJsonArray("buses")) {
            JsonObject trip = element.getAsJsonObject();
            if (!trip.get("source").getAsString().equals(source) || !trip.get("destination").getAsString().equals(destination)) {
                continue;
            }
            int free = 0;
            for (JsonElement seat : seats(trip)) {
                if (seat.getAsJsonObject().get("available").getAsBoolean()) {
                    free++;
                }
            }
            if (free < passengers) {
                continue;
            }
            JsonObject available = new JsonObject();
            for (String key : new String[]{"id", "operator", "travels", "bus_type", "departure_time", "arrival_time",
                    "fare", "mticket_enabled", "cancellation_policy", "cancellation_info"}) {
                available.add(key, trip.get(key));
            }
            available.addProperty("doj", doj);
            available.addProperty("duration", String.valueOf(trip.get("arrival_time").getAsInt() - trip.get("departure_time").getAsInt()));
            available.addProperty("available_seats", free);
            available.add("boarding_times", points(trip.getAsJsonArray("boarding_times"), "bp"));
            available.add("dropping_times", points(trip.getAsJsonArray("dropping_times"), "dp"));
            trips.add(available);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !trips.isEmpty());
        if (trips.isEmpty()) {
            answer.addProperty("msg", "No buses found for this route and date.");
        }
        answer.add("available_trips", trips);
        return answer;
    }

    private static JsonArray points(JsonArray points, String kind) {
        JsonArray marked = new JsonArray();
        for (JsonElement element : points) {
            JsonObject point = element.getAsJsonObject().deepCopy();
            point.addProperty("boarding_drop", kind);
            marked.add(point);
        }
        return marked;
    }

    private JsonObject trip(String id) throws Failure {
        for (JsonElement element : bus().getAsJsonArray("buses")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "unknown trip " + id);
    }

    /** The seats a bus's booked or blocked tickets hold. */
    private Set<String> ticketSeats(String tripId) {
        Set<String> taken = new HashSet<>();
        for (JsonElement element : bus().getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (ticket.get("availableTripId").getAsString().equals(tripId)) {
                for (JsonElement item : ticket.getAsJsonArray("inventoryItems")) {
                    taken.add(item.getAsJsonObject().get("seatName").getAsString());
                }
            }
        }
        return taken;
    }

    /**
     * Every seat of the bus's layout with its fare parts: a seater has rows of 2+2 seats S1..; a
     * sleeper 2+1 berths a deck, lower L1.. and upper U1... Sold seats and ticketed ones are not
     * available.
     */
    private JsonArray seats(JsonObject trip) {
        JsonObject layout = trip.getAsJsonObject("layout");
        boolean sleeper = layout.get("type").getAsString().equals("sleeper");
        int rows = layout.get("rows").getAsInt();
        Set<String> taken = ticketSeats(trip.get("id").getAsString());
        for (JsonElement sold : trip.getAsJsonArray("sold_seats")) {
            taken.add(sold.getAsString());
        }
        Set<String> ladies = new HashSet<>();
        for (JsonElement seat : trip.getAsJsonArray("ladies_seats")) {
            ladies.add(seat.getAsString());
        }
        double fare = trip.get("fare").getAsDouble();
        double baseFare = Math.round(fare / 1.05 * 100) / 100.0;
        int[] columns = sleeper ? new int[]{0, 2, 3} : new int[]{0, 1, 3, 4};
        JsonArray seats = new JsonArray();
        for (int deck = 0; deck < (sleeper ? 2 : 1); deck++) {
            int number = 0;
            for (int row = 0; row < rows; row++) {
                for (int column : columns) {
                    String name = (sleeper ? (deck == 0 ? "L" : "U") : "S") + (++number);
                    JsonObject seat = new JsonObject();
                    seat.addProperty("name", name);
                    seat.addProperty("row", sleeper ? row * 2 : row);
                    seat.addProperty("column", column);
                    seat.addProperty("z_index", deck);
                    seat.addProperty("length", sleeper ? 2 : 1);
                    seat.addProperty("available", !taken.contains(name));
                    seat.addProperty("ladies_seat", String.valueOf(ladies.contains(name)));
                    seat.addProperty("fare", fare);
                    seat.addProperty("base_fare", baseFare);
                    seat.addProperty("service_tax_absolute", Math.round((fare - baseFare) * 100) / 100.0);
                    seat.addProperty("operator_service_charge_absolute", 0);
                    seat.addProperty("convenience_charge", Math.round(fare * 2.5) / 100.0);
                    seats.add(seat);
                }
            }
        }
        return seats;
    }

    /** The seat layout of a bus, with the first free seats suggested for the passenger count. */
    private JsonObject tripDetails(Request request) throws Failure {
        int passengers = Integer.parseInt(required(request, "no_of_passengers"));
        JsonObject trip = trip(required(request, "trip_id"));
        JsonArray seats = seats(trip);
        JsonArray suggested = new JsonArray();
        for (JsonElement seat : seats) {
            if (suggested.size() < passengers && seat.getAsJsonObject().get("available").getAsBoolean()) {
                suggested.add(seat);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", suggested.size() == passengers);
        if (suggested.size() < passengers) {
            answer.addProperty("msg", "Only " + suggested.size() + " seats are left on this bus.");
        }
        answer.addProperty("seat_description", trip.get("bus_type").getAsString());
        answer.add("seats", seats);
        answer.add("suggested_seats", suggested);
        return answer;
    }

    /** Holds the seats for the passengers: a ticket, unpaid, that the payment confirms. */
    private JsonObject block(Request request) throws Failure {
        JsonObject booking = request.json;
        if (!booking.has("availableTripId") || !booking.has("inventoryItems")) {
            throw new Failure(400, "availableTripId and inventoryItems are required");
        }
        JsonObject trip = trip(booking.get("availableTripId").getAsString());
        JsonArray seats = seats(trip);
        JsonObject answer = new JsonObject();
        double total = 0;
        for (JsonElement element : booking.getAsJsonArray("inventoryItems")) {
            JsonObject item = element.getAsJsonObject();
            String name = item.get("seatName").getAsString();
            JsonObject seat = null;
            for (JsonElement candidate : seats) {
                if (candidate.getAsJsonObject().get("name").getAsString().equals(name)) {
                    seat = candidate.getAsJsonObject();
                }
            }
            if (seat == null || !seat.get("available").getAsBoolean() || !item.has("passenger")) {
                answer.addProperty("success", false);
                answer.addProperty("msg", seat == null || seat.get("available").getAsBoolean()
                        ? "Seat " + name + " has no passenger." : "Seat " + name + " is no longer available.");
                return answer;
            }
            total += seat.get("fare").getAsDouble() + (int) seat.get("convenience_charge").getAsDouble();
        }
        JsonArray tickets = bus().getAsJsonArray("tickets");
        long busTripId = 5001 + tickets.size();
        JsonObject ticket = booking.deepCopy();
        ticket.addProperty("busTripId", busTripId);
        ticket.addProperty("status", 0);
        ticket.addProperty("pnr", "RB" + busTripId + "PN");
        ticket.add("travels", trip.get("travels"));
        ticket.add("busType", trip.get("bus_type"));
        ticket.addProperty("sourceCity", cityName(trip.get("source").getAsInt()));
        ticket.addProperty("destinationCity", cityName(trip.get("destination").getAsInt()));
        ticket.addProperty("totalFare", total);
        tickets.add(ticket);
        answer.addProperty("success", true);
        answer.addProperty("busTripId", busTripId);
        answer.addProperty("paymentType", PaymentEndpoints.hold(data, String.valueOf(busTripId), request.param("user_id"), 1, total,
                bus().get("payment_type").getAsInt()));
        answer.addProperty("totalFare", total);
        return answer;
    }

    private String cityName(int cityId) {
        for (JsonElement element : bus().getAsJsonArray("cities")) {
            if (element.getAsJsonObject().get("city_id").getAsInt() == cityId) {
                return element.getAsJsonObject().get("city_name").getAsString();
            }
        }
        return null;
    }

    /** A ticket; one that was only blocked (never paid) is no ticket. */
    private JsonObject ticket(String busTripId) {
        for (JsonElement element : bus().getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (ticket.get("busTripId").getAsString().equals(busTripId) && ticket.get("status").getAsInt() == 1) {
                JsonObject answer = ticket.deepCopy();
                answer.addProperty("success", true);
                return answer;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", "No booked ticket " + busTripId + ".");
        return answer;
    }

    /**
     * What the booking costs with the coupon asked for (coupon_id 0: none) and with or without
     * paying from the user's wallet; the coupons on offer.
     */
    private JsonObject cashback(Request request) {
        double total = amount(request, "base_fare") + amount(request, "service_tax")
                + amount(request, "operator_service_charge") + amount(request, "convenience_charge");
        String couponId = request.param("coupon_id");
        JsonObject coupon = null;
        JsonArray offers = new JsonArray();
        for (JsonElement element : bus().getAsJsonArray("coupons")) {
            JsonObject offer = element.getAsJsonObject();
            offers.add(offer);
            if (offer.get("coupon_id").getAsString().equals(couponId)) {
                coupon = offer;
            }
        }
        String error = null;
        double discount = 0;
        if (coupon != null && total < coupon.get("min_amount").getAsDouble()) {
            error = "Coupon " + coupon.get("coupon_code").getAsString() + " needs a ticket of Rs "
                    + coupon.get("min_amount").getAsInt() + " or more.";
            coupon = null;
        } else if (coupon != null) {
            discount = Math.min(coupon.get("max_discount").getAsDouble(),
                    Math.round(total * coupon.get("percent").getAsDouble()) / 100.0);
        }
        JsonObject user = data.find("users", "user_id", request.param("user_id"));
        double balance = user == null ? 0 : user.get("wallet_balance").getAsDouble();
        double payable = total - discount;
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("wallet_preferred", false);
        answer.add("non_wallet_calculation", calculation(coupon, error, discount, payable, balance, 0));
        double debit = Math.min(balance, payable);
        answer.add("wallet_calculation", calculation(coupon, error, discount, payable - debit, balance, debit));
        answer.add("offers", offers);
        return answer;
    }

    private static double amount(Request request, String name) {
        String value = request.param(name);
        return value == null ? 0 : Double.parseDouble(value);
    }

    private static JsonObject calculation(JsonObject coupon, String error, double discount, double payable,
                                          double balance, double debit) {
        JsonObject calculation = new JsonObject();
        calculation.addProperty("coupon_applied", coupon != null);
        if (coupon != null) {
            calculation.add("coupon_id", coupon.get("coupon_id"));
            calculation.add("coupon_code", coupon.get("coupon_code"));
            calculation.addProperty("coupon_message", "Coupon " + coupon.get("coupon_code").getAsString() + " applied");
            calculation.add("coupon_description", coupon.get("message"));
        }
        calculation.addProperty("error_message", error);
        calculation.addProperty("discount", String.format(Locale.ROOT, "%.2f", discount));
        calculation.addProperty("payable_amount", String.format(Locale.ROOT, "%.2f", payable));
        calculation.addProperty("wallet_balance", balance);
        calculation.addProperty("wallet_debit", debit);
        return calculation;
    }
}
