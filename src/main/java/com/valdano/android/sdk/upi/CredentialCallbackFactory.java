/*
 * Builds one ResultReceiver per credential request. It turns the UPI library's result Bundle into
 * a single listener call, tagged with the requestId given here and the uniqueId and packageName
 * given to create.
 */
package com.valdano.android.sdk.upi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.valdano.android.sdk.callback.CredentialsListener;

/**
 * Makes the receiver the UPI library answers a credential request to. A result with credentials
 * ("data") is a success (status 2); any other is an error (status 3) with the library's "error".
 */
public class CredentialCallbackFactory {

    private final Gson gson;
    private final CredentialsListener listener;
    private final String requestId;

    public CredentialCallbackFactory(Gson gson, CredentialsListener listener, String requestId) {
        this.gson = gson;
        this.listener = listener;
        this.requestId = requestId;
    }

    public ResultReceiver create(final String uniqueId, final String packageName) {
        // The Handler on the main looper makes onReceiveResult, and so the listener, run on the
        // main thread, whatever thread sends the result.
        return new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A null bundle, or one without "data", takes the error branch. Its message is
                // then null too, and Gson leaves a null field out of the JSON by default.
                String credentials = resultData == null ? null : resultData.getString("data");
                if (credentials != null) {
                    listener.onCredentialsFetched(2, null, credentials, requestId, uniqueId, packageName);
                } else {
                    String message = resultData == null ? null : resultData.getString("error");
                    listener.onCredentialsFetched(3, "GET_CREDENTIAL_ERROR",
                            gson.toJson(new CredentialError("GET_CREDENTIAL_ERROR", message)), requestId, uniqueId, packageName);
                }
            }
        };
    }
}
