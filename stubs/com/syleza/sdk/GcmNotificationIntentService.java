/*
 * Stand-in for the bundled push SDK's (com.syleza.sdk) service that shows the notifications its server sends.
 * No such server is rebuilt (a_2 takes no message as the SDK's), so a message handed here is only logged.
 */
package com.syleza.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class GcmNotificationIntentService extends IntentService {

    public GcmNotificationIntentService() {
        super("GcmNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("SylezaSdk", "notification " + (intent == null ? null : intent.getExtras()));
    }
}
