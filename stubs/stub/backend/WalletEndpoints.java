/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the user's wallet and
 * rewards, and phone verification by missed call. Wallet cash and reward points are the user's
 * (data/users.json); the cash and points histories, the slider and the number to call are in
 * data/wallet.json. The telephony provider that reports missed calls can't be had: POST
 * /missed-call?from=NUMBER records one, as the provider would.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public class WalletEndpoints extends Endpoints {

    public WalletEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/user_wallets/get_wallet_balance.json", "/user_wallets/get_user_wallet_details",
                "/get_user_point_details.json", "/user-wallet-slider.json", "/data/merchandise/slider/",
                "/mobile_number_verification", "/missed-call"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        String path = request.path;
        synchronized (data) {
            if (path.startsWith("/mobile_number_verification_step_two")) {
                return verificationStepTwo(request);
            } else if (path.startsWith("/mobile_number_verification")) {
                return verificationStepOne(request);
            } else if (path.startsWith("/missed-call")) {
                return missedCall(request);
            } else if (path.equals("/user-wallet-slider.json")) {
                return walletSlider();
            }
            JsonObject user = user(request, path.startsWith("/data/merchandise/slider/") ? request.lastSegment() : null);
            if (path.startsWith("/user_wallets/get_wallet_balance")) {
                return balance(user);
            } else if (path.startsWith("/user_wallets/get_user_wallet_details")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.add("cashDetails", entriesOf("cash_history", user));
                return answer;
            } else if (path.startsWith("/data/merchandise/slider/")) {
                return pointSlider(user);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("point_details", entriesOf("point_history", user));
            return answer;
        }
    }

    private JsonObject user(Request request, String userId) throws Failure {
        JsonObject user = data.find("users", "user_id", userId != null ? userId : request.param("user_id"));
        if (user == null) {
            user = data.find("users", "app_id", request.param("appid", "app_id"));
        }
        if (user == null) {
            throw new Failure(404, "unknown user");
        }
        return user;
    }

    private int unlockPoints() {
        return data.object("wallet").get("unlock_points").getAsInt();
    }

    private JsonObject balance(JsonObject user) {
        int points = user.get("reward_points").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("amount", user.get("wallet_balance"));
        answer.addProperty("totalPoints", points);
        answer.addProperty("can_redeem", points >= unlockPoints());
        return answer;
    }

    /** The user's rows of a history in data/wallet.json, newest first, without the user id. */
    private JsonArray entriesOf(String history, JsonObject user) {
        JsonArray entries = new JsonArray();
        for (JsonElement element : wallet(history)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                JsonObject copy = entry.deepCopy();
                copy.remove("user_id");
                entries.add(copy);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            newestFirst.add(entries.get(i));
        }
        return newestFirst;
    }

    private JsonObject walletSlider() {
        JsonArray slides = new JsonArray();
        for (JsonElement element : wallet("wallet_slider")) {
            JsonObject slide = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String density : new String[]{"user_wallet_mdpi", "user_wallet_hdpi", "user_wallet_xhdpi"}) {
                entry.add(density, slide.get("image"));
            }
            entry.add("deep_linking_url", slide.get("deep_link"));
            slides.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("user_wallet_slider_detail", slides);
        return answer;
    }

    /** The reward-points page: the slides, the points that unlock redeeming, the user's points. */
    private JsonObject pointSlider(JsonObject user) {
        JsonArray slides = new JsonArray();
        for (JsonElement element : wallet("wallet_slider")) {
            JsonObject entry = new JsonObject();
            entry.add("image", element.getAsJsonObject().get("image"));
            entry.add("deepLink", element.getAsJsonObject().get("deep_link"));
            slides.add(entry);
        }
        int points = user.get("reward_points").getAsInt();
        JsonObject userPoints = new JsonObject();
        userPoints.addProperty("total_points", points);
        userPoints.addProperty("can_redeem", points >= unlockPoints());
        JsonObject answer = new JsonObject();
        answer.add("slider_data", slides);
        answer.addProperty("unlock_points", unlockPoints());
        answer.add("user_points", userPoints);
        return answer;
    }

    /** A number already verified says so; any other gets a session and the number to call. */
    private JsonObject verificationStepOne(Request request) throws Failure {
        String mobile = request.param("mobile_number");
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            JsonObject refused = new JsonObject();
            refused.addProperty("success", false);
            refused.addProperty("message", "not a mobile number: " + mobile);
            return refused;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("mobile_number", mobile);
        if (findIn(wallet("verified_numbers"), "mobile_number", mobile) != null) {
            answer.addProperty("verification_status", "VERIFIED");
            return answer;
        }
        JsonObject session = new JsonObject();
        session.addProperty("session_id", UUID.randomUUID().toString());
        session.addProperty("mobile_number", mobile);
        session.addProperty("called", false);
        sessions().add(session);
        answer.addProperty("verification_status", "PENDING");
        answer.add("session_id", session.get("session_id"));
        answer.add("verification_node", data.object("wallet").get("missed_call_number"));
        return answer;
    }

    /** Verified once a missed call from the session's number has come in. */
    private JsonObject verificationStepTwo(Request request) {
        JsonObject session = findIn(sessions(), "session_id", request.param("session_id"));
        boolean verified = session != null && session.get("called").getAsBoolean()
                && session.get("mobile_number").getAsString().equals(request.param("mobile_number"));
        if (verified) {
            JsonObject number = new JsonObject();
            number.add("mobile_number", session.get("mobile_number"));
            wallet("verified_numbers").add(number);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", verified);
        return answer;
    }

    private JsonObject missedCall(Request request) throws Failure {
        String from = request.param("from");
        int matched = 0;
        for (JsonElement element : sessions()) {
            JsonObject session = element.getAsJsonObject();
            if (session.get("mobile_number").getAsString().equals(from)) {
                session.addProperty("called", true);
                matched++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", matched > 0);
        return answer;
    }

    private JsonArray sessions() {
        return wallet("verification_sessions");
    }

    private JsonArray wallet(String list) {
        return data.object("wallet").getAsJsonArray(list);
    }

    static JsonObject findIn(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            JsonObject object = element.getAsJsonObject();
            if (value != null && object.has(field) && object.get(field).getAsString().equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }
}
