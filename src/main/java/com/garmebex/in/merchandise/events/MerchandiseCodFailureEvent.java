package com.garmebex.in.merchandise.events;

/** Posted on the EventBus when the travel store refused a cash-on-delivery order, with its reason. */
public class MerchandiseCodFailureEvent {

    private final String message;

    public MerchandiseCodFailureEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
