package com.garmebex.in.merchandise.events;

/** The cart could not be saved: "internet", "other" or the store's message (such as a product out of stock). */
public class SaveCartErrorEvent {

    private final String error;

    public SaveCartErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
