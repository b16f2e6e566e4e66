/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the travel horoscope. Its
 * price, the zodiac signs, the day texts of each language and the horoscope orders come from
 * data/packages.json ("astro"). An order names a passenger, a birth date and a journey between two
 * known stations; it gets an invoice for the price and stays unpaid (paying goes through the payment
 * step). A paid order's horoscope is computed from it: the sign of the birth date, the direction
 * from the first station to the second, and one text and rating for each day from the travel date.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AstroEndpoints extends Endpoints {

    private static final String[] DIRECTIONS = {"North", "North-East", "East", "South-East", "South", "South-West", "West", "North-West"};
    private static long nextInvoice = 770001;

    public AstroEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/astro/order.json", "/api/astro/horoscope.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            return request.lastSegment().equals("order") ? order(request) : horoscope(request);
        }
    }

    private JsonObject astro() {
        return data.object("packages").getAsJsonObject("astro");
    }

    private static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject order(Request request) throws Failure {
        String name = request.param("passenger_name");
        Calendar birth = date(request.param("dob"), "yyyy-M-d");
        Calendar travel = date(request.param("travel_date"), "dd-MM-yyyy");
        if (name == null || birth == null || travel == null) {
            return refused("Name, date of birth and travel date are needed");
        }
        String from = request.param("from_station_code");
        String to = request.param("to_station_code");
        if (data.find("stations", "code", from) == null || data.find("stations", "code", to) == null || from.equalsIgnoreCase(to)) {
            return refused("Please select two different known stations");
        }
        JsonObject order = new JsonObject();
        JsonArray orders = astro().getAsJsonArray("orders");
        order.addProperty("cust_id", 9000 + orders.size() + 1);
        order.addProperty("passenger_name", name);
        order.addProperty("dob", request.param("dob"));
        order.addProperty("from_station_code", from.toUpperCase(Locale.ENGLISH));
        order.addProperty("to_station_code", to.toUpperCase(Locale.ENGLISH));
        order.addProperty("travel_date", request.param("travel_date"));
        order.addProperty("invoice_id", nextInvoice++);
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("success", true);
        invoice.add("invoice_id", order.get("invoice_id"));
        invoice.addProperty("payment_type", 0);
        invoice.add("total_amount", astro().get("price"));
        invoice.add("due_amount", astro().get("price"));
        invoice.add("ecomm_type", astro().get("ecomm_type"));
        invoice.addProperty("wallet_allowed", true);
        invoice.addProperty("payment_status", 0);
        invoice.add("payment_options", new JsonObject());
        return invoice;
    }

    private JsonObject horoscope(Request request) throws Failure {
        JsonObject order = null;
        for (JsonElement element : astro().getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("cust_id").getAsString().equals(request.param("cust_id"))) {
                order = element.getAsJsonObject();
            }
        }
        if (order == null) {
            throw new Failure(404, "No horoscope ordered for this customer");
        }
        if (!order.get("paid").getAsBoolean()) {
            return refused("This horoscope is not paid for yet");
        }
        String language = "hi".equals(request.param("lang")) ? "hi" : "en";
        Calendar birth = date(order.get("dob").getAsString(), "yyyy-M-d");
        JsonArray signs = astro().getAsJsonArray("signs");
        int sign = signOf(birth, signs);
        JsonObject signData = signs.get(sign).getAsJsonObject();
        JsonObject from = data.find("stations", "code", order.get("from_station_code").getAsString());
        JsonObject to = data.find("stations", "code", order.get("to_station_code").getAsString());
        Calendar day = date(order.get("travel_date").getAsString(), "dd-MM-yyyy");

        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("passenger_name", order.get("passenger_name"));
        answer.addProperty("dob", format(birth, "dd-MM-yyyy"));
        answer.add("from_station_code", order.get("from_station_code"));
        answer.add("to_station_code", order.get("to_station_code"));
        answer.add("from_lat", from.get("lat"));
        answer.add("from_lng", from.get("lng"));
        answer.add("to_lat", to.get("lat"));
        answer.add("to_lng", to.get("lng"));
        answer.addProperty("direction", direction(from, to));
        answer.add("zodiac_sign", signData.get("name"));
        answer.add("zodiac_sign_image", signData.get("image"));
        answer.add("element", signData.get("element"));
        answer.addProperty("travel_date", format(day, "dd"));
        answer.addProperty("trave_month", format(day, "MMM"));
        answer.addProperty("trave_day", format(day, "EEEE"));
        JsonArray texts = astro().getAsJsonObject("texts").getAsJsonArray(language);
        JsonArray days = new JsonArray();
        for (int i = 0; i < astro().get("days").getAsInt(); i++) {
            JsonArray text = texts.get((sign + i) % texts.size()).getAsJsonArray();
            JsonObject entry = new JsonObject();
            entry.addProperty("day", format(day, "EEE"));
            entry.addProperty("date", format(day, "dd MMM"));
            entry.add("message1", text.get(0));
            entry.add("message2", text.get(1));
            entry.add("message3", text.get(2));
            entry.addProperty("ratings", 3 + (sign + i) % 3);
            days.add(entry);
            day.add(Calendar.DATE, 1);
        }
        answer.add("astro", days);
        return answer;
    }

    /** The index of the sign whose span holds the birthday: the last one starting on or before it (Capricorn spans the new year). */
    private static int signOf(Calendar birth, JsonArray signs) {
        int birthday = (birth.get(Calendar.MONTH) + 1) * 100 + birth.get(Calendar.DATE);
        int found = signs.size() - 1;
        for (int i = 0; i < signs.size(); i++) {
            String[] start = signs.get(i).getAsJsonObject().get("from").getAsString().split("-");
            if (Integer.parseInt(start[0]) * 100 + Integer.parseInt(start[1]) <= birthday) {
                found = i;
            }
        }
        return found;
    }

    /** The compass point nearest to the bearing from one station to the other. */
    private static String direction(JsonObject from, JsonObject to) {
        double north = to.get("lat").getAsDouble() - from.get("lat").getAsDouble();
        double east = to.get("lng").getAsDouble() - from.get("lng").getAsDouble();
        double degrees = Math.toDegrees(Math.atan2(east, north));
        return DIRECTIONS[(int) Math.round((degrees + 360) / 45) % 8];
    }

    private static Calendar date(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
