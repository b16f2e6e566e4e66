package com.valdano.android.sdk.data.remote.models;

/** The error block of an answer to the app's page: a code and a message. */
public class ErrorResponse {

    public String code;
    public String message;
}
