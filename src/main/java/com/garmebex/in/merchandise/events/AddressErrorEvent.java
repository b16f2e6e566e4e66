package com.garmebex.in.merchandise.events;

/** The address could not be saved: "internet", "other" or the store's message. */
public class AddressErrorEvent {

    private final String message;

    public AddressErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
