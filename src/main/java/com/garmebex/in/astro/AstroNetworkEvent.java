package com.garmebex.in.astro;

/**
 * Posted on the event bus when a horoscope order could not reach the server.
 */
public class AstroNetworkEvent {
    private final String message;

    public AstroNetworkEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
