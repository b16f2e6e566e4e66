/*
 * Part of the stand-in for the app's backend servers (see BackendServer): the base of one
 * endpoint family. It parses the request, asks the family for its answer and writes it as JSON.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Endpoints implements HttpHandler {

    protected final DataStore data;

    protected Endpoints(DataStore data) {
        this.data = data;
    }

    /** The paths (from the server root, starting with "/") that this family answers. */
    public abstract String[] paths();

    /** The answer to one request; throw {@link Failure} for an error answer. */
    protected abstract JsonElement answer(Request request) throws Failure;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = answer(new Request(exchange));
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("message", failure.getMessage());
            body = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("message", String.valueOf(e));
            body = error;
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An error answer: HTTP status and message. */
    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
