/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the user's orders.
 * user-order-history.json (every kind but meals), ecomm/user-food-orders (meals),
 * user-food-order-info.json (one meal order), partial-order-cancellation (a meal order not yet on
 * its way is cancelled), food-survey-submit (feedback on a delivered meal, once), the invoice mail
 * and the travel store's cancellation (an order not yet delivered). Orders in data/orders.json.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OrderEndpoints extends Endpoints {

    /** order_status of a meal order: 1 placed, 2 being prepared (both still cancellable), 8 cancelled by the user. */
    private static final int PLACED = 1, PREPARING = 2, CANCELLED_BY_USER = 8;

    public OrderEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/user-order-history.json", "/ecomm/user-food-orders", "/ecomm/user-food-order-info.json",
                "/ecomm/partial-order-cancellation", "/ecomm/food-survey-submit.json",
                "/citrushcheckout/send-invoice-mail", "/api/order/", "/api/train-ticket/booking/"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        String path = request.path;
        synchronized (data) {
            if (path.equals("/user-order-history.json")) {
                return history(request.param("user_id"));
            } else if (path.equals("/ecomm/user-food-orders")) {
                JsonObject answer = success();
                JsonArray orders = new JsonArray();
                for (JsonElement order : list("food_orders")) {
                    if (order.getAsJsonObject().get("user_id").getAsString().equals(request.param("user_id"))) {
                        orders.add(order);
                    }
                }
                answer.add("order_list", orders);
                return answer;
            } else if (path.equals("/ecomm/user-food-order-info.json")) {
                return foodOrder(request.param("order_id"));
            } else if (path.equals("/ecomm/partial-order-cancellation")) {
                return cancelMeal(foodOrder(request.param("order_id")), request.param("reason"));
            } else if (path.equals("/ecomm/food-survey-submit.json")) {
                return feedback(request);
            } else if (path.equals("/citrushcheckout/send-invoice-mail")) {
                JsonObject order = foodOrder(request.param("order_id"));
                if (!order.get("invoice_id").getAsString().equals(request.param("invoice_id"))) {
                    throw new Failure(404, "no invoice " + request.param("invoice_id") + " for this order");
                }
                JsonObject answer = success();
                answer.addProperty("msg", "The invoice of order RYTR-F-" + order.get("order_id").getAsInt() + " is sent to your email");
                return answer;
            } else if (path.startsWith("/api/train-ticket/booking/")) {
                return ticketDue(request.lastSegment());
            }
            return cancelStoreOrder(path);
        }
    }

    private JsonArray list(String name) {
        return data.object("orders").getAsJsonArray(name);
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private JsonObject history(String userId) throws Failure {
        JsonObject history = WalletEndpoints.findIn(list("history"), "user_id", userId);
        JsonObject answer = history == null ? new JsonObject() : history.deepCopy();
        answer.remove("user_id");
        answer.addProperty("success", true);
        return answer;
    }

    private JsonObject foodOrder(String orderId) throws Failure {
        JsonObject order = WalletEndpoints.findIn(list("food_orders"), "order_id", orderId);
        if (order == null) {
            throw new Failure(404, "no meal order " + orderId);
        }
        return order;
    }

    private JsonObject cancelMeal(JsonObject order, String reason) {
        int status = order.get("order_status").getAsInt();
        JsonObject answer = success();
        boolean cancellable = status == PLACED || status == PREPARING;
        answer.addProperty("is_cancellable", cancellable);
        if (cancellable) {
            order.addProperty("order_status", CANCELLED_BY_USER);
            order.addProperty("cancellation_reason", reason);
            answer.addProperty("message", "Your order RYTR-F-" + order.get("order_id").getAsInt() + " is cancelled");
        } else {
            answer.addProperty("message", "Your order RYTR-F-" + order.get("order_id").getAsInt() + " can no longer be cancelled");
        }
        return answer;
    }

    private JsonObject feedback(Request request) throws Failure {
        JsonObject order = foodOrder(request.param("order_id"));
        if (order.get("userReviewExist").getAsBoolean()) {
            throw new Failure(409, "feedback already given");
        }
        order.addProperty("userReviewExist", true);
        JsonObject entry = new JsonObject();
        entry.add("order_id", order.get("order_id"));
        entry.addProperty("rating", request.param("rating"));
        entry.addProperty("comment", request.param("comment"));
        list("food_feedback").add(entry);
        return success();
    }

    /** What is still to be paid on a train ticket booking (the ticketing server's booking/ORDER), paid online. */
    private JsonObject ticketDue(String orderId) throws Failure {
        for (JsonElement history : list("history")) {
            JsonObject order = WalletEndpoints.findIn(history.getAsJsonObject().getAsJsonArray("train_ticket_orders"), "order_id", orderId);
            if (order != null) {
                JsonObject answer = success();
                answer.add("invoice_id", order.get("invoice_id"));
                answer.addProperty("payment_type", 1);
                answer.add("total_amount", order.get("total_amount"));
                answer.add("due_amount", order.get("due_amount"));
                answer.addProperty("ecomm_type", 4);
                answer.add("payment_status", order.get("status"));
                answer.addProperty("payment_message", "Nothing is due on this booking");
                return answer;
            }
        }
        throw new Failure(404, "no booking " + orderId);
    }

    /** /api/order/ID/cancel of the travel store: an order not yet delivered is cancelled. */
    private JsonObject cancelStoreOrder(String path) throws Failure {
        String[] parts = path.split("/");
        if (parts.length != 5 || !parts[4].equals("cancel")) {
            throw new Failure(404, "no such path " + path);
        }
        for (JsonElement history : list("history")) {
            for (JsonElement element : history.getAsJsonObject().getAsJsonArray("merchandise_orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("order_id").getAsString().equals(parts[3])) {
                    JsonObject answer = new JsonObject();
                    boolean cancellable = !order.get("product_status").getAsString().equals("delivered");
                    answer.addProperty("success", cancellable);
                    if (cancellable) {
                        order.addProperty("product_status", "canceled");
                    } else {
                        answer.addProperty("message", "A delivered order can't be cancelled");
                    }
                    return answer;
                }
            }
        }
        throw new Failure(404, "no order " + parts[3]);
    }
}
