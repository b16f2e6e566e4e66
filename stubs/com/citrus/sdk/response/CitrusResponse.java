// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.response;

/** A successful SDK call that carries only a message. */
public class CitrusResponse {
    private final String message;

    public CitrusResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
