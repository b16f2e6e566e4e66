/*
 * Turns the result code and bundle sent to this ResultReceiver into one of two calls on the
 * InsertUserCallback given at construction. When a handler is given, the framework runs
 * onReceiveResult on that handler's thread, so the callback runs there too.
 */
package com.garmebex.in.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.garmebex.in.retrofitentities.GarmebexUser;

/**
 * Hands the answer of the user registration (CommonUtility.sendUserDetailsToServer) to the
 * screen's InsertUserCallback.
 */
public class InsertUserResultReceiver extends ResultReceiver {

    /**
     * The sender must use these codes and put the user under KEY_USER as a Serializable; any code
     * other than RESULT_OK counts as failure.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED = 0;
    public static final String KEY_USER = "garmebex_user";

    private final InsertUserCallback callback;

    public InsertUserResultReceiver(Handler handler, InsertUserCallback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Without a callback the result is dropped.
        if (callback == null) {
            return;
        }
        GarmebexUser user = resultData == null ? null : (GarmebexUser) resultData.getSerializable(KEY_USER);
        // Success needs both RESULT_OK and a user in the bundle; RESULT_OK with a missing bundle
        // or missing user still reports failure.
        if (resultCode == RESULT_OK && user != null) {
            callback.onInsertUserCallCompletion(user);
        } else {
            callback.onInsertUserCallFailure();
        }
    }
}
