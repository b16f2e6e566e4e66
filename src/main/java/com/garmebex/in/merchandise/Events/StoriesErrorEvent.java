package com.garmebex.in.merchandise.Events;

/** The stories could not be fetched: "internet", "other", or a message to show. */
public class StoriesErrorEvent {

    private final String message;

    public StoriesErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
