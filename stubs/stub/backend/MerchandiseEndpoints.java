/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the travel store
 * (merchandise server). api/user/sync links the app's user to the store and answers with the
 * user's saved cart from data/merchandise.json.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MerchandiseEndpoints extends Endpoints {

    public MerchandiseEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/user/sync"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        if (!request.method.equals("POST")) {
            throw new Failure(405, "POST expected");
        }
        String userId = request.param("user_id");
        String appId = request.param("app_id");
        if (userId == null && appId == null) {
            throw new Failure(400, "user_id or app_id is required");
        }
        JsonObject answer = new JsonObject();
        synchronized (data) {
            JsonObject user = data.find("users", "user_id", userId);
            if (user == null) {
                user = data.find("users", "app_id", appId);
            }
            if (user == null) {
                throw new Failure(404, "unknown user");
            }
            int items = 0;
            JsonObject cart = data.find("merchandise", "user_id", user.get("user_id").getAsString());
            if (cart != null) {
                for (JsonElement item : cart.getAsJsonArray("items")) {
                    items += item.getAsJsonObject().get("quantity").getAsInt();
                }
            }
            answer.addProperty("success", true);
            answer.add("user_id", user.get("user_id"));
            answer.addProperty("cart_count", items);
        }
        return answer;
    }
}
