package com.valdano.android.sdk.data.remote.models;

/** Registering the app with UPI: the provider's key and the user's payment address. */
public class RegistrationRequest {

    public String key;
    public String vpa;
}
