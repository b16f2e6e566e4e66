/*
 * Part of the stand-in for the app's backend servers (see BackendServer): outstation cabs and the
 * guest reviews of a kind of booking. The cab settings, the cities' places, the cab types' rates
 * and the reviews come from data/cab.json. A fare is worked out from the road distance between the
 * two cities (straight-line distance times the road factor): one way, the kilometres at the type's
 * rate plus 5% GST and the driver allowance; a round trip, twice the kilometres but at least the
 * daily kilometres for each day, plus the allowance each day. Bookings are kept in memory.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CabEndpoints extends Endpoints {

    public CabEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/cab/config.json", "/api/cab/fares.json", "/api/cab/book.json", "/api/guest-reviews.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            switch (request.lastSegment()) {
                case "config":
                    return cab().get("config");
                case "fares":
                    return fares(request);
                case "book":
                    return book(request);
                default:
                    return reviews(request);
            }
        }
    }

    private JsonObject cab() {
        return data.object("cab");
    }

    private JsonObject place(String city) throws Failure {
        for (JsonElement element : cab().getAsJsonArray("places")) {
            if (element.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(city)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "no cabs from or to " + city);
    }

    /** Great-circle distance in km. */
    static double distance(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(from.get("lat").getAsDouble());
        double lat2 = Math.toRadians(to.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.get("lng").getAsDouble() - from.get("lng").getAsDouble());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject fares(Request request) throws Failure {
        String from = request.param("from_city");
        String to = request.param("to_city");
        if (from == null || to == null) {
            throw new Failure(400, "from_city and to_city are required");
        }
        JsonObject answer = new JsonObject();
        if (from.equalsIgnoreCase(to)) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "Pickup and drop cities cannot be the same.");
            return answer;
        }
        boolean roundTrip = "true".equals(request.param("round_trip"));
        int days = roundTrip ? Math.max(1, Integer.parseInt(request.param("no_of_days"))) : 1;
        long km = Math.round(distance(place(from), place(to)) * cab().get("road_factor").getAsDouble());
        long billedKm = roundTrip ? Math.max(2 * km, (long) days * cab().get("round_trip_km_per_day").getAsInt()) : km;

        JsonObject order = new JsonObject();
        order.addProperty("fromCity", from);
        order.addProperty("toCity", to);
        order.addProperty("pickupDate", request.param("pickup_date"));
        order.addProperty("pickupTime", request.param("pickup_time"));
        order.addProperty("roundTrip", roundTrip);
        order.addProperty("numberOfDyas", String.valueOf(days));
        order.addProperty("oneWayKilometers", km + " km");
        JsonArray fares = new JsonArray();
        for (JsonElement element : cab().getAsJsonArray("cab_types")) {
            JsonObject type = element.getAsJsonObject();
            String name = type.get("cab_type").getAsString();
            long base = billedKm * type.get("rate_per_km").getAsInt();
            long gst = roundTrip ? 0 : Math.round(base * 0.05);
            long allowance = (long) days * type.get("driver_allowance").getAsInt();
            String suffix = name.equals("compact") ? "Compact" : name.equals("sedan") ? "Sedan" : "Suv";
            order.addProperty("baseFare" + suffix, String.valueOf(base));
            order.addProperty(name.equals("compact") ? "driverAllowanceCompct" : "driverAllowance" + suffix, String.valueOf(allowance));
            JsonObject breakup = new JsonObject();
            breakup.addProperty("base_fare", String.valueOf(base));
            breakup.addProperty("gst_5", roundTrip ? "" : String.valueOf(gst));
            breakup.addProperty("state_tax", "");
            breakup.addProperty("toll_tax", "");
            breakup.addProperty("da", String.valueOf(allowance));
            breakup.addProperty("extra_fare", "");
            breakup.addProperty("total_price", base + gst + allowance);
            JsonObject fare = new JsonObject();
            fare.addProperty("cab_type", name);
            fare.add("seats", type.get("seats"));
            fare.add("price_breakup", breakup);
            fares.add(fare);
        }
        answer.addProperty("success", true);
        answer.add("order", order);
        answer.add("fares", fares);
        return answer;
    }

    /** Keeps the order, unpaid, under a new order id. */
    private JsonObject book(Request request) throws Failure {
        JsonObject order = request.json;
        if (!order.has("fromCity") || !order.has("cabType") || !order.has("totalAmount")) {
            throw new Failure(400, "fromCity, cabType and totalAmount are required");
        }
        JsonArray bookings = cab().getAsJsonArray("bookings");
        JsonObject booking = order.deepCopy();
        long orderId = 8001 + bookings.size();
        booking.addProperty("order_id", orderId);
        booking.addProperty("paid", false);
        bookings.add(booking);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("order_id", orderId);
        return answer;
    }

    private JsonObject reviews(Request request) {
        String kind = request.param("ecomm_type");
        JsonArray reviews = new JsonArray();
        for (JsonElement element : cab().getAsJsonArray("guest_reviews")) {
            if (element.getAsJsonObject().get("ecomm_type").getAsString().equals(kind)) {
                reviews.add(element);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !reviews.isEmpty());
        answer.add("reviews", reviews);
        return answer;
    }
}
