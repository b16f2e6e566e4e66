package com.garmebex.in.astro;

/**
 * Posted on the event bus when a horoscope order was refused or failed.
 */
public class AstroErrorEvent {
    private final String message;

    public AstroErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
