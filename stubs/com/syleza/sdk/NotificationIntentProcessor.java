/*
 * Stand-in for the bundled push SDK's (com.syleza.sdk) handling of an answered notification: the
 * notification is taken down and the answer is recorded as an event of the push it answers (SylezaClient).
 */
package com.syleza.sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationIntentProcessor {

    private NotificationIntentProcessor() {
    }

    public static void process(Activity activity, int notificationId) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        Bundle push = activity.getIntent().getBundleExtra(BundleKeys.PUSH_DATA);
        JSONObject details = new JSONObject();
        try {
            details.put("title", push == null ? null : push.getString("title"));
        } catch (JSONException ignored) {
        }
        SylezaClient.getInstance(activity).logEvent("notification_answered", details);
    }
}
