package com.valdano.android.sdk.data.remote.models;

/** The response block of a successful answer to the app's page. */
public class SuccessResponse {

    public static final SuccessResponse INSTANCE = new SuccessResponse();

    public final boolean success = true;
}
