/*
 * Part of the stand-in for the app's backend servers (see BackendServer): user registration,
 * api/m/insertUser.json. Fields as the app sends them, in the query or as a JSON body (appId or
 * app_id, email_address or userEmailID, gcm_reg_id, verified_number, store_type, v_code, v_num,
 * lat, lng, user_id); users in data/users.json.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserEndpoints extends Endpoints {

    public UserEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/m/insertUser.json"};
    }

    /**
     * Finds the user by user_id, else by email address, and records the device's app id and
     * details on it; an unknown address becomes a new user with the next free id.
     */
    @Override
    protected JsonElement answer(Request request) throws Failure {
        String email = request.param("email_address", "email", "userEmailID");
        String userId = request.param("user_id", "userId");
        if (email == null && userId == null) {
            throw new Failure(400, "email_address is required");
        }
        synchronized (data) {
            JsonObject user = data.find("users", "user_id", userId);
            if (user == null) {
                user = data.find("users", "email_address", email);
            }
            boolean created = user == null;
            if (created) {
                if (email == null || !email.contains("@")) {
                    throw new Failure(400, "not a valid email_address: " + email);
                }
                user = new JsonObject();
                user.addProperty("user_id", String.valueOf(nextUserId()));
                user.addProperty("email_address", email);
                user.addProperty("wallet_balance", 0);
                user.addProperty("reward_points", 0);
                data.array("users").add(user);
            } else if (email != null) {
                user.addProperty("email_address", email);
            }
            copy(request, user, "app_id", "appId", "app_id");
            copy(request, user, "push_id", "gcm_reg_id");
            copy(request, user, "verified_number", "verified_number");
            copy(request, user, "store_type", "store_type", "type_ordinal");
            copy(request, user, "app_version_code", "v_code", "appVersionCode");
            copy(request, user, "app_version_name", "v_num", "appVersionName");
            copy(request, user, "lat", "lat");
            copy(request, user, "lng", "lng", "longValue");

            JsonObject answer = user.deepCopy();
            answer.addProperty("success", true);
            answer.addProperty("is_new_user", created);
            return answer;
        }
    }

    private long nextUserId() {
        long max = 0;
        for (JsonElement element : data.array("users")) {
            max = Math.max(max, element.getAsJsonObject().get("user_id").getAsLong());
        }
        return max + 1;
    }

    /** Records on the user, as FIELD, the first of these request fields that is given. */
    private static void copy(Request request, JsonObject user, String field, String... params) {
        String value = request.param(params);
        if (value != null) {
            user.addProperty(field, value);
        }
    }
}
