package com.garmebex.in.merchandise.events;

/**
 * The store's products could not be had: "internet" (no connection), "other" (an answer that
 * could not be read) or the store's own message.
 */
public class ProductsErrorEvent {

    private final String message;

    public ProductsErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
