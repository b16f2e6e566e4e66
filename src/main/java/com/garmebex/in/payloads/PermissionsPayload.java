/*
 * Receives the result of sending permissions to the server and only logs it: onResponse logs
 * whether the HTTP status counted as successful, and onFailure logs the throwable passed to it.
 */
package com.garmebex.in.payloads;

import android.content.Context;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.retrofit.ApiCallback;

import retrofit2.Response;

/**
 * Hears whether the server took the granted permissions (UpdatePermissionsIntentService sends them).
 */
public class PermissionsPayload implements ApiCallback<Object> {

    @Override
    public void onResponse(Response<Object> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("permissions_payload", "sent: " + response.isSuccessful());
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        DeBug.showLog("permissions_payload", "not sent: " + t);
    }
}
