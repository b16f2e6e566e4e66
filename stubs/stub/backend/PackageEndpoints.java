/*
 * Part of the stand-in for the app's backend servers (see BackendServer): holiday packages. The
 * packages (with their secondary packages), the special ones, the packages a travel advisor made for
 * a user, the popular ones, the users' favourites and advisors' message boards come from
 * data/packages.json ("holiday"). The listing holds the packages, the asking user's own and the
 * special ones; a search matches names and starting places; a package's event calendar holds its
 * events by the month they start in; a booking from a package's web page is priced and kept, and
 * found again by its invoice; favourites are checked, saved and taken
 * out per user; a call-back request adds a message to the user's board; a query is taken in two
 * forms (contact details, which give it its id, then the questionnaire's answers for that id).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

public class PackageEndpoints extends Endpoints {

    public PackageEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/packages/listing.json", "/api/packages/secondary.json", "/api/packages/search.json",
                "/api/packages/popular.json", "/api/packages/favorites.json", "/api/packages/favorite.json",
                "/api/packages/message-board.json", "/api/packages/message-board-status.json",
                "/api/packages/request-call-back.json", "/api/packages/submit-query.json",
                "/api/packages/event-calendar.json", "/save-package-order.json", "/api/packages/booking-details.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            switch (request.lastSegment()) {
                case "listing":
                    return listing(request.param("user_id"));
                case "secondary":
                    return secondary(request.param("package_id"));
                case "search":
                    return search(request.param("query"));
                case "popular":
                    return popular();
                case "favorites":
                    return favourites(user(request));
                case "favorite":
                    return favourite(user(request), request.param("package_id"), request.param("action"));
                case "message-board":
                    return board(user(request));
                case "message-board-status":
                    return answer(true, "");
                case "request-call-back":
                    return callBack(user(request));
                case "event-calendar":
                    return calendar(request.param("package_id"));
                case "save-package-order":
                    return book(request);
                case "booking-details":
                    return booking(request.param("invoice_id"));
                default:
                    return query(request);
            }
        }
    }

    private JsonObject holiday() {
        return data.object("packages").getAsJsonObject("holiday");
    }

    private static String user(Request request) throws Failure {
        String user = request.param("user_id");
        if (user == null) {
            throw new Failure(400, "user_id is required");
        }
        return user;
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonArray userPackages(String user) {
        JsonArray own = new JsonArray();
        for (JsonElement element : holiday().getAsJsonArray("user_packages")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(user)) {
                own.add(element);
            }
        }
        return own;
    }

    /** The package of the data with this id (a package, a secondary one, a special one or a user's), or null. */
    private JsonObject find(String id) {
        for (String list : new String[]{"packages", "special_packages", "user_packages"}) {
            for (JsonElement element : holiday().getAsJsonArray(list)) {
                JsonObject found = element.getAsJsonObject();
                if (found.get("id").getAsString().equals(id)) {
                    return found;
                }
                if (found.has("secondery_packages")) {
                    for (JsonElement sub : found.getAsJsonArray("secondery_packages")) {
                        if (sub.getAsJsonObject().get("id").getAsString().equals(id)) {
                            return sub.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    private JsonObject listing(String user) {
        JsonObject answer = answer(true, "");
        answer.add("packages_list", holiday().getAsJsonArray("packages"));
        answer.add("user_packages", userPackages(user));
        answer.add("special_package", holiday().getAsJsonArray("special_packages"));
        return answer;
    }

    private JsonObject secondary(String id) throws Failure {
        JsonObject found = find(id);
        if (found == null) {
            throw new Failure(404, "unknown package");
        }
        JsonArray subs = found.has("secondery_packages") ? found.getAsJsonArray("secondery_packages") : new JsonArray();
        JsonObject answer = answer(subs.size() > 0, subs.size() > 0 ? "" : "No other packages under " + found.get("name").getAsString());
        answer.add("packages_list", subs);
        return answer;
    }

    private static JsonObject shortForm(JsonObject found, boolean popular) {
        JsonObject row = new JsonObject();
        row.add("package_id", found.get("id"));
        row.add("package_name", found.get("name"));
        row.addProperty("popular", popular);
        return row;
    }

    private JsonObject search(String text) {
        JsonArray matches = new JsonArray();
        String wanted = text == null ? "" : text.toLowerCase(Locale.ENGLISH);
        for (JsonElement element : holiday().getAsJsonArray("packages")) {
            JsonObject found = element.getAsJsonObject();
            if (found.get("name").getAsString().toLowerCase(Locale.ENGLISH).contains(wanted)
                    || found.get("starting_place").getAsString().toLowerCase(Locale.ENGLISH).contains(wanted)) {
                matches.add(shortForm(found, false));
            }
        }
        JsonObject answer = answer(matches.size() > 0, "");
        answer.add("packages_list", matches);
        return answer;
    }

    private JsonObject popular() {
        JsonArray list = new JsonArray();
        for (JsonElement id : holiday().getAsJsonArray("popular")) {
            list.add(shortForm(find(id.getAsString()), true));
        }
        JsonObject answer = answer(true, "");
        answer.add("packages_list", list);
        answer.addProperty("hash_digest", Integer.toHexString(list.toString().hashCode()));
        return answer;
    }

    private JsonObject favouriteOf(String user, String id) {
        for (JsonElement element : holiday().getAsJsonArray("favorites")) {
            JsonObject favourite = element.getAsJsonObject();
            if (favourite.get("user_id").getAsString().equals(user) && favourite.get("package_id").getAsString().equals(id)) {
                return favourite;
            }
        }
        return null;
    }

    private JsonObject favourites(String user) {
        JsonArray list = new JsonArray();
        for (JsonElement element : holiday().getAsJsonArray("favorites")) {
            JsonObject favourite = element.getAsJsonObject();
            JsonObject found = find(favourite.get("package_id").getAsString());
            if (favourite.get("user_id").getAsString().equals(user) && found != null) {
                list.add(found);
            }
        }
        JsonObject answer = answer(list.size() > 0, list.size() > 0 ? "" : "No favourite packages yet");
        answer.add("favorite_packages", list);
        return answer;
    }

    private JsonObject favourite(String user, String id, String action) throws Failure {
        if (find(id) == null) {
            throw new Failure(404, "unknown package");
        }
        JsonObject existing = favouriteOf(user, id);
        if ("save".equals(action) && existing == null) {
            existing = new JsonObject();
            existing.addProperty("user_id", user);
            existing.addProperty("package_id", Integer.parseInt(id));
            holiday().getAsJsonArray("favorites").add(existing);
        } else if ("remove".equals(action) && existing != null) {
            holiday().getAsJsonArray("favorites").remove(existing);
            existing = null;
        }
        JsonObject answer = answer(true, "");
        answer.addProperty("package_id", Integer.parseInt(id));
        answer.addProperty("is_already_saved", existing != null);
        return answer;
    }

    private JsonObject boardOf(String user) {
        for (JsonElement element : holiday().getAsJsonArray("message_boards")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(user)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The board as the app reads it, with these messages. */
    private static JsonObject boardAnswer(JsonObject board, JsonArray messages) {
        JsonObject answer = answer(true, "");
        answer.addProperty("manager_assigned", true);
        for (String field : new String[]{"manager_id", "user_manager_id", "manager_name", "user_name", "request_callback_text", "text"}) {
            answer.add(field, board.get(field));
        }
        answer.addProperty("message_count", messages.size());
        answer.add("message", messages);
        return answer;
    }

    private JsonObject board(String user) {
        JsonObject board = boardOf(user);
        if (board == null) {
            JsonObject answer = answer(true, "");
            answer.addProperty("manager_assigned", false);
            answer.add("message", new JsonArray());
            return answer;
        }
        return boardAnswer(board, board.getAsJsonArray("messages"));
    }

    private JsonObject callBack(String user) throws Failure {
        JsonObject board = boardOf(user);
        if (board == null) {
            throw new Failure(404, "No travel advisor is assigned to you yet");
        }
        JsonArray messages = board.getAsJsonArray("messages");
        JsonObject message = new JsonObject();
        message.addProperty("id", messages.get(0).getAsJsonObject().get("id").getAsInt() + 1);
        message.addProperty("title", "Call back requested");
        message.addProperty("text", board.get("manager_name").getAsString() + " will call you back soon.");
        message.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date()));
        message.add("image_list", new JsonArray());
        JsonArray all = new JsonArray();
        all.add(message);
        all.addAll(messages);
        board.add("messages", all);
        JsonArray added = new JsonArray();
        added.add(message);
        return boardAnswer(board, added);
    }

    /** The package's events by the month they start in ("yyyy-MM"), from the month of the first one. */
    private JsonObject calendar(String id) {
        JsonObject months = new JsonObject();
        String first = null;
        for (JsonElement element : holiday().getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            if (event.get("package_id").getAsString().equals(id)) {
                String month = event.get("start_date").getAsString().substring(0, 7);
                if (!months.has(month)) {
                    months.add(month, new JsonArray());
                }
                months.getAsJsonArray(month).add(event);
                first = first == null || month.compareTo(first) < 0 ? month : first;
            }
        }
        JsonObject answer = answer(first != null, first != null ? "" : "No events for this package");
        answer.addProperty("first_month", first);
        answer.add("pkg_events", months);
        return answer;
    }

    /**
     * A booking from the package's web page: a known package, a name, a 10-digit mobile number, a
     * start date from today on and at least one traveller; the price is the starting price for each
     * adult and half of it for each child, and the trip ends after the package's nights.
     */
    private JsonObject book(Request request) throws Failure {
        JsonObject found = find(request.param("package_id"));
        String mobile = request.param("mobile_number");
        java.util.Date start = null;
        try {
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            day.setLenient(false);
            start = day.parse(request.param("start_date"));
        } catch (java.text.ParseException | NullPointerException e) {
            // no valid start date: refused below
        }
        int adults = number(request, "male") + number(request, "female");
        int children = number(request, "children");
        JsonObject answer = new JsonObject();
        if (found == null || request.param("name") == null || mobile == null || !mobile.matches("[0-9]{10}") || start == null
                || start.before(today()) || adults + children < 1) {
            answer.addProperty("valid", false);
            answer.addProperty("message", "Please give a name, a 10-digit mobile number, a start date from today on and the travellers");
            return answer;
        }
        JsonArray bookings = holiday().getAsJsonArray("bookings");
        JsonObject booking = new JsonObject();
        booking.addProperty("id", bookings.size() + 1);
        booking.addProperty("booking_id", "PKG" + (4101 + bookings.size()));
        booking.addProperty("invoice_id", 880501 + bookings.size());
        booking.addProperty("user_id", request.param("user_id"));
        booking.add("package_id", found.get("id"));
        for (String field : new String[]{"name", "mobile_number", "email", "start_date"}) {
            booking.addProperty(field, request.param(field));
        }
        int nights = Integer.parseInt(found.get("package_duration").getAsString().replaceAll("^([0-9]+).*", "$1"));
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTime(start);
        end.add(java.util.Calendar.DATE, nights);
        booking.addProperty("end_date", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(end.getTime()));
        booking.addProperty("booking_date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new java.util.Date()));
        booking.addProperty("male", number(request, "male"));
        booking.addProperty("female", number(request, "female"));
        booking.addProperty("children", children);
        int price = found.get("starting_price").getAsInt();
        booking.addProperty("package_price", price * adults + price / 2 * children);
        booking.addProperty("payment_status", "unpaid");
        booking.addProperty("booking_status", "booked");
        bookings.add(booking);
        answer.addProperty("valid", true);
        answer.addProperty("message", "");
        answer.add("booking_id", booking.get("booking_id"));
        answer.add("invoice_id", booking.get("invoice_id"));
        return answer;
    }

    private static int number(Request request, String field) {
        String value = request.param(field);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static java.util.Date today() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    /** A booking found by its invoice, with its package's name, duration, starting place and details page. */
    private JsonObject booking(String invoice) {
        for (JsonElement element : holiday().getAsJsonArray("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (booking.get("invoice_id").getAsString().equals(invoice)) {
                JsonObject found = find(booking.get("package_id").getAsString());
                JsonObject details = booking.deepCopy();
                details.remove("package_id");
                details.remove("invoice_id");
                details.add("user_name", booking.get("name"));
                details.add("name", found.get("name"));
                details.add("package_duration", found.get("package_duration"));
                details.add("starting_place", found.get("starting_place"));
                details.add("details_url", found.get("details_url"));
                details.addProperty("user_id", Integer.parseInt(booking.get("user_id").getAsString()));
                JsonObject answer = answer(true, "");
                answer.add("booking_details", details);
                return answer;
            }
        }
        return answer(false, "No package booking for this invoice");
    }

    private JsonObject query(Request request) throws Failure {
        JsonArray queries = holiday().getAsJsonArray("queries");
        if ("1".equals(request.param("form"))) {
            JsonObject found = find(request.param("package_id"));
            String name = request.param("name");
            String mobile = request.param("mobile_number");
            if (found == null || name == null || mobile == null || !mobile.matches("[0-9]{10}")) {
                return answer(false, "Please give your name, a 10-digit mobile number and a package");
            }
            JsonObject query = request.json.deepCopy();
            query.addProperty("query_id", 7000 + queries.size() + 1);
            query.addProperty("user_id", request.param("user_id"));
            query.add("package_name", found.get("name"));
            queries.add(query);
            JsonObject answer = answer(true, "Query received");
            answer.add("query_id", query.get("query_id"));
            return answer;
        }
        for (JsonElement element : queries) {
            JsonObject query = element.getAsJsonObject();
            if (query.get("query_id").getAsString().equals(request.param("query_id"))) {
                for (String field : new String[]{"comments", "will_book", "departure_date", "male", "female", "children",
                        "cab_for_local_sightseeing", "exploring_destination"}) {
                    if (request.json.has(field)) {
                        query.add(field, request.json.get(field));
                    }
                }
                query.addProperty("form", 2);
                JsonObject answer = answer(true, "Thank you " + query.get("name").getAsString() + ", our travel advisor will call you on "
                        + query.get("mobile_number").getAsString() + " about " + query.get("package_name").getAsString() + ".");
                answer.add("query_id", query.get("query_id"));
                return answer;
            }
        }
        return answer(false, "We could not find your query, please send it again");
    }
}
