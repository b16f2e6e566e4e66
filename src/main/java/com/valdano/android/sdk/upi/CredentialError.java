package com.valdano.android.sdk.upi;

/** A credential request that could not be made: a code and a message. */
public class CredentialError {

    public final String code;
    public final String message;

    public CredentialError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
