package com.garmebex.in.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.garmebex.in.retrofitentities.GarmebexUser;

/**
 * Hands the result of a user registration (CommonUtility.sendUserDetailsToServer) to an
 * InsertUserCallback: the registered user on success, a failure call otherwise.
 */
public class InsertUserResultReceiver extends ResultReceiver {

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED = 0;
    /**
     * Key of the GarmebexUser in the result bundle.
     */
    public static final String KEY_USER = "garmebexUser";

    private final InsertUserCallback callback;

    /**
     * With a null handler the callback runs on the thread that sends the result.
     */
    public InsertUserResultReceiver(Handler handler, InsertUserCallback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback == null) {
            return;
        }
        GarmebexUser user = resultData == null ? null : (GarmebexUser) resultData.getSerializable(KEY_USER);
        if (resultCode == RESULT_OK && user != null) {
            callback.onInsertUserCallCompletion(user);
        } else {
            callback.onInsertUserCallFailure();
        }
    }
}
