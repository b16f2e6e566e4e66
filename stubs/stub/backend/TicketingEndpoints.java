/*
 * Part of the stand-in for the app's backend servers (see BackendServer): train tickets through
 * agents (the train-ticket API host), on the agents of data/seat.json and the stations of
 * data/stations.json:
 * - api/train-ticket/list-agents?user_token_only&boarding_from|fromCityId&boarding_to|toCityId
 *   &boarding_date[&token][&cancellation_token]: the agents for the journey, those of the boarding
 *   city first; a new token when user_token_only is true (numbered in the order asked), the given
 *   token when one is sent back after a call; with a cancellation token, the agents to call for it;
 * - api/train-ticket/feedback (POST): a booking's feedback, kept for the life of the server.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class TicketingEndpoints extends Endpoints {

    private int tokensIssued;
    private final List<JsonObject> feedbacks = new ArrayList<>();

    public TicketingEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/train-ticket/list-agents", "/api/train-ticket/feedback"};
    }

    @Override
    protected synchronized JsonElement answer(Request request) throws Failure {
        if (request.path.startsWith("/api/train-ticket/feedback")) {
            if (request.param("booking_id", "bookingId") == null) {
                throw new Failure(400, "booking_id is needed");
            }
            JsonObject feedback = request.json.size() > 0 ? request.json : new JsonObject();
            feedbacks.add(feedback);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("message", "Thank you for your feedback");
            return answer;
        }
        JsonObject answer = new JsonObject();
        String cancellation = request.param("cancellation_token");
        String city = null;
        if (cancellation == null) {
            String from = request.param("boarding_from");
            String to = request.param("boarding_to");
            LocalDate date = request.param("boarding_date") == null ? null : SeatEndpoints.date(request.param("boarding_date"));
            if ((from != null && data.find("stations", "code", from) == null)
                    || (to != null && data.find("stations", "code", to) == null)) {
                return failure(answer, "Unknown station");
            }
            if (date == null || date.isBefore(LocalDate.now())) {
                return failure(answer, "Choose a journey date from today on");
            }
            if (from != null) {
                city = data.find("stations", "code", from).get("city").getAsString();
            }
            if ("true".equals(request.param("user_token_only"))) {
                JsonObject token = new JsonObject();
                token.addProperty("user_token", String.valueOf(100000 + ++tokensIssued));
                answer.add("user_token", token);
            } else if (request.param("token") != null) {
                JsonObject token = new JsonObject();
                token.addProperty("user_token", request.param("token"));
                answer.add("user_token", token);
            }
            answer.addProperty("calling_message", "Tell the agent your token when you call");
        } else {
            answer.addProperty("calling_message", "Tell the agent your cancellation token when you call");
        }
        JsonArray agents = new JsonArray();
        for (JsonElement element : data.object("seat").getAsJsonArray("agents")) {
            JsonObject agent = element.getAsJsonObject().deepCopy();
            agent.addProperty("dummy", false);
            if (city != null && agent.get("city").getAsString().equalsIgnoreCase(city)) {
                agents.add(agent);
            }
        }
        for (JsonElement element : data.object("seat").getAsJsonArray("agents")) {
            JsonObject agent = element.getAsJsonObject().deepCopy();
            agent.addProperty("dummy", false);
            if (city == null || !agent.get("city").getAsString().equalsIgnoreCase(city)) {
                agents.add(agent);
            }
        }
        answer.addProperty("success", true);
        answer.add("agent_list", agents);
        return answer;
    }

    private static JsonObject failure(JsonObject answer, String message) {
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }
}
