/*
 * Part of the stand-in for the app's backend servers (see BackendServer): payments, offers and
 * coupons. No payment is ever taken: a payment from the wallet is recorded and answered unpaid; a
 * cash-on-delivery order is confirmed (it stays unpaid until delivery) when its invoice (of the
 * data, or of a bus ticket or hotel room held for payment) takes cash and the amount is the
 * invoice's with its convenience charge. The checkouts' steps
 * (about-incomplete-order) and the gateway's refusals (insert-error-log) are recorded. Invoices,
 * offers and coupons are in data/payments.json.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

public class PaymentEndpoints extends Endpoints {

    public PaymentEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/citrushcheckout/cod", "/citrushcheckout/pay_by_wallet", "/ecomm/about-incomplete-order.json",
                "/api/insert-error-log.json", "/get-offers", "/ecomm/get-coupon.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        String path = request.path;
        synchronized (data) {
            switch (path) {
                case "/citrushcheckout/cod":
                    return cashOnDelivery(request);
                case "/citrushcheckout/pay_by_wallet":
                    record("payment_requests", request, "wallet");
                    return unpaid("Wallet payments are not available");
                case "/ecomm/about-incomplete-order.json":
                    return recorded(record("incomplete_orders", request, null));
                case "/api/insert-error-log.json":
                    return recorded(record("payment_errors", request, null));
                case "/get-offers":
                    return offers(request.param("ecomm_type"));
                default:
                    return coupons(request);
            }
        }
    }

    private JsonArray list(String name) {
        return data.object("payments").getAsJsonArray(name);
    }

    /** Keeps the request's fields (query and body) in the named list. */
    private JsonObject record(String list, Request request, String kind) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, String> field : request.query.entrySet()) {
            entry.addProperty(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, JsonElement> field : request.json.entrySet()) {
            entry.add(field.getKey(), field.getValue());
        }
        if (kind != null) {
            entry.addProperty("kind", kind);
        }
        list(list).add(entry);
        return entry;
    }

    private static JsonObject recorded(JsonObject entry) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject unpaid(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", message);
        return answer;
    }

    /**
     * Keeps the invoice of a booking held for payment (a bus ticket, a hotel room), so that cash on
     * delivery finds it; answers the ways it may be paid (payment_type: 0 cash, 1 online, 2 both).
     */
    static int hold(DataStore data, String invoiceId, String userId, int ecommType, double amount, int paymentType) {
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_id", invoiceId);
        invoice.addProperty("user_id", userId);
        invoice.addProperty("ecomm_type", ecommType);
        invoice.addProperty("amount", amount);
        invoice.addProperty("payment_type", paymentType);
        invoice.addProperty("convenience_charge", 0.0);
        data.object("payments").getAsJsonArray("invoices").add(invoice);
        return paymentType;
    }

    private JsonObject cashOnDelivery(Request request) {
        record("payment_requests", request, "cod");
        JsonObject invoice = WalletEndpoints.findIn(list("invoices"), "invoice_id", request.param("cust_id"));
        String failure = null;
        if (invoice == null) {
            failure = "No order " + request.param("cust_id");
        } else if (invoice.get("payment_type").getAsInt() == 1) {
            failure = "Cash on delivery is not available for this order";
        } else {
            double due = invoice.get("amount").getAsDouble() + invoice.get("convenience_charge").getAsDouble();
            double asked = parse(request.param("amount"));
            if (Math.abs(due - asked) > 0.005) {
                failure = String.format("The amount due is Rs %.2f", due);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("is_order_confirmed", failure == null);
        if (failure == null) {
            invoice.addProperty("status", "cod_confirmed");
        } else {
            answer.addProperty("failure_message", failure);
        }
        return answer;
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The offers still running today (of one kind of order, when asked), soonest ending first. */
    private JsonObject offers(String kind) {
        LocalDate today = LocalDate.now();
        JsonArray running = new JsonArray();
        for (JsonElement element : list("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if ((kind == null || offer.get("ecomm_type").getAsString().equals(kind))
                    && !LocalDate.parse(offer.get("valid_to").getAsString()).isBefore(today)
                    && !LocalDate.parse(offer.get("valid_from").getAsString()).isAfter(today)) {
                running.add(offer);
            }
        }
        JsonArray sorted = new JsonArray();
        while (running.size() > 0) {
            int first = 0;
            for (int i = 1; i < running.size(); i++) {
                if (running.get(i).getAsJsonObject().get("valid_to").getAsString()
                        .compareTo(running.get(first).getAsJsonObject().get("valid_to").getAsString()) < 0) {
                    first = i;
                }
            }
            sorted.add(running.remove(first));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("offers", sorted);
        return answer;
    }

    /** The coupons of the order kind asked for (ecomm_type), or all. */
    private JsonObject coupons(Request request) {
        String kind = request.param("ecomm_type");
        JsonArray matching = new JsonArray();
        for (JsonElement element : list("coupons")) {
            if (kind == null || element.getAsJsonObject().get("ecomm_type").getAsString().equals(kind)) {
                matching.add(element);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("coupon_detail", matching);
        return answer;
    }
}
