package com.garmebex.in.merchandise.events;

/**
 * Posted on the EventBus when an order could not be cancelled: "internet" when the store could not
 * be reached, "other" when its answer could not be read, else the store's reason.
 */
public class OrderCancelErrorEvent {

    private final String error;

    public OrderCancelErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
