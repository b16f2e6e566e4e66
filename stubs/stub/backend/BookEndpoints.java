/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the e-book store. The
 * categories and their books come from data/packages.json ("book_categories"); the store page shows
 * the first "books_per_row" books of each category that has books, with more_books when it has more.
 * An order is for a book of the data: a free book becomes the user's at once, a paid one the user
 * does not own gets an invoice for its price less the discount (paid later, through the payment
 * step), with the user's wallet balance; the user's own books are the owned orders of
 * "book_orders", new ones kept in memory.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answers each request by its last path segment while holding the shared data store's monitor, and
 * treats any segment other than list, by-category or saved as an order. Every book given out
 * passes through withPrice, which changes only a deep copy, so the stored catalog stays as loaded.
 * Price 200 with discount 15 gives round(200 × 85) / 100 = 170.0. Invoice numbers come from one
 * static counter that starts at 880001 and is shared by all instances.
 */
public class BookEndpoints extends Endpoints {

    private static long nextInvoice = 880001;

    public BookEndpoints(DataStore data) {
        super(data);
    }

    @Override
    public String[] paths() {
        return new String[]{"/api/books/list.json", "/api/books/by-category.json", "/api/books/saved.json",
                "/api/books/create-order.json"};
    }

    @Override
    protected JsonElement answer(Request request) throws Failure {
        synchronized (data) {
            switch (request.lastSegment()) {
                case "list":
                    return storePage();
                case "by-category":
                    return category(request.param("category_id"));
                case "saved":
                    return saved(user(request));
                default:
                    return order(request);
            }
        }
    }

    private JsonObject store() {
        return data.object("packages");
    }

    private JsonArray categories() {
        return store().getAsJsonArray("book_categories");
    }

    private static String user(Request request) throws Failure {
        String user = request.param("user_id");
        if (user == null) {
            throw new Failure(400, "user_id is required");
        }
        return user;
    }

    private JsonObject storePage() {
        int perRow = store().get("books_per_row").getAsInt();
        JsonArray layouts = new JsonArray();
        for (JsonElement element : categories()) {
            JsonObject category = element.getAsJsonObject();
            JsonArray books = category.getAsJsonArray("books");
            JsonArray row = new JsonArray();
            for (int i = 0; i < books.size() && i < perRow; i++) {
                row.add(withPrice(books.get(i).getAsJsonObject(), category));
            }
            JsonObject layout = new JsonObject();
            layout.add("layout_id", category.get("layout_id"));
            layout.add("title", category.get("title"));
            layout.add("books", row);
            layout.addProperty("more_books", books.size() > perRow);
            layouts.add(layout);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("layout_list", layouts);
        return answer;
    }

    /** The book as the app reads it: its price after the discount and its category. */
    private static JsonObject withPrice(JsonObject book, JsonObject category) {
        JsonObject copy = book.deepCopy();
        double price = book.get("price").getAsDouble();
        copy.addProperty("price_after_dis", Math.round(price * (100 - book.get("discount").getAsDouble())) / 100.0);
        copy.add("layout_id", category.get("layout_id"));
        copy.addProperty("cover_image_data", "");
        return copy;
    }

    private JsonObject category(String id) {
        JsonObject answer = new JsonObject();
        for (JsonElement element : categories()) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("layout_id").getAsString().equals(id) && category.getAsJsonArray("books").size() > 0) {
                JsonArray books = new JsonArray();
                for (JsonElement book : category.getAsJsonArray("books")) {
                    books.add(withPrice(book.getAsJsonObject(), category));
                }
                answer.addProperty("success", true);
                answer.add("detailed_layout", books);
                return answer;
            }
        }
        answer.addProperty("success", false);
        answer.addProperty("message", "No books in this category yet");
        return answer;
    }

    /** The book of the data with this id, priced, or null. */
    private JsonObject book(String id) {
        for (JsonElement element : categories()) {
            for (JsonElement book : element.getAsJsonObject().getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("book_id").getAsString().equals(id)) {
                    return withPrice(book.getAsJsonObject(), element.getAsJsonObject());
                }
            }
        }
        return null;
    }

    private JsonObject ownedOrder(String user, String bookId) {
        for (JsonElement element : store().getAsJsonArray("book_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("user_id").getAsString().equals(user) && order.get("book_id").getAsString().equals(bookId)
                    && order.get("owned").getAsBoolean()) {
                return order;
            }
        }
        return null;
    }

    private JsonObject saved(String user) {
        JsonArray orders = new JsonArray();
        for (JsonElement element : store().getAsJsonArray("book_orders")) {
            JsonObject order = element.getAsJsonObject();
            JsonObject book = book(order.get("book_id").getAsString());
            if (order.get("user_id").getAsString().equals(user) && order.get("owned").getAsBoolean() && book != null) {
                JsonObject row = new JsonObject();
                row.add("id", order.get("id"));
                row.add("book_id", order.get("book_id"));
                row.add("user_id", order.get("user_id"));
                row.add("tx_id", order.get("tx_id"));
                row.add("amount", book.get("price_after_dis"));
                JsonArray authors = new JsonArray();
                for (JsonElement author : book.getAsJsonArray("authors")) {
                    authors.add(author.getAsJsonObject().get("name"));
                }
                row.add("author_name", authors);
                row.add("image_url", book.get("cover_image_data"));
                row.addProperty("page_count", book.get("page_count").getAsString());
                row.add("time_duration", book.get("time_duration"));
                row.add("book_name", book.get("book_title"));
                row.add("layout_id", book.get("layout_id"));
                row.add("read_url", book.get("read_url"));
                orders.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", orders.size() > 0);
        answer.add("user_orders", orders);
        return answer;
    }

    private JsonObject order(Request request) throws Failure {
        String user = user(request);
        JsonObject book = book(request.param("book_id"));
        if (book == null) {
            throw new Failure(404, "unknown book");
        }
        JsonArray orders = store().getAsJsonArray("book_orders");
        boolean owned = ownedOrder(user, book.get("book_id").getAsString()) != null;
        boolean free = book.get("free_book").getAsBoolean();
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_id", nextInvoice++);
        invoice.add("amount", free ? new com.google.gson.JsonPrimitive(0) : book.get("price_after_dis"));
        invoice.addProperty("wallet_allowed", true);
        invoice.add("read_url", book.get("read_url"));
        if (!owned) {
            JsonObject order = new JsonObject();
            order.addProperty("id", orders.size() + 1);
            order.addProperty("user_id", user);
            order.add("book_id", book.get("book_id"));
            order.addProperty("invoice_id", invoice.get("invoice_id").getAsLong());
            order.addProperty("tx_id", "");
            // a free book is the user's at once; a paid one once it is paid
            order.addProperty("owned", free);
            orders.add(order);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("already_purchased", owned);
        answer.addProperty("message", owned ? "You already own this book" : "");
        answer.add("invoice_info", invoice);
        JsonObject account = data.find("users", "user_id", user);
        answer.addProperty("wallet_balance", account == null ? 0 : account.get("wallet_balance").getAsDouble());
        return answer;
    }
}
