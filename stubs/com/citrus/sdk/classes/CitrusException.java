// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.classes;

/** Thrown when a payment request can't be built from what it was given. */
public class CitrusException extends Exception {
    public CitrusException(String message) {
        super(message);
    }
}
