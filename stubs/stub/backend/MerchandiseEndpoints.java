/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the travel store
 * (merchandise server) and the user's goodies, from data/merchandise.json. api/user/sync links the
 * app's user to the store and counts the user's saved cart; api/products lists the categories with
 * their products and the brands' cards; api/product/detail gives one variant's product with its
 * stock and reviews; api/user/address reads and saves the user's addresses; api/cart/save makes an
 * invoice of a cart, refusing a product out of stock and totalling the lines at the store's prices;
 * api/order/place orders the user's newest invoice, cash on delivery, into the user's store orders
 * (data/orders.json); api/goodies.json lists the goodies, each marked expired when its validity has passed.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

public class MerchandiseEndpoints extends Endpoints {

    public MerchandiseEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/user/sync", "/api/products", "/api/product/detail", "/api/user/address", "/api/cart/save",
                "/api/order/place", "/api/goodies.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            switch (request.path) {
                case "/api/user/sync":
                    return sync(request);
                case "/api/products":
                    return products(request);
                case "/api/product/detail":
                    return detail(request);
                case "/api/user/address":
                    return request.method.equals("POST") ? saveAddress(request) : addresses(request);
                case "/api/cart/save":
                    return saveCart(request);
                case "/api/order/place":
                    return placeOrder(request);
                case "/api/goodies.json":
                    return goodies(request);
                default:
                    throw new Failure(404, "no such path " + request.path);
            }
        }
    }

    private JsonObject store() {
        return data.object("merchandise");
    }

    private JsonObject sync(Request request) throws Failure {
        if (!request.method.equals("POST")) {
            throw new Failure(405, "POST expected");
        }
        JsonObject user = user(request.param("user_id"), request.param("app_id"));
        int items = 0;
        for (JsonElement cart : store().getAsJsonArray("carts")) {
            if (cart.getAsJsonObject().get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                for (JsonElement item : cart.getAsJsonObject().getAsJsonArray("items")) {
                    items += item.getAsJsonObject().get("quantity").getAsInt();
                }
            }
        }
        JsonObject answer = success();
        answer.add("user_id", user.get("user_id"));
        answer.addProperty("cart_count", items);
        return answer;
    }

    private JsonObject user(String userId, String appId) throws Failure {
        if (userId == null && appId == null) {
            throw new Failure(400, "user_id or app_id is required");
        }
        JsonObject user = data.find("users", "user_id", userId);
        if (user == null) {
            user = data.find("users", "app_id", appId);
        }
        if (user == null) {
            throw new Failure(404, "unknown user");
        }
        return user;
    }

    /** Categories with their products, the brands' cards with theirs, the user's pin code and points. */
    private JsonObject products(Request request) throws Failure {
        JsonObject user = user(request.param("user_id"), null);
        JsonObject answer = success();
        answer.addProperty("status", 1);
        JsonArray addresses = addressesOf(user.get("user_id").getAsString());
        answer.addProperty("pincode", addresses.size() > 0 ? addresses.get(0).getAsJsonObject().get("pin_code").getAsString()
                : store().get("store_pin_code").getAsString());
        answer.add("address", addresses);
        answer.add("user_points", user.get("reward_points"));
        JsonArray categories = new JsonArray();
        for (JsonElement element : store().getAsJsonArray("categories")) {
            JsonObject category = new JsonObject();
            category.add("name", element.getAsJsonObject().get("name"));
            category.add("category_products", categoryProducts(element.getAsJsonObject().getAsJsonArray("products")));
            categories.add(category);
        }
        answer.add("category_data", categories);
        JsonArray brands = new JsonArray();
        for (JsonElement element : store().getAsJsonArray("brands")) {
            JsonObject brand = element.getAsJsonObject();
            JsonObject dynamic = new JsonObject();
            dynamic.add("brand", brand.get("brand"));
            dynamic.add("brand_color", brand.get("brand_color"));
            JsonArray cards = new JsonArray();
            for (JsonElement card : brand.getAsJsonArray("cards")) {
                JsonObject copy = card.getAsJsonObject().deepCopy();
                copy.add("products", categoryProducts(brand.getAsJsonArray("products")));
                cards.add(copy);
            }
            dynamic.add("dynamic_home_page", cards);
            brands.add(dynamic);
        }
        answer.add("dynamic_data", brands);
        return answer;
    }

    /** The products of these ids as a listing shows them: first image and the one variant. */
    private JsonArray categoryProducts(JsonArray ids) throws Failure {
        JsonArray products = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject product = product("id", id.getAsString());
            JsonObject entry = new JsonObject();
            entry.add("home_image", product.getAsJsonArray("images").get(0));
            JsonObject variant = new JsonObject();
            variant.add("id", product.get("variant_id"));
            variant.add("name", product.get("name"));
            variant.add("price", product.get("price"));
            variant.add("cost", product.get("price"));
            variant.addProperty("sku", "SKU-" + product.get("id").getAsString());
            JsonArray variants = new JsonArray();
            variants.add(variant);
            entry.add("variant_detail", variants);
            products.add(entry);
        }
        return products;
    }

    private JsonObject product(String field, String value) throws Failure {
        for (JsonElement element : store().getAsJsonArray("products")) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "no product with " + field + " " + value);
    }

    private JsonObject detail(Request request) throws Failure {
        String variantId = request.param("variant_id");
        if (variantId == null) {
            throw new Failure(400, "variant_id is required");
        }
        JsonObject product = product("variant_id", variantId);
        JsonObject details = new JsonObject();
        JsonObject info = new JsonObject();
        info.add("name", product.get("name"));
        info.add("description", product.get("description"));
        details.add("product_info", info);
        JsonObject variant = new JsonObject();
        variant.add("id", product.get("variant_id"));
        variant.add("name", product.get("name"));
        variant.add("price", product.get("price"));
        variant.add("stock", product.get("stock"));
        JsonArray variants = new JsonArray();
        variants.add(variant);
        details.add("variants", variants);
        details.add("images", product.get("images"));
        details.add("reviews", product.get("reviews"));
        JsonArray products = new JsonArray();
        products.add(details);
        JsonObject answer = success();
        answer.add("products", products);
        return answer;
    }

    private JsonArray addressesOf(String userId) {
        JsonArray addresses = new JsonArray();
        for (JsonElement element : store().getAsJsonArray("addresses")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                addresses.add(element);
            }
        }
        return addresses;
    }

    private JsonObject addresses(Request request) throws Failure {
        JsonObject answer = success();
        answer.add("addresses", addressesOf(user(request.param("user_id"), null).get("user_id").getAsString()));
        return answer;
    }

    /** Saves each address: one with a known id replaces it, the others get a new id. */
    private JsonObject saveAddress(Request request) throws Failure {
        String userId = user(request.param("user_id"), null).get("user_id").getAsString();
        if (!request.json.has("addresses") || request.json.getAsJsonArray("addresses").size() == 0) {
            throw new Failure(400, "addresses are required");
        }
        JsonArray all = store().getAsJsonArray("addresses");
        for (JsonElement element : request.json.getAsJsonArray("addresses")) {
            JsonObject address = element.getAsJsonObject().deepCopy();
            if (!address.has("pin_code") || !address.get("pin_code").getAsString().matches("[0-9]{6}")) {
                throw new Failure(400, "a pin code has six digits");
            }
            address.addProperty("user_id", userId);
            int id = address.has("id") ? address.get("id").getAsInt() : 0;
            boolean replaced = false;
            for (int i = 0; i < all.size() && id != 0; i++) {
                if (all.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                    all.set(i, address);
                    replaced = true;
                }
            }
            if (!replaced) {
                address.addProperty("id", all.size() + 1);
                all.add(address);
            }
        }
        JsonObject answer = success();
        answer.add("addresses", addressesOf(userId));
        return answer;
    }

    /** An invoice of the cart's lines at the store's prices; a line beyond the stock is refused. */
    private JsonObject saveCart(Request request) throws Failure {
        JsonObject user = user(request.param("user_id"), null);
        if (!request.json.has("cart_items") || request.json.getAsJsonArray("cart_items").size() == 0) {
            throw new Failure(400, "the cart is empty");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : request.json.getAsJsonArray("cart_items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product("variant_id", item.get("variant_id").getAsString());
            int quantity = item.get("quantity").getAsInt();
            if (quantity > product.get("stock").getAsInt()) {
                throw new Failure(409, product.get("stock").getAsInt() == 0 ? product.get("name").getAsString() + " is out of stock"
                        : "Only " + product.get("stock").getAsInt() + " of " + product.get("name").getAsString() + " are in stock");
            }
            total = total.add(new BigDecimal(product.get("price").getAsString()).multiply(BigDecimal.valueOf(quantity)));
        }
        JsonArray invoices = store().getAsJsonArray("invoices");
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_id", 7000 + invoices.size() + 1);
        invoice.add("user_id", user.get("user_id"));
        invoice.addProperty("total_amount", total.intValue());
        invoice.add("cart_items", request.json.getAsJsonArray("cart_items"));
        invoices.add(invoice);
        int points = user.get("reward_points").getAsInt();
        JsonObject answer = success();
        answer.add("invoice_id", invoice.get("invoice_id"));
        answer.add("total_amount", invoice.get("total_amount"));
        JsonObject options = new JsonObject();
        options.addProperty("ordinal", 0);
        answer.add("payment_options", options);
        JsonObject loyalty = new JsonObject();
        loyalty.addProperty("points_allowed", points > 0);
        loyalty.addProperty("wallet_allowed", true);
        loyalty.addProperty("points", points);
        loyalty.addProperty("point_redeem_amount", Math.min(points, total.intValue()));
        loyalty.addProperty("message", "Pay up to Rs. " + Math.min(points, total.intValue()) + " with your points");
        JsonArray loyaltyInfo = new JsonArray();
        loyaltyInfo.add(loyalty);
        answer.add("loyalty_info", loyaltyInfo);
        return answer;
    }

    /**
     * A cash order of the user's newest store invoice (refused without one, or once it is ordered): a
     * confirmed order of the user's (data/orders.json), paid on delivery to the user's first address.
     */
    private JsonObject placeOrder(Request request) throws Failure {
        String userId = user(request.param("user_id"), null).get("user_id").getAsString();
        JsonObject invoice = null;
        for (JsonElement element : store().getAsJsonArray("invoices")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                invoice = element.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        if (!"COD_purchase".equals(request.param("purchase_type"))) {
            answer.addProperty("message", "Only cash on delivery is taken here");
            return answer;
        } else if (invoice == null || invoice.has("order_id")) {
            answer.addProperty("message", "There is no cart to order");
            return answer;
        }
        JsonArray history = data.object("orders").getAsJsonArray("history");
        int orderId = 1;
        for (JsonElement orders : history) {
            for (JsonElement order : orders.getAsJsonObject().has("merchandise_orders")
                    ? orders.getAsJsonObject().getAsJsonArray("merchandise_orders") : new JsonArray()) {
                orderId = Math.max(orderId, order.getAsJsonObject().get("order_id").getAsInt() + 1);
            }
        }
        String names = "";
        String descriptions = "";
        int quantity = 0;
        for (JsonElement item : invoice.getAsJsonArray("cart_items")) {
            JsonObject product = product("variant_id", item.getAsJsonObject().get("variant_id").getAsString());
            names += (names.isEmpty() ? "" : ", ") + product.get("name").getAsString();
            descriptions += (descriptions.isEmpty() ? "" : ", ") + product.get("description").getAsString();
            quantity += item.getAsJsonObject().get("quantity").getAsInt();
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_number", "RYM-" + orderId);
        order.addProperty("create_date", LocalDate.now().toString());
        order.addProperty("product_name", names);
        order.addProperty("product_desc", descriptions);
        order.addProperty("quantity", quantity);
        order.addProperty("subtotal", invoice.get("total_amount").getAsDouble());
        order.addProperty("discount", 0.0);
        order.addProperty("delivery_charges", 0.0);
        order.addProperty("total", invoice.get("total_amount").getAsDouble());
        order.addProperty("payment_mode", "COD");
        order.addProperty("product_status", "confirmed");
        JsonArray addresses = addressesOf(userId);
        if (addresses.size() > 0) {
            JsonObject address = addresses.get(0).getAsJsonObject();
            String name = address.get("full_name").getAsString();
            order.addProperty("first_name", name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
            order.addProperty("last_name", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
            order.addProperty("address", address.get("address1").getAsString() + ", " + address.get("city_name").getAsString());
        }
        JsonObject orders = WalletEndpoints.findIn(history, "user_id", userId);
        if (orders == null) {
            orders = new JsonObject();
            orders.addProperty("user_id", userId);
            history.add(orders);
        }
        if (!orders.has("merchandise_orders")) {
            orders.add("merchandise_orders", new JsonArray());
        }
        orders.getAsJsonArray("merchandise_orders").add(order);
        invoice.addProperty("order_id", orderId);
        answer.addProperty("success", true);
        answer.addProperty("message", "Order " + order.get("order_number").getAsString() + " placed");
        return answer;
    }

    /** The goodies (one with goodie_id), each marked expired when its valid_to has passed. */
    private JsonObject goodies(Request request) {
        String goodieId = request.param("goodie_id");
        JsonArray goodies = new JsonArray();
        for (JsonElement element : store().getAsJsonArray("goodies")) {
            JsonObject goody = element.getAsJsonObject().deepCopy();
            if (goodieId == null || goody.get("id").getAsString().equals(goodieId)) {
                goody.addProperty("expired_goodie", LocalDate.parse(goody.get("valid_to").getAsString()).isBefore(LocalDate.now()));
                goodies.add(goody);
            }
        }
        JsonObject answer = success();
        answer.add("user_goodies", goodies);
        if (goodies.size() == 0) {
            answer.addProperty("msg", "No goodies for you yet");
        }
        return answer;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }
}
