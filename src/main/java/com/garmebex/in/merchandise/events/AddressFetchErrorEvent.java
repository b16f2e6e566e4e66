package com.garmebex.in.merchandise.events;

/** The addresses could not be had: "internet", "other" or the store's message. */
public class AddressFetchErrorEvent {

    private final String error;

    public AddressFetchErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
