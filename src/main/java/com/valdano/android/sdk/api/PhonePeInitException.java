package com.valdano.android.sdk.api;

/** Thrown by the PhonePe API calls made before PhonePe.init() has completed. */
public class PhonePeInitException extends Exception {

    public PhonePeInitException(String message) {
        super(message);
    }
}
