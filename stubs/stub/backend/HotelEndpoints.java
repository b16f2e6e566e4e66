/*
 * Part of the stand-in for the app's backend servers (see BackendServer): hotels (api/hotel/...).
 * Cities, events, hotels with their room types, rate plans (weekday and weekend rates), room counts
 * and reviews come from data/hotel.json; bookings are kept in memory, each held one's invoice with the
 * payments (paid as hotel.json's payment_type says: online). A stay's nights, rooms and
 * guests give each answer: the rooms still free on every night, the nightly rates, the totals with
 * discount, extra adults and taxes. A check-out that is not after the check-in is refused.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HotelEndpoints extends Endpoints {

    private static final int REVIEWS_PAGE = 10;

    /** Bookings by invoice id. */
    private final Map<Long, JsonObject> bookings = new LinkedHashMap<>();
    private long nextInvoice;

    public HotelEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/hotel/"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        String name = request.lastSegment();
        synchronized (data) {
            if (request.path.contains("/short-stay/")) {
                return shortStay(name, request);
            }
            switch (name) {
                case "hotel-city-search":
                    return cities();
                case "get-events-calender":
                    return events();
                case "search-by-city":
                    return search(request.json, false);
                case "multi-hotel-search-details":
                    return search(request.json, true);
                case "hotel-search-details":
                    return details(request.json);
                case "hotel-reviews":
                    return reviews(request.param("hotel_code"), request.param("page"));
                case "hotel-booking":
                    return book(request.json);
                case "confirm-booking":
                    return confirmation(booking(request.param("invoice_id")));
                case "cancel-booking":
                    return cancel(request.param("can_bkg"), booking(request.param("invoice_id")));
                case "booking-history":
                    return history(request.param("user_id"));
                default:
                    throw new Failure(404, "no such hotel service: " + name);
            }
        }
    }

    private JsonObject hotelData() {
        return data.object("hotel");
    }

    private JsonObject cities() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("cities", hotelData().getAsJsonArray("cities").deepCopy());
        return answer;
    }

    /** The coming events (each yearly on its day), grouped by month, in date order. */
    private JsonObject events() {
        LocalDate today = LocalDate.now();
        TreeMap<LocalDate, List<JsonObject>> byDate = new TreeMap<>();
        for (JsonElement element : hotelData().getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            String[] monthDay = event.get("month_day").getAsString().split("-");
            LocalDate date = LocalDate.of(today.getYear(), Integer.parseInt(monthDay[0]), Integer.parseInt(monthDay[1]));
            if (date.isBefore(today)) {
                date = date.plusYears(1);
            }
            JsonObject entry = new JsonObject();
            entry.add("name", event.get("name"));
            entry.add("city_id", event.get("city_id"));
            entry.add("city_name", event.get("city_name"));
            entry.addProperty("date", date + "T00:00:00");
            byDate.computeIfAbsent(date, key -> new ArrayList<>()).add(entry);
        }
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (Map.Entry<LocalDate, List<JsonObject>> entry : byDate.entrySet()) {
            String month = entry.getKey().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
            for (JsonObject event : entry.getValue()) {
                months.computeIfAbsent(month, key -> new JsonArray()).add(event);
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> month : months.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", month.getKey());
            group.add("events", month.getValue());
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("events", groups);
        return answer;
    }

    // ---- a stay: dates, nights, rooms ----

    private static LocalDate date(String text) throws Failure {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Failure(400, "a date yyyy-MM-dd is required");
        }
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** The stay's check-in and check-out, or an error answer when check-out is not after check-in. */
    private static LocalDate[] stay(String start, String end) throws Failure {
        LocalDate checkIn = date(start);
        LocalDate checkOut = date(end);
        if (!checkOut.isAfter(checkIn)) {
            return null;
        }
        return new LocalDate[]{checkIn, checkOut};
    }

    private static JsonObject refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error_message", message);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    /** Adults of each room of the request ("adults" text, else "adult_Count"), one adult if none given. */
    private static List<Integer> adultsPerRoom(JsonArray rooms) {
        List<Integer> adults = new ArrayList<>();
        if (rooms != null) {
            for (JsonElement element : rooms) {
                JsonObject room = element.getAsJsonObject();
                String text = text(room, "adults");
                adults.add(text != null ? Integer.parseInt(text.trim()) : room.has("adult_Count") ? room.get("adult_Count").getAsInt() : 1);
            }
        }
        if (adults.isEmpty()) {
            adults.add(1);
        }
        return adults;
    }

    private static int childrenIn(JsonArray rooms) {
        int children = 0;
        if (rooms != null) {
            for (JsonElement element : rooms) {
                JsonObject room = element.getAsJsonObject();
                if (room.has("children") && room.get("children").isJsonArray()) {
                    children += room.getAsJsonArray("children").size();
                }
            }
        }
        return children;
    }

    /** Rooms of a type booked on a night. */
    private int booked(String hotelCode, String roomCode, LocalDate night) {
        int count = 0;
        for (JsonObject booking : bookings.values()) {
            if (booking.get("status").getAsInt() == 3 || !booking.get("hotel_code").getAsString().equals(hotelCode)
                    || !booking.get("room_type_code").getAsString().equals(roomCode)) {
                continue;
            }
            LocalDate from = LocalDate.parse(booking.get("start_date").getAsString());
            LocalDate to = LocalDate.parse(booking.get("end_date").getAsString());
            if (!night.isBefore(from) && night.isBefore(to)) {
                count += booking.get("rooms").getAsInt();
            }
        }
        return count;
    }

    /** Whether a room type has the rooms free on every night and takes the adults of each room. */
    private boolean available(JsonObject hotel, JsonObject room, LocalDate[] stay, List<Integer> adults) {
        for (int each : adults) {
            if (each > room.get("max_adult").getAsInt()) {
                return false;
            }
        }
        for (LocalDate night = stay[0]; night.isBefore(stay[1]); night = night.plusDays(1)) {
            if (room.get("count").getAsInt() - booked(hotel.get("hotel_code").getAsString(), room.get("room_code").getAsString(), night) < adults.size()) {
                return false;
            }
        }
        return true;
    }

    /** The rate of one night: the weekend rate on Friday and Saturday nights. */
    private static double nightly(JsonObject plan, LocalDate night) {
        DayOfWeek day = night.getDayOfWeek();
        return day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY ? plan.get("weekend_price").getAsDouble() : plan.get("price").getAsDouble();
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** The prices of a rate plan for the stay and the rooms: per night and room, and the totals. */
    private JsonObject quote(JsonObject plan, LocalDate[] stay, List<Integer> adults) {
        int nights = (int) ChronoUnit.DAYS.between(stay[0], stay[1]);
        double oneRoom = 0;
        for (LocalDate night = stay[0]; night.isBefore(stay[1]); night = night.plusDays(1)) {
            oneRoom += nightly(plan, night);
        }
        int extraAdults = 0;
        for (int each : adults) {
            extraAdults += Math.max(0, each - 2);
        }
        double base = oneRoom * adults.size();
        double extra = extraAdults * hotelData().get("extra_adult_per_night").getAsDouble() * nights;
        double percent = plan.get("discount").getAsDouble();
        double discount = round(base * percent / 100);
        double price = base + extra - discount;
        double taxes = round(price * hotelData().get("tax_percent").getAsDouble() / 100);
        JsonObject quote = new JsonObject();
        quote.addProperty("days", nights);
        quote.addProperty("per_room_per_day", round(oneRoom / nights));
        if (percent > 0) {
            quote.addProperty("price_after_discount", round(oneRoom / nights * (100 - percent) / 100));
        }
        quote.addProperty("base_price", round(base));
        quote.addProperty("add_amt", round(extra));
        quote.addProperty("discount", discount);
        quote.addProperty("total_price", round(price));
        quote.addProperty("taxes", taxes);
        quote.addProperty("tax_for_day", round(taxes / nights));
        quote.addProperty("total_amt_alldays_wt_tax", round(price + taxes));
        return quote;
    }

    private List<JsonObject> hotelsOf(String city) {
        List<JsonObject> hotels = new ArrayList<>();
        for (JsonElement element : hotelData().getAsJsonArray("hotels")) {
            JsonObject hotel = element.getAsJsonObject();
            if (city == null || hotel.get("city").getAsString().equalsIgnoreCase(city.trim())) {
                hotels.add(hotel);
            }
        }
        return hotels;
    }

    private JsonObject hotel(String code) throws Failure {
        for (JsonObject hotel : hotelsOf(null)) {
            if (hotel.get("hotel_code").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                return hotel;
            }
        }
        throw new Failure(404, "no hotel " + code);
    }

    /** The cheapest rate plan of the hotel's free room types for the stay, with its quote; null when none is free. */
    private JsonObject cheapest(JsonObject hotel, LocalDate[] stay, List<Integer> adults) {
        JsonObject best = null;
        for (JsonElement r : hotel.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            if (!available(hotel, room, stay, adults)) {
                continue;
            }
            for (JsonElement p : room.getAsJsonArray("plans")) {
                JsonObject quote = quote(p.getAsJsonObject(), stay, adults);
                if (best == null || quote.get("total_price").getAsDouble() < best.get("total_price").getAsDouble()) {
                    best = quote;
                }
            }
        }
        return best;
    }

    private static boolean matchesAny(JsonObject request, String key, String value) {
        if (!request.has(key) || !request.get(key).isJsonArray() || request.getAsJsonArray(key).size() == 0) {
            return true;
        }
        for (JsonElement wanted : request.getAsJsonArray(key)) {
            if (wanted.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAll(JsonObject request, JsonObject hotel) {
        if (!request.has("amenities") || !request.get("amenities").isJsonArray()) {
            return true;
        }
        for (JsonElement wanted : request.getAsJsonArray("amenities")) {
            boolean found = false;
            for (JsonElement id : hotel.getAsJsonArray("amenities")) {
                found |= id.getAsString().equals(wanted.getAsString());
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static boolean nearTemple(JsonObject request, JsonObject hotel) {
        if (!request.has("temples") || !request.get("temples").isJsonArray() || request.getAsJsonArray("temples").size() == 0) {
            return true;
        }
        for (JsonElement temple : hotel.getAsJsonArray("temples")) {
            if (matchesAny(request, "temples", temple.getAsJsonObject().get("name").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hotels of a city free for the stay, filtered and paged as the request asks (search-by-city), or the
     * prices of the hotels the request names (multi-hotel-search-details).
     */
    private JsonObject search(JsonObject request, boolean pricesOnly) throws Failure {
        LocalDate[] stay = stay(text(request, "startDate"), text(request, "endDate"));
        if (stay == null) {
            return refusal("Check-out date must be after check-in date");
        }
        List<Integer> adults = adultsPerRoom(request.has("roomsOcpu") && request.get("roomsOcpu").isJsonArray() ? request.getAsJsonArray("roomsOcpu") : null);
        List<JsonObject> cityHotels = hotelsOf(pricesOnly ? null : text(request, "city"));
        if (!pricesOnly && cityHotels.isEmpty()) {
            return refusal("No hotels found in " + text(request, "city"));
        }
        Double minPrice = request.has("min_price") && !request.get("min_price").isJsonNull() ? request.get("min_price").getAsDouble() : null;
        Double maxPrice = request.has("max_price") && !request.get("max_price").isJsonNull() ? request.get("max_price").getAsDouble() : null;
        JsonArray found = new JsonArray();
        double lowest = Double.MAX_VALUE;
        double highest = 0;
        Map<String, JsonObject> localities = new LinkedHashMap<>();
        Map<Integer, int[]> amenityCounts = new TreeMap<>();
        Map<String, JsonObject> temples = new LinkedHashMap<>();
        int[] stars = new int[6];
        for (JsonObject hotel : cityHotels) {
            String code = hotel.get("hotel_code").getAsString();
            if (pricesOnly && !matchesAny(request, "hotel_code_arr", code)) {
                continue;
            }
            JsonObject quote = cheapest(hotel, stay, adults);
            if (quote == null) {
                continue;
            }
            double perNight = quote.has("price_after_discount") ? quote.get("price_after_discount").getAsDouble() : quote.get("per_room_per_day").getAsDouble();
            lowest = Math.min(lowest, perNight);
            highest = Math.max(highest, perNight);
            localities.computeIfAbsent(hotel.get("locality").getAsString(), key -> {
                JsonObject locality = new JsonObject();
                locality.add("area_id", hotel.get("locality_id"));
                locality.addProperty("area_name", key);
                locality.addProperty("count", 0);
                return locality;
            }).addProperty("count", localities.get(hotel.get("locality").getAsString()).get("count").getAsInt() + 1);
            for (JsonElement id : hotel.getAsJsonArray("amenities")) {
                amenityCounts.computeIfAbsent(id.getAsInt(), key -> new int[1])[0]++;
            }
            for (JsonElement temple : hotel.getAsJsonArray("temples")) {
                String templeName = temple.getAsJsonObject().get("name").getAsString();
                JsonObject filter = new JsonObject();
                filter.addProperty("temple_name", templeName);
                temples.put(templeName, filter);
            }
            stars[hotel.get("star").getAsInt()]++;
            boolean timedOut = !pricesOnly && hotel.has("price_timeout") && hotel.get("price_timeout").getAsBoolean();
            if (!pricesOnly && (!matchesAny(request, "star", hotel.get("star").getAsString())
                    || !matchesAny(request, "locality", hotel.get("locality_id").getAsString())
                    || !hasAll(request, hotel) || !nearTemple(request, hotel)
                    || (minPrice != null && perNight < minPrice) || (maxPrice != null && perNight > maxPrice))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("hotel_code", code);
            row.addProperty("hotel", code);
            row.add("name", hotel.get("name"));
            row.add("area", hotel.get("locality"));
            row.add("location", hotel.get("city"));
            row.add("address1", hotel.getAsJsonArray("address").get(0));
            row.add("star", hotel.get("star"));
            row.add("rating", hotel.get("rating"));
            row.addProperty("review_count", hotel.getAsJsonArray("reviews").size());
            row.add("src", hotel.get("src"));
            row.add("checkin", hotel.get("checkin"));
            row.add("checkout", hotel.get("checkout"));
            if (hotel.getAsJsonArray("images").size() > 0) {
                row.add("imagepath", hotel.getAsJsonArray("images").get(0));
            }
            row.addProperty("timeout", timedOut);
            if (!timedOut) {
                row.add("price", quote.get("per_room_per_day"));
                row.add("hotel_price", quote.get("per_room_per_day"));
                row.addProperty("show_discount", quote.has("price_after_discount"));
                if (quote.has("price_after_discount")) {
                    row.add("price_after_discount", quote.get("price_after_discount"));
                    row.add("discount", quote.get("discount"));
                }
            }
            found.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        if (pricesOnly) {
            answer.add("hotel_list", found);
            return answer;
        }
        int from = Math.max(1, parse(text(request, "startPage"), 1));
        int to = parse(text(request, "endPage"), found.size());
        JsonArray page = new JsonArray();
        for (int i = from - 1; i < Math.min(to, found.size()); i++) {
            page.add(found.get(i));
        }
        if (page.size() == 0) {
            return refusal(found.size() == 0 ? "No hotels match the filters" : "No more hotels");
        }
        answer.add("hotel_list", page);
        answer.addProperty("Pagination_end", to >= found.size());
        answer.add("locality", toArray(localities.values()));
        JsonArray amenities = new JsonArray();
        for (JsonElement element : hotelData().getAsJsonArray("amenities")) {
            JsonObject amenity = element.getAsJsonObject();
            int[] count = amenityCounts.get(amenity.get("id").getAsInt());
            if (count != null) {
                JsonObject entry = new JsonObject();
                entry.add("amenityid", amenity.get("id"));
                entry.add("name", amenity.get("name"));
                entry.addProperty("count", count[0]);
                amenities.add(entry);
            }
        }
        answer.add("amenities", amenities);
        answer.add("temple_filter", toArray(temples.values()));
        answer.addProperty("hotel_temple", !temples.isEmpty());
        JsonObject starCounts = new JsonObject();
        for (int i = 0; i <= 5; i++) {
            starCounts.addProperty(String.valueOf(i), stars[i]);
        }
        answer.add("star_rate_sort", starCounts);
        if (lowest <= highest) {
            answer.addProperty("min_price", Math.floor(lowest));
            answer.addProperty("max_price", Math.ceil(highest));
        }
        return answer;
    }

    private static int parse(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonArray toArray(Iterable<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }

    /** A hotel and its free room types with the prices of each rate plan for the stay. */
    private JsonObject details(JsonObject request) throws Failure {
        LocalDate[] stay = stay(text(request, "startDate"), text(request, "endDate"));
        if (stay == null) {
            return refusal("Check-out date must be after check-in date");
        }
        JsonObject hotel = hotel(text(request, "hotelCode"));
        List<Integer> adults = adultsPerRoom(request.has("roomsOcpu") && request.get("roomsOcpu").isJsonArray() ? request.getAsJsonArray("roomsOcpu") : null);
        JsonArray roomTypes = new JsonArray();
        for (JsonElement r : hotel.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            if (!available(hotel, room, stay, adults)) {
                continue;
            }
            JsonArray subTypes = new JsonArray();
            for (JsonElement p : room.getAsJsonArray("plans")) {
                JsonObject plan = p.getAsJsonObject();
                JsonObject subType = quote(plan, stay, adults);
                subType.add("room_code", room.get("room_code"));
                subType.add("room_name", room.get("name"));
                subType.add("rate_plan_code", plan.get("code"));
                subType.add("rate_plan_name", plan.get("name"));
                subType.add("meal_plan", plan.get("meal_plan"));
                subType.add("max_adult", room.get("max_adult"));
                subType.add("max_child", room.get("max_child"));
                subType.addProperty("reservation", "Pay now, room confirmed");
                subType.addProperty("free_cancellation", stay[0].isAfter(LocalDate.now().plusDays(1)));
                JsonArray cancellation = new JsonArray();
                cancellation.add("Free cancellation until 24 hours before check-in.");
                cancellation.add("Later cancellations are charged the first night.");
                subType.add("cancellation_desc", cancellation);
                subTypes.add(subType);
            }
            JsonObject roomType = new JsonObject();
            roomType.add("room_type_name", room.get("name"));
            roomType.add("room_sub_type", subTypes);
            roomTypes.add(roomType);
        }
        if (roomTypes.size() == 0) {
            return refusal("No rooms are free for these dates");
        }
        JsonObject info = new JsonObject();
        info.add("hotel_code", hotel.get("hotel_code"));
        info.add("hotel_name", hotel.get("name"));
        JsonObject address = new JsonObject();
        address.add("address_line", hotel.get("address"));
        address.add("city_name", hotel.get("city"));
        address.add("state_prov", hotel.get("state"));
        address.add("country_name", hotel.get("country"));
        info.add("hotel_address", address);
        info.add("hotel_images", hotel.get("images"));
        info.add("rating", hotel.get("rating"));
        info.add("about_hotel", hotel.get("about"));
        info.add("overview_hotel", hotel.get("overview"));
        info.add("latitude", hotel.has("latitude") ? hotel.get("latitude") : JsonNull.INSTANCE);
        info.add("longitude", hotel.has("longitude") ? hotel.get("longitude") : JsonNull.INSTANCE);
        info.add("checkin", hotel.get("checkin"));
        info.add("checkout", hotel.get("checkout"));
        info.add("hotel_policy", hotel.get("policy"));
        JsonArray amenityNames = new JsonArray();
        for (JsonElement id : hotel.getAsJsonArray("amenities")) {
            for (JsonElement amenity : hotelData().getAsJsonArray("amenities")) {
                if (amenity.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    amenityNames.add(amenity.getAsJsonObject().get("name"));
                }
            }
        }
        info.add("hotel_amenities", amenityNames);
        info.addProperty("wifi", contains(hotel, 1));
        info.addProperty("restaurant", contains(hotel, 2));
        info.addProperty("parking", contains(hotel, 3));
        info.add("show_reviews", hotel.get("show_reviews"));
        info.add("hotel_reviews", hotel.get("reviews"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("hotel_info", info);
        answer.add("room_type", roomTypes);
        return answer;
    }

    private static boolean contains(JsonObject hotel, int amenity) {
        for (JsonElement id : hotel.getAsJsonArray("amenities")) {
            if (id.getAsInt() == amenity) {
                return true;
            }
        }
        return false;
    }

    private JsonObject reviews(String hotelCode, String page) throws Failure {
        JsonArray all = hotel(hotelCode).getAsJsonArray("reviews");
        int number = Math.max(1, parse(page, 1));
        JsonArray reviews = new JsonArray();
        for (int i = (number - 1) * REVIEWS_PAGE; i < Math.min(all.size(), number * REVIEWS_PAGE); i++) {
            JsonObject review = all.get(i).getAsJsonObject().deepCopy();
            review.addProperty("reviewer_rating", review.get("reviewer_rating").getAsString());
            reviews.add(review);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("more_reviews", all.size() > number * REVIEWS_PAGE);
        answer.add("reviews", reviews);
        return answer;
    }

    /**
     * A provisional booking: the guest's details, the hotel, room type and rate plan free for the stay; the
     * total is worked out here. Answers the invoice to pay.
     */
    private JsonObject book(JsonObject request) throws Failure {
        for (String field : new String[]{"user_id", "first_name", "last_name", "email", "number"}) {
            if (text(request, field) == null || text(request, field).trim().isEmpty()) {
                throw new Failure(400, field + " is required");
            }
        }
        if (data.find("users", "user_id", text(request, "user_id")) == null) {
            throw new Failure(404, "unknown user");
        }
        if (text(request, "duration") != null) {
            return bookShortStay(request);
        }
        LocalDate[] stay = stay(text(request, "start_date"), text(request, "end_date"));
        JsonObject answer = new JsonObject();
        if (stay == null) {
            answer.addProperty("booking_available", false);
            answer.addProperty("booking_message", "Check-out date must be after check-in date");
            return answer;
        }
        JsonObject hotel = hotel(text(request, "hotel_code"));
        List<Integer> adults = adultsPerRoom(request.has("rooms_ocpu") && request.get("rooms_ocpu").isJsonArray() ? request.getAsJsonArray("rooms_ocpu") : null);
        JsonObject room = null;
        JsonObject plan = null;
        for (JsonElement r : hotel.getAsJsonArray("rooms")) {
            if (r.getAsJsonObject().get("room_code").getAsString().equals(text(request, "room_type_code"))) {
                room = r.getAsJsonObject();
                for (JsonElement p : room.getAsJsonArray("plans")) {
                    if (p.getAsJsonObject().get("code").getAsString().equals(text(request, "rate_plan_code"))) {
                        plan = p.getAsJsonObject();
                    }
                }
            }
        }
        if (room == null || plan == null) {
            throw new Failure(404, "no such room type or rate plan");
        }
        if (!available(hotel, room, stay, adults)) {
            answer.addProperty("booking_available", false);
            answer.addProperty("booking_message", "The room is no longer free for these dates");
            return answer;
        }
        if (nextInvoice == 0) {
            nextInvoice = hotelData().get("first_invoice_id").getAsLong();
        }
        long invoice = nextInvoice++;
        JsonObject quote = quote(plan, stay, adults);
        JsonObject booking = new JsonObject();
        booking.addProperty("invoice_id", String.valueOf(invoice));
        booking.addProperty("ref_id", "HTL" + invoice);
        booking.add("user_id", request.get("user_id"));
        booking.addProperty("create_date", LocalDate.now().toString());
        booking.addProperty("start_date", stay[0].toString());
        booking.addProperty("end_date", stay[1].toString());
        booking.addProperty("booking_from", stay[0] + "T" + hotel.get("checkin").getAsString() + ":00+0530");
        booking.addProperty("booking_to", stay[1] + "T" + hotel.get("checkout").getAsString() + ":00+0530");
        booking.add("hotel_code", hotel.get("hotel_code"));
        booking.add("vendor_name", hotel.get("name"));
        booking.add("city", hotel.get("city"));
        booking.add("room_type_code", room.get("room_code"));
        booking.add("room_name", room.get("name"));
        booking.add("rate_plan_name", plan.get("name"));
        booking.addProperty("rooms", adults.size());
        int guests = 0;
        for (int each : adults) {
            guests += each;
        }
        int children = childrenIn(request.has("rooms_ocpu") && request.get("rooms_ocpu").isJsonArray() ? request.getAsJsonArray("rooms_ocpu") : null);
        booking.addProperty("room", adults.size() + (adults.size() > 1 ? " Rooms" : " Room"));
        booking.addProperty("guests", guests + (guests > 1 ? " Adults" : " Adult") + (children > 0 ? ", " + children + (children > 1 ? " Children" : " Child") : ""));
        booking.addProperty("guest_name", text(request, "first_name") + " " + text(request, "last_name"));
        booking.add("total_amt", quote.get("total_amt_alldays_wt_tax"));
        booking.addProperty("first_night", round(quote.get("total_amt_alldays_wt_tax").getAsDouble() / quote.get("days").getAsInt()));
        booking.addProperty("status", 1);
        bookings.put(invoice, booking);
        answer.addProperty("booking_available", true);
        answer.addProperty("booking_status", "PROVISIONAL");
        answer.addProperty("booking_message", "Room held for payment of " + quote.get("total_amt_alldays_wt_tax").getAsString());
        answer.addProperty("invoice_id", invoice);
        JsonObject options = new JsonObject();
        options.add("offers", new JsonArray());
        answer.add("payment_options", options);
        answer.addProperty("payment_options_ordinal", PaymentEndpoints.hold(data, String.valueOf(invoice), text(request, "user_id"), 2,
                quote.get("total_amt_alldays_wt_tax").getAsDouble(), hotelData().get("payment_type").getAsInt()));
        return answer;
    }

    /** A short stay held for payment: the room free for the hours, priced with its discount and the coupon. */
    private JsonObject bookShortStay(JsonObject request) throws Failure {
        JsonObject hotel = shortStayHotel(text(request, "hotel_id") != null ? text(request, "hotel_id") : text(request, "hotel_code"));
        LocalDate day = date(text(request, "start_date"));
        int from = hourOf(text(request, "check_in_time"));
        int hours = hours(text(request, "duration"));
        List<Integer> adults = adultsPerRoom(request.has("rooms_ocpu") && request.get("rooms_ocpu").isJsonArray() ? request.getAsJsonArray("rooms_ocpu") : null);
        JsonObject room = null;
        for (JsonElement r : hotel.getAsJsonArray("rooms")) {
            if (r.getAsJsonObject().get("room_code").getAsString().equals(text(request, "room_type_code"))) {
                room = r.getAsJsonObject();
            }
        }
        if (room == null) {
            throw new Failure(404, "no such room");
        }
        JsonObject answer = new JsonObject();
        if (!fits(room, adults) || !shortStayFree(hotel, room, day, from, hours, adults.size())) {
            answer.addProperty("booking_available", false);
            answer.addProperty("booking_message", "The room is no longer free at this time");
            return answer;
        }
        JsonObject priced = shortStayRoom(room, hours, adults.size(), shortStayCoupon(text(request, "coupon_code")));
        double total = priced.has("discounted_price_with_coupon") ? priced.get("discounted_price_with_coupon").getAsDouble()
                : priced.has("discounted_price") ? priced.get("discounted_price").getAsDouble() : priced.get("base_price").getAsDouble();
        if (nextInvoice == 0) {
            nextInvoice = hotelData().get("first_invoice_id").getAsLong();
        }
        long invoice = nextInvoice++;
        JsonObject booking = new JsonObject();
        booking.addProperty("invoice_id", String.valueOf(invoice));
        booking.addProperty("ref_id", "SST" + invoice);
        booking.add("user_id", request.get("user_id"));
        booking.addProperty("create_date", LocalDate.now().toString());
        booking.addProperty("start_date", day.toString());
        booking.addProperty("end_date", day.toString());
        booking.addProperty("check_in_hour", from);
        booking.addProperty("duration", hours);
        booking.addProperty("booking_from", day + String.format("T%02d:00:00+0530", from));
        booking.addProperty("booking_to", day + String.format("T%02d:00:00+0530", Math.min(23, from + hours)));
        booking.add("hotel_code", hotel.get("id"));
        booking.add("vendor_name", hotel.get("hotel_name"));
        booking.add("city", hotel.get("city"));
        booking.add("room_type_code", room.get("room_code"));
        booking.add("room_name", room.get("room_name"));
        booking.addProperty("rate_plan_name", hours + " Hours");
        booking.addProperty("rooms", adults.size());
        int guests = 0;
        for (int each : adults) {
            guests += each;
        }
        booking.addProperty("room", adults.size() + (adults.size() > 1 ? " Rooms" : " Room"));
        booking.addProperty("guests", guests + (guests > 1 ? " Adults" : " Adult"));
        booking.addProperty("guest_name", text(request, "first_name") + " " + text(request, "last_name"));
        booking.addProperty("total_amt", total);
        booking.addProperty("first_night", total);
        booking.addProperty("status", 1);
        bookings.put(invoice, booking);
        answer.addProperty("booking_available", true);
        answer.addProperty("booking_status", "PROVISIONAL");
        answer.addProperty("booking_message", "Room held for payment of " + total);
        answer.addProperty("invoice_id", invoice);
        JsonObject options = new JsonObject();
        options.add("offers", new JsonArray());
        answer.add("payment_options", options);
        answer.addProperty("payment_options_ordinal", PaymentEndpoints.hold(data, String.valueOf(invoice), text(request, "user_id"), 2,
                total, hotelData().get("payment_type").getAsInt()));
        return answer;
    }

    private JsonObject booking(String invoice) throws Failure {
        try {
            JsonObject booking = invoice == null ? null : bookings.get(Long.parseLong(invoice.trim()));
            if (booking != null) {
                return booking;
            }
        } catch (NumberFormatException e) {
            // not an invoice id
        }
        throw new Failure(404, "no booking " + invoice);
    }

    private JsonObject confirmation(JsonObject booking) {
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", booking.get("status").getAsInt() != 3);
        answer.add("name", booking.get("vendor_name"));
        answer.addProperty("checkin", LocalDate.parse(booking.get("start_date").getAsString()).format(shown));
        answer.addProperty("checkout", LocalDate.parse(booking.get("end_date").getAsString()).format(shown));
        answer.addProperty("room_type", booking.get("room_name").getAsString() + ", " + booking.get("rate_plan_name").getAsString());
        answer.addProperty("reservation", booking.get("ref_id").getAsString() + " (" + booking.get("guest_name").getAsString() + ")");
        answer.addProperty("no_of_guests", booking.get("room").getAsString() + ", " + booking.get("guests").getAsString());
        return answer;
    }

    /**
     * Cancellation in two steps: "initiate" tells the refund by the policy (the first night is kept within a day
     * of check-in), "cancel" cancels the booking.
     */
    private JsonObject cancel(String step, JsonObject booking) {
        JsonObject answer = new JsonObject();
        if (booking.get("status").getAsInt() == 3) {
            answer.addProperty("success", false);
            answer.addProperty("message", "This booking is already cancelled");
            return answer;
        }
        double total = booking.get("total_amt").getAsDouble();
        boolean late = !LocalDate.now().plusDays(1).isBefore(LocalDate.parse(booking.get("start_date").getAsString()));
        double refund = round(late ? total - booking.get("first_night").getAsDouble() : total);
        answer.addProperty("success", true);
        if ("cancel".equalsIgnoreCase(step)) {
            booking.addProperty("status", 3);
            booking.addProperty("refund", refund);
            answer.addProperty("message", "Booking " + booking.get("ref_id").getAsString() + " is cancelled. Refund of Rs " + refund + " is on its way.");
        } else {
            answer.addProperty("message", "Cancelling booking " + booking.get("ref_id").getAsString() + " refunds Rs " + refund + " of Rs " + total + ".");
            JsonArray policy = new JsonArray();
            policy.add(new JsonPrimitive("Free cancellation until 24 hours before check-in."));
            policy.add(new JsonPrimitive("Later cancellations are charged the first night."));
            answer.add("cancellation_policy", policy);
        }
        return answer;
    }

    private JsonObject history(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject booking : bookings.values()) {
            if (userId != null && userId.equals(text(booking, "user_id"))) {
                list.add(booking.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("bookings", list);
        return answer;
    }

    // ---- short stays: rooms by the hour ----

    private JsonObject shortStayData() {
        return hotelData().getAsJsonObject("short_stay");
    }

    private JsonObject shortStay(String name, Request request) throws Failure {
        switch (name) {
            case "popular-cities":
                return shortStayCities(request.param("user_id"), true);
            case "cities":
                return shortStayCities(null, false);
            case "list":
                return shortStayList(request.json);
            case "details":
                return shortStayDetails(request.json);
            default:
                throw new Failure(404, "no such short-stay service: " + name);
        }
    }

    /** All cities, or the popular ones and the cities of the user's earlier short stays. */
    private JsonObject shortStayCities(String userId, boolean popular) {
        JsonArray cities = new JsonArray();
        JsonArray recent = new JsonArray();
        for (JsonElement element : shortStayData().getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("id", city.get("id"));
            entry.add("name", city.get("name"));
            if (!popular || city.get("popular").getAsBoolean()) {
                cities.add(entry);
            }
            for (JsonObject booking : bookings.values()) {
                if (popular && userId != null && booking.has("duration") && userId.equals(text(booking, "user_id"))
                        && booking.get("city").getAsString().equalsIgnoreCase(city.get("name").getAsString()) && !recent.contains(entry)) {
                    recent.add(entry);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add(popular ? "popular_cities" : "cities", cities);
        if (popular) {
            answer.add("recent_cities", recent);
        }
        return answer;
    }

    private int hours(String duration) throws Failure {
        JsonObject limits = shortStayData().getAsJsonObject("hours");
        int hours = parse(duration, -1);
        if (hours < limits.get("min").getAsInt() || hours > limits.get("max").getAsInt()) {
            throw new Failure(400, "a stay of " + limits.get("min").getAsInt() + " to " + limits.get("max").getAsInt() + " hours is required");
        }
        return hours;
    }

    /** The check-in hour of an "H:m" time. */
    private static int hourOf(String time) throws Failure {
        try {
            return Integer.parseInt(time.split(":")[0].trim());
        } catch (RuntimeException e) {
            throw new Failure(400, "a check-in time H:mm is required");
        }
    }

    /** The price of one room for some hours: the first hours' price and each further hour, at most the full day's fare. */
    private static double roomPrice(JsonObject room, int hours) {
        double price = room.get("first_price").getAsDouble() + Math.max(0, hours - room.get("first_hours").getAsInt()) * room.get("hour_price").getAsDouble();
        return Math.min(price, room.get("full_day_fare").getAsDouble());
    }

    /** Whether the rooms are free from the check-in hour for the hours on the day (short stays booked before). */
    private boolean shortStayFree(JsonObject hotel, JsonObject room, LocalDate day, int from, int hours, int rooms) {
        int taken = 0;
        for (JsonObject booking : bookings.values()) {
            if (booking.get("status").getAsInt() == 3 || !booking.has("duration") || !booking.get("hotel_code").getAsString().equals(hotel.get("id").getAsString())
                    || !booking.get("room_type_code").getAsString().equals(room.get("room_code").getAsString())
                    || !booking.get("start_date").getAsString().equals(day.toString())) {
                continue;
            }
            int start = booking.get("check_in_hour").getAsInt();
            if (start < from + hours && from < start + booking.get("duration").getAsInt()) {
                taken += booking.get("rooms").getAsInt();
            }
        }
        return room.get("count").getAsInt() - taken >= rooms;
    }

    private List<JsonObject> shortStayHotels(String city) {
        List<JsonObject> hotels = new ArrayList<>();
        for (JsonElement element : shortStayData().getAsJsonArray("hotels")) {
            if (city == null || element.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(city.trim())) {
                hotels.add(element.getAsJsonObject());
            }
        }
        return hotels;
    }

    private JsonObject shortStayHotel(String id) throws Failure {
        for (JsonObject hotel : shortStayHotels(null)) {
            if (hotel.get("id").getAsString().equals(String.valueOf(id).trim())) {
                return hotel;
            }
        }
        throw new Failure(404, "no short-stay hotel " + id);
    }

    /**
     * The hotels of the city with a room free for the stay; each with rate cards for one hour less than asked, as
     * asked and one hour more (the cheapest free room, for all the rooms asked).
     */
    private JsonObject shortStayList(JsonObject request) throws Failure {
        LocalDate day = date(text(request, "startDate"));
        int from = hourOf(text(request, "checkInTime"));
        int asked = hours(text(request, "duration"));
        JsonObject limits = shortStayData().getAsJsonObject("hours");
        List<Integer> adults = adultsPerRoom(request.has("roomsOcpu") && request.get("roomsOcpu").isJsonArray() ? request.getAsJsonArray("roomsOcpu") : null);
        JsonArray hotels = new JsonArray();
        for (JsonObject hotel : shortStayHotels(text(request, "city"))) {
            JsonArray cards = new JsonArray();
            for (int hours = asked - 1; hours <= asked + 1; hours++) {
                int clipped = Math.max(limits.get("min").getAsInt(), Math.min(limits.get("max").getAsInt(), hours));
                JsonObject best = null;
                for (JsonElement r : hotel.getAsJsonArray("rooms")) {
                    JsonObject room = r.getAsJsonObject();
                    if (!fits(room, adults) || !shortStayFree(hotel, room, day, from, clipped, adults.size())) {
                        continue;
                    }
                    double price = roomPrice(room, clipped) * adults.size();
                    if (best == null || price < best.get("base_price").getAsDouble()) {
                        best = new JsonObject();
                        best.addProperty("base_price", price);
                        best.add("short_stay_room_id", room.get("id"));
                        best.add("id", room.get("id"));
                        best.addProperty("title", clipped + " Hours");
                    }
                }
                if (best != null) {
                    cards.add(best);
                }
            }
            if (cards.size() < 3) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", hotel.get("id"));
            for (String key : new String[]{"hotel_name", "address1", "address2", "city", "pincode", "location", "distance_from_station", "user_rating", "hotel_rating", "src"}) {
                row.add(key, hotel.get(key));
            }
            row.add("hotel_images", hotel.get("images"));
            row.add("rate_cards", cards);
            hotels.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", hotels.size() > 0);
        answer.add("hotels", hotels);
        JsonObject wallet = new JsonObject();
        wallet.add("text1", shortStayData().getAsJsonArray("wallet_text").get(0));
        wallet.add("text2", shortStayData().getAsJsonArray("wallet_text").get(1));
        answer.add("wallet_hash", wallet);
        return answer;
    }

    private static boolean fits(JsonObject room, List<Integer> adults) {
        for (int each : adults) {
            if (each > room.get("max_adults").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    /** A short-stay coupon of the payments data (hotel coupons, ecomm_type 2), or null. */
    private JsonObject shortStayCoupon(String code) {
        if (code == null) {
            return null;
        }
        for (JsonElement element : data.object("payments").getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("ecomm_type").getAsInt() == 2 && coupon.get("coupon_code").getAsString().equalsIgnoreCase(code.trim())) {
                return coupon;
            }
        }
        return null;
    }

    /** The amount a coupon takes off a price: its rate in rupees, or its rate in percent (reduction type 1). */
    private static double couponAmount(JsonObject coupon, double price) {
        double rate = coupon.get("offer_rate").getAsDouble();
        return round(coupon.get("reduction_type").getAsInt() == 1 ? price * rate / 100 : Math.min(rate, price));
    }

    /** A short-stay hotel and its free rooms, priced for the hours and rooms asked, with the coupon asked for. */
    private JsonObject shortStayDetails(JsonObject request) throws Failure {
        JsonObject hotel = shortStayHotel(text(request, "hotel_id") != null ? text(request, "hotel_id") : text(request, "hotelCode"));
        LocalDate day = date(text(request, "startDate"));
        int from = hourOf(text(request, "checkInTime"));
        int hours = hours(text(request, "duration"));
        List<Integer> adults = adultsPerRoom(request.has("roomsOcpu") && request.get("roomsOcpu").isJsonArray() ? request.getAsJsonArray("roomsOcpu") : null);
        JsonObject coupon = shortStayCoupon(text(request, "couponCode"));
        JsonObject answer = new JsonObject();
        if (text(request, "couponCode") != null && coupon == null) {
            answer.addProperty("success", false);
            return answer;
        }
        JsonArray rooms = new JsonArray();
        for (JsonElement r : hotel.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            if (!fits(room, adults) || !shortStayFree(hotel, room, day, from, hours, adults.size())) {
                continue;
            }
            rooms.add(shortStayRoom(room, hours, adults.size(), coupon));
        }
        JsonObject details = new JsonObject();
        details.add("id", hotel.get("id"));
        for (String key : new String[]{"hotel_name", "address1", "address2", "city", "pincode", "location", "user_rating", "hotel_rating", "description", "policy", "amenities", "latitude", "longitude", "src", "coupon_msg"}) {
            details.add(key.equals("policy") ? "hotel_policy" : key, hotel.get(key));
        }
        details.add("distance_from_stn", hotel.get("distance_from_station"));
        details.add("image_url", hotel.get("images"));
        details.add("rooms", rooms);
        answer.addProperty("success", true);
        answer.add("hotel_details", details);
        answer.add("booking_details", new JsonObject());
        return answer;
    }

    private JsonObject shortStayRoom(JsonObject room, int hours, int rooms, JsonObject coupon) {
        double base = roomPrice(room, hours) * rooms;
        double percent = room.get("discount").getAsDouble();
        double discount = round(base * percent / 100);
        double price = base - discount;
        JsonObject entry = new JsonObject();
        entry.add("id", room.get("id"));
        entry.add("room_code", room.get("room_code"));
        entry.add("room_name", room.get("room_name"));
        entry.add("max_adults", room.get("max_adults"));
        entry.addProperty("base_price", base);
        entry.addProperty("full_day_fare", room.get("full_day_fare").getAsDouble() * rooms);
        entry.addProperty("tax", 0);
        if (discount > 0) {
            entry.addProperty("discount", discount);
            entry.addProperty("discounted_price", price);
            entry.addProperty("savings", discount);
        }
        if (coupon != null) {
            double off = couponAmount(coupon, price);
            entry.addProperty("coupon_amt", off);
            entry.addProperty("base_price_with_coupon", base);
            entry.addProperty("discount_with_coupon", round(discount + off));
            entry.addProperty("discounted_price_with_coupon", round(price - off));
            entry.addProperty("coupon_code_text", coupon.get("description").getAsString());
        }
        return entry;
    }
}
