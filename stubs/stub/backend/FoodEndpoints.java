/*
 * Part of the stand-in for the app's backend servers (see BackendServer): food to the train seat
 * (the ecomm/* endpoints). From data/food.json: trains with their routes and arrival times,
 * restaurants at stations with their opening hours and menus, journeys, coupons, restaurant
 * profiles and reviews. The food on a route is computed from the arrival time at each station
 * (with the train's delay) and the restaurant's hours (a train without a run date: today's run in
 * India, the next day's once the train has passed the stop shown); orders are priced from the menus, and the
 * invoices they make are kept in memory for coupons. Also the food call-back requests for a train
 * (api/trip_ad_callback.json: a meal is offered when a restaurant on its route is open as it
 * arrives; each request is kept) and the ratings of a restaurant (api/rating/show.json and
 * create.json: a rating joins the restaurant's reviews).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodEndpoints extends Endpoints {

    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");
    private static final String[] PATHS = {
            "/ecomm/food-options-for-all-stoppages-with-all-stations.json",
            "/ecomm/display-all-stations-for-food.json",
            "/ecomm/save_order.json",
            "/ecomm/coupon-discount-info.json",
            "/ecomm/get-coupon.json",
            "/ecomm/restaurant-profile.json",
            "/ecomm/station/food/feedbacks.json",
            "/ecomm/get-food-home-page",
            "/ecomm/food-slider.json",
            "/ecomm/get-food-home-user-review",
            "/ecomm/get-food-home-total-orders",
            "/ecomm/food-active-stations.json",
            "/ecomm/all-menu-in-a-station.json",
            "/ecomm/station-validation-and-create-journey.json",
            "/ecomm/user-food-reviews-generic.json",
            "/api/trip_ad_callback.json",
            "/api/rating/show.json",
            "/api/rating/create.json",
    };

    /** Invoices made by save_order: invoice id to the order's totals. */
    private final Map<Long, JsonObject> invoices = new HashMap<>();
    private long lastInvoiceId = 70000;
    /** The food call-back requests received, as posted. */
    private final JsonArray callbacks = new JsonArray();

    public FoodEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return PATHS;
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            switch (request.path) {
                case "/ecomm/food-options-for-all-stoppages-with-all-stations.json":
                    return journeyFood(request);
                case "/ecomm/display-all-stations-for-food.json":
                    return trainFood(request);
                case "/ecomm/save_order.json":
                    return saveOrder(request);
                case "/ecomm/coupon-discount-info.json":
                    return couponDiscount(request);
                case "/ecomm/get-coupon.json":
                    return coupons();
                case "/ecomm/restaurant-profile.json":
                    return restaurantProfile(request);
                case "/ecomm/get-food-home-page":
                    return food().getAsJsonObject("home_page");
                case "/ecomm/food-slider.json":
                    return slider();
                case "/ecomm/get-food-home-user-review":
                    return food().getAsJsonObject("home_reviews");
                case "/ecomm/get-food-home-total-orders":
                    return ordersDelivered();
                case "/ecomm/food-active-stations.json":
                    return activeStations();
                case "/ecomm/all-menu-in-a-station.json":
                    return stationMenu(request);
                case "/ecomm/station-validation-and-create-journey.json":
                    return validateTrain(request);
                case "/ecomm/user-food-reviews-generic.json":
                    return allReviews();
                case "/api/trip_ad_callback.json":
                    return callBack(request);
                case "/api/rating/show.json":
                    return ratings(request);
                case "/api/rating/create.json":
                    return rate(request);
                default:
                    return reviews(request);
            }
        }
    }

    private JsonObject food() {
        return data.object("food");
    }

    /** The food slider card's slides, in the data's order. */
    private JsonObject slider() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("sliders", food().getAsJsonArray("sliders"));
        return answer;
    }

    /** Whether a restaurant serves trains at the station (the time table's meal icon). */
    boolean hasRestaurantAt(String stationCode) {
        return find("vendors", "station_code", stationCode) != null;
    }

    private JsonObject find(String array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : food().getAsJsonArray(array)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    /**
     * The food on a booked journey's route, from its boarding station on its date: a journey made
     * here for a station order, or a booking the PNR stand-in holds (data/pnr.json).
     */
    private JsonObject journeyFood(Request request) throws Failure {
        JsonObject journey = find("journeys", "journey_id", request.param("journey_id"));
        JsonObject booking = WalletEndpoints.findIn(data.object("pnr").getAsJsonArray("bookings"), "journey_id", request.param("journey_id"));
        if (journey == null && booking == null) {
            throw new Failure(404, "unknown journey");
        }
        JsonObject answer = journey != null
                ? routeFood(journey.get("train_number").getAsString(), journey.get("boarding_station").getAsString(), null, 0,
                        LocalDate.parse(journey.get("boarding_date").getAsString()))
                : routeFood(booking.get("train_number").getAsString(), booking.get("board_from").getAsString(), null, 0,
                        LocalDate.now(INDIA).plusDays(booking.get("travel_in_days").getAsLong()));
        answer.add("journey_id", (journey != null ? journey : booking).get("journey_id"));
        return answer;
    }

    /**
     * The food on a train's route without a journey: from the first station (or, from live
     * status, the train's next stop, with its delay and start date), the time table's station
     * chosen ("at").
     */
    private JsonObject trainFood(Request request) throws Failure {
        String trainNumber = request.param("train_number");
        if (trainNumber == null) {
            throw new Failure(400, "train_number is required");
        }
        int delay = request.param("delay_min") == null ? 0 : Integer.parseInt(request.param("delay_min"));
        LocalDate start = startDate(request.param("train_start_date"));
        JsonObject answer = routeFood(trainNumber, request.param("from"), request.param("at"), delay, start);
        // Without a run date: today's run in India, or tomorrow's once it has passed the stop shown.
        if (request.param("train_start_date") == null && shownStopPassed(answer, request.param("at"))) {
            answer = routeFood(trainNumber, request.param("from"), request.param("at"), delay, start.plusDays(1));
        }
        return answer;
    }

    /** Whether the train has passed the stop the menu shows (the one chosen, else the first with food). */
    private static boolean shownStopPassed(JsonObject answer, String at) {
        if (!answer.has("food_availability_in_journey")) {
            return false;
        }
        int day = answer.get(at != null ? "show_at_station_day" : "first_day_of_available_meal").getAsInt();
        JsonObject food = answer.getAsJsonObject("food_availability_in_journey").getAsJsonObject("day" + day);
        if (food == null || !food.has("food_array")) {
            return false;
        }
        JsonObject shown = food.getAsJsonArray("food_array").get(0).getAsJsonObject();
        for (JsonElement station : food.getAsJsonArray("food_array")) {
            if (station.getAsJsonObject().get("station_code").getAsString().equalsIgnoreCase(at)) {
                shown = station.getAsJsonObject();
            }
        }
        java.time.LocalDateTime arrival = LocalDate.parse(shown.get("date").getAsString(), DAY_MONTH_YEAR)
                .atTime(java.time.LocalTime.parse(shown.get("sta_time").getAsString()));
        return arrival.isBefore(LiveEndpoints.now(INDIA));
    }

    private static LocalDate startDate(String text) {
        if (text != null) {
            for (String pattern : new String[]{"dd-MM-yyyy", "yyyy-MM-dd", "dd/MM/yyyy", "dd MMM yyyy"}) {
                try {
                    return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
                } catch (DateTimeParseException e) {
                    // the next form
                }
            }
        }
        return LiveEndpoints.now(INDIA).toLocalDate();
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String time(int minutes) {
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * The stations of the route from "from" (the first when null) where a restaurant is open when
     * the train arrives (its time table arrival plus the delay), day by day (day 1 the day of
     * "from", on startDate), at most five days.
     */
    private JsonObject routeFood(String trainNumber, String from, String at, int delay, LocalDate startDate) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonObject train = find("trains", "train_number", trainNumber);
        if (train == null) {
            answer.addProperty("ecomm_enabled", false);
            answer.addProperty("message", "Food ordering is not available on train " + trainNumber + ".");
            return answer;
        }
        answer.addProperty("ecomm_enabled", true);
        answer.addProperty("show_all_options", at == null);
        answer.add("support_phone_number", food().get("support_phone_number"));
        answer.add("support_email", food().get("support_email"));
        answer.addProperty("show_chat", false);
        answer.add("run_days", train.get("run_days"));

        List<JsonObject> stops = new ArrayList<>();
        boolean started = from == null;
        for (JsonElement element : train.getAsJsonArray("route")) {
            JsonObject stop = element.getAsJsonObject();
            started |= stop.get("station_code").getAsString().equalsIgnoreCase(from);
            if (started) {
                stops.add(stop);
            }
        }
        int firstDay = stops.isEmpty() ? 1 : stops.get(0).get("day").getAsInt();
        JsonObject days = new JsonObject();
        int firstFoodDay = 0;
        int atDay = 1;
        int numberOfDays = stops.isEmpty() ? 0 : Math.min(5, stops.get(stops.size() - 1).get("day").getAsInt() - firstDay + 1);
        for (int day = 1; day <= numberOfDays; day++) {
            String date = startDate.plusDays(day - 1).format(DAY_MONTH_YEAR);
            String dayInfo = "Day " + day;
            JsonArray foodArray = new JsonArray();
            for (JsonObject stop : stops) {
                int arrival = minutes(stop.get("sta").getAsString()) + delay;
                if (stop.get("day").getAsInt() - firstDay + 1 + Math.floorDiv(arrival, 1440) != day) {
                    continue;
                }
                String code = stop.get("station_code").getAsString();
                if (code.equalsIgnoreCase(at)) {
                    atDay = day;
                }
                JsonObject vendor = find("vendors", "station_code", code);
                if (vendor == null || !open(vendor, arrival)) {
                    continue;
                }
                JsonObject station = stationFood(vendor, stop.get("station_name").getAsString());
                station.addProperty("sta_time", time(arrival));
                station.addProperty("date", date);
                station.addProperty("day_info", dayInfo);
                foodArray.add(station);
            }
            JsonObject dayObject = new JsonObject();
            dayObject.addProperty("date", date);
            dayObject.addProperty("day_info", dayInfo);
            dayObject.addProperty("food_on_this_day", foodArray.size() > 0);
            if (foodArray.size() > 0) {
                dayObject.add("food_array", foodArray);
                if (firstFoodDay == 0) {
                    firstFoodDay = day;
                }
            } else {
                dayObject.addProperty("message", "No restaurant on the route is open when the train arrives on this day.");
            }
            days.add("day" + day, dayObject);
        }
        answer.addProperty("num_of_days", numberOfDays);
        answer.addProperty("first_day_of_available_meal", firstFoodDay);
        answer.addProperty("show_at_station_day", atDay);
        answer.add("food_availability_in_journey", days);
        return answer;
    }

    /** A station's restaurant and its menu, as the menus read it. */
    private static JsonObject stationFood(JsonObject vendor, String stationName) {
        JsonObject station = new JsonObject();
        station.add("station_code", vendor.get("station_code"));
        station.addProperty("station_name", stationName);
        station.add("vendor_id", vendor.get("vendor_id"));
        station.add("vendor_name", vendor.get("vendor_name"));
        station.addProperty("free_delivery", "Free delivery above ₹ " + vendor.get("min_order_amount").getAsInt());
        station.add("min_order_amount", vendor.get("min_order_amount"));
        station.add("delivery_amount", vendor.get("delivery_amount"));
        station.addProperty("delivery_amount_message", "Delivery ₹ " + vendor.get("delivery_amount").getAsInt());
        station.add("bulk_order_min_value", vendor.get("bulk_order_min_value"));
        station.add("about_restaurant", vendor.get("about_restaurant"));
        station.add("user_review", vendor.get("user_review"));
        station.addProperty("food_available", true);
        station.add("items", vendor.get("items"));
        if (vendor.has("addon_title")) {
            station.addProperty("is_addon", true);
            station.add("addon_title", vendor.get("addon_title"));
            station.add("addon_description", vendor.get("addon_description"));
            station.add("addon_cta", vendor.get("addon_cta"));
        }
        return station;
    }

    /** A station's name, from the routes that stop there. */
    private String stationName(String code) {
        for (JsonElement train : food().getAsJsonArray("trains")) {
            for (JsonElement stop : train.getAsJsonObject().getAsJsonArray("route")) {
                if (stop.getAsJsonObject().get("station_code").getAsString().equalsIgnoreCase(code)) {
                    return stop.getAsJsonObject().get("station_name").getAsString();
                }
            }
        }
        return code;
    }

    private JsonObject ordersDelivered() {
        JsonObject answer = new JsonObject();
        answer.addProperty("sub_header_orders", (food().get("orders_delivered").getAsInt() + invoices.size()) + " Orders");
        return answer;
    }

    /** The stations that have a restaurant. */
    private JsonObject activeStations() {
        JsonArray stations = new JsonArray();
        for (JsonElement element : food().getAsJsonArray("vendors")) {
            String code = element.getAsJsonObject().get("station_code").getAsString();
            JsonObject station = new JsonObject();
            station.addProperty("station_code", code);
            station.addProperty("station_name", stationName(code));
            stations.add(station);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("stations", stations);
        return answer;
    }

    /** A station restaurant's menu, before a train is chosen. */
    private JsonObject stationMenu(Request request) throws Failure {
        String code = request.param("station_code");
        JsonObject vendor = find("vendors", "station_code", code);
        if (vendor == null) {
            throw new Failure(404, "no restaurant at " + code);
        }
        JsonObject station = stationFood(vendor, stationName(code));
        station.addProperty("day_info", "Pick your train");
        return station;
    }

    /**
     * Whether the train stops at the station, with the restaurant open when it arrives, on the
     * delivery date; if so a journey is made for the order (from that station on that date).
     */
    private JsonObject validateTrain(Request request) throws Failure {
        String trainNumber = request.param("train_number");
        String code = request.param("at_station");
        JsonObject train = find("trains", "train_number", trainNumber);
        JsonObject vendor = find("vendors", "station_code", code);
        JsonObject answer = new JsonObject();
        JsonObject stop = null;
        if (train != null) {
            for (JsonElement element : train.getAsJsonArray("route")) {
                if (element.getAsJsonObject().get("station_code").getAsString().equalsIgnoreCase(code)) {
                    stop = element.getAsJsonObject();
                }
            }
        }
        if (stop == null || vendor == null) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "Train " + trainNumber + " does not stop at " + stationName(code) + ". See the food on its route instead.");
            return answer;
        }
        if (!open(vendor, minutes(stop.get("sta").getAsString()))) {
            answer.addProperty("success", false);
            answer.addProperty("msg", vendor.get("vendor_name").getAsString() + " is closed when train " + trainNumber + " reaches "
                    + stationName(code) + ". See the food on its route instead.");
            return answer;
        }
        long journeyId = 0;
        for (JsonElement element : food().getAsJsonArray("journeys")) {
            journeyId = Math.max(journeyId, element.getAsJsonObject().get("journey_id").getAsLong());
        }
        JsonObject journey = new JsonObject();
        journey.addProperty("journey_id", ++journeyId);
        journey.addProperty("train_number", train.get("train_number").getAsString());
        journey.addProperty("boarding_station", stop.get("station_code").getAsString());
        journey.addProperty("boarding_date", startDate(request.param("delivery_date")).toString());
        food().getAsJsonArray("journeys").add(journey);
        answer.addProperty("success", true);
        answer.addProperty("virtual_journey_id", journeyId);
        answer.add("sta_min", stop.get("sta"));
        answer.addProperty("day_info", "Day " + stop.get("day").getAsInt());
        return answer;
    }

    /** Whether the restaurant is open at the minute of the day the train arrives. */
    private static boolean open(JsonObject vendor, int arrival) {
        int minute = ((arrival % 1440) + 1440) % 1440;
        return minute >= minutes(vendor.get("opens").getAsString()) && minute < minutes(vendor.get("closes").getAsString());
    }

    /** Prices the cart from the menus, station by station, and makes its invoice. */
    private JsonObject saveOrder(Request request) throws Failure {
        JsonObject answer = new JsonObject();
        JsonArray orders = request.json.has("orders") ? request.json.getAsJsonArray("orders") : new JsonArray();
        String seat = request.param("seat");
        if (orders.size() == 0) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "Your cart is empty.");
            return answer;
        }
        if (seat == null) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "Please enter your coach and seat number.");
            return answer;
        }
        double itemTotal = 0;
        double delivery = 0;
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            JsonObject vendor = find("vendors", "vendor_id", order.get("res_id").getAsString());
            if (vendor == null) {
                throw new Failure(400, "unknown restaurant " + order.get("res_id"));
            }
            double orderTotal = 0;
            for (JsonElement line : order.getAsJsonArray("items")) {
                JsonObject item = menuItem(vendor, line.getAsJsonObject().get("menu_id").getAsString());
                orderTotal += item.get("price_cart").getAsDouble() * line.getAsJsonObject().get("quantity").getAsInt();
            }
            double minOrder = vendor.get("min_order_amount").getAsDouble();
            delivery += minOrder != 0 && orderTotal > minOrder ? 0 : vendor.get("delivery_amount").getAsDouble();
            itemTotal += orderTotal;
        }
        long invoiceId = ++lastInvoiceId;
        JsonObject invoice = new JsonObject();
        invoice.addProperty("item_total", itemTotal);
        invoice.addProperty("delivery", delivery);
        invoice.addProperty("seat", seat);
        invoice.add("orders", orders);
        invoices.put(invoiceId, invoice);

        answer.addProperty("success", true);
        answer.addProperty("invoice_id", invoiceId);
        answer.addProperty("msg", "Your order is saved. Pay to confirm it.");
        answer.addProperty("payment_type", 1);
        answer.addProperty("total_amt", amount(itemTotal + delivery));
        answer.addProperty("delivery_charge", amount(delivery));
        answer.addProperty("adjusted_amount", "0");
        answer.add("payment_options", new JsonObject());
        return answer;
    }

    private static JsonObject menuItem(JsonObject vendor, String menuId) throws Failure {
        for (JsonElement element : vendor.getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(menuId)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(400, "unknown menu item " + menuId);
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    /** A coupon on an invoice: the discount on its items, when the coupon holds for their total. */
    private JsonObject couponDiscount(Request request) throws Failure {
        String invoiceId = request.param("invoice_id");
        JsonObject invoice = invoiceId == null ? null : invoices.get(Long.parseLong(invoiceId));
        if (invoice == null) {
            throw new Failure(404, "unknown invoice");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        JsonObject coupon = find("coupons", "coupon_code", request.param("coupon_code"));
        double itemTotal = invoice.get("item_total").getAsDouble();
        double total = itemTotal + invoice.get("delivery").getAsDouble();
        if (coupon == null) {
            answer.addProperty("is_valid", false);
            answer.addProperty("msg", "This coupon code is not valid.");
            return answer;
        }
        if (itemTotal < coupon.get("min_amount").getAsDouble()) {
            answer.addProperty("is_valid", false);
            answer.addProperty("msg", "This coupon is for orders above ₹ " + amount(coupon.get("min_amount").getAsDouble()) + ".");
            return answer;
        }
        double rate = coupon.get("offer_rate").getAsDouble();
        double discount = coupon.get("reduction_type").getAsInt() == 0 ? Math.min(rate, itemTotal) : Math.round(itemTotal * rate) / 100.0;
        JsonObject details = new JsonObject();
        details.addProperty("amount_before_discount", total);
        details.addProperty("total_discount", discount);
        details.addProperty("total_amount", total - discount);
        details.add("coupon_code", coupon.get("coupon_code"));
        details.addProperty("rounded_amount", 0);
        details.addProperty("payment_type", 1);
        answer.addProperty("is_valid", true);
        answer.addProperty("msg", "Coupon " + coupon.get("coupon_code").getAsString() + " applied: ₹ " + amount(discount) + " off.");
        answer.add("discount_coupon_details", details);
        return answer;
    }

    private JsonObject coupons() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("coupon_detail", food().getAsJsonArray("coupons"));
        return answer;
    }

    private JsonObject restaurantProfile(Request request) {
        JsonObject profile = find("profiles", "vendor_id", request.param("rest_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", profile != null);
        if (profile == null) {
            answer.addProperty("message", "No profile for this restaurant.");
            return answer;
        }
        answer.add("rest_info", profile);
        return answer;
    }

    /** Every restaurant's reviews, newest last. */
    private JsonObject allReviews() {
        JsonArray reviews = new JsonArray();
        for (JsonElement element : food().getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            JsonObject generic = new JsonObject();
            generic.add("user_name", review.get("user_name"));
            generic.add("user_rating", review.get("rating"));
            generic.add("review_text", review.get("comment"));
            reviews.add(generic);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("generic_reviews", reviews);
        return answer;
    }

    private JsonObject reviews(Request request) {
        JsonArray reviews = new JsonArray();
        for (JsonElement element : food().getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("vendor_id").getAsString().equals(request.param("vendor_id"))
                    && review.get("station_code").getAsString().equalsIgnoreCase(request.param("station_code"))) {
                reviews.add(review);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("reviews", reviews);
        return answer;
    }

    /**
     * A food call-back request for a train on a boarding date (yyyy-MM-dd): kept, and answered
     * with whether a meal can be had, that is whether a restaurant on the route is open when the
     * train arrives.
     */
    private JsonObject callBack(Request request) throws Failure {
        JsonObject lead = request.json;
        if (!lead.has("train_number") || !lead.has("boarding_date")) {
            throw new Failure(400, "train_number and boarding_date are required");
        }
        callbacks.add(lead);
        JsonObject route = routeFood(lead.get("train_number").getAsString(), null, null, 0,
                startDate(lead.get("boarding_date").getAsString()));
        JsonObject result = new JsonObject();
        result.addProperty("result", route.has("first_day_of_available_meal") && route.get("first_day_of_available_meal").getAsInt() > 0);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("ad_callback", results);
        return answer;
    }

    /** The restaurant ("rating_type_id") rated by this app ("appid"), when it is. */
    private JsonObject ratingBy(String vendorId, String appId) {
        for (JsonElement element : food().getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.has("appid") && review.get("appid").getAsString().equals(appId)
                    && review.get("vendor_id").getAsString().equals(vendorId)) {
                return review;
            }
        }
        return null;
    }

    /** A restaurant's ratings, and whether this app has rated it. */
    private JsonObject ratings(Request request) {
        String vendorId = request.param("rating_type_id");
        JsonArray ratings = new JsonArray();
        for (JsonElement element : food().getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("vendor_id").getAsString().equals(vendorId)) {
                JsonObject rating = new JsonObject();
                rating.add("username", review.get("user_name"));
                rating.add("rating", review.get("rating"));
                rating.add("comment", review.get("comment"));
                ratings.add(rating);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("user_rating", ratingBy(vendorId, request.param("appid")) != null);
        answer.add("ratings", ratings);
        return answer;
    }

    /** A rating of a restaurant (1 to 5) with a name and comment: once for each app. */
    private JsonObject rate(Request request) throws Failure {
        String vendorId = request.param("rating_type_id");
        JsonObject vendor = find("vendors", "vendor_id", vendorId);
        int stars = request.param("rating") == null ? 0 : Integer.parseInt(request.param("rating"));
        if (vendor == null || stars < 1 || stars > 5) {
            throw new Failure(400, "a known restaurant and a rating from 1 to 5 are required");
        }
        JsonObject answer = new JsonObject();
        if (ratingBy(vendorId, request.param("appid")) != null) {
            answer.addProperty("succes", false);
            answer.addProperty("message", "You have rated this restaurant already.");
            return answer;
        }
        JsonObject review = new JsonObject();
        review.add("vendor_id", vendor.get("vendor_id"));
        review.add("station_code", vendor.get("station_code"));
        review.addProperty("user_name", request.param("user_name"));
        review.addProperty("rating", stars);
        review.addProperty("comment", request.param("comment") == null ? "" : request.param("comment"));
        if (request.param("appid") != null) {
            review.addProperty("appid", request.param("appid"));
        }
        food().getAsJsonArray("reviews").add(review);
        answer.addProperty("succes", true);
        answer.addProperty("message", "Thank you for rating " + vendor.get("vendor_name").getAsString() + ".");
        return answer;
    }
}
