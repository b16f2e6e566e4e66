package com.valdano.android.sdk.util.callback;

/** Hears the device's token once it is known. */
public interface TokenCallback {

    void onToken(String token);
}
