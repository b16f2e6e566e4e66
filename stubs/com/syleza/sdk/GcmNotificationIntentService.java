/*
 * Stand-in for the bundled push SDK's (com.syleza.sdk) service that shows the notifications its server sends
 * (the app hands them here with the action "QG"). The message is a JSON object: its title and message are
 * shown; one that asks for the user's number (qgNumDigits, qgHint) opens QuickReplyActivity, any other the app.
 */
package com.syleza.sdk;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmNotificationIntentService extends IntentService {

    /** The number the SDK's notification is posted under (QuickReplyActivity hands it back). */
    static final int NOTIFICATION_ID = 281739;

    public GcmNotificationIntentService() {
        super("GcmNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        JSONObject payload;
        try {
            payload = new JSONObject(intent.getStringExtra("message"));
        } catch (JSONException | NullPointerException e) {
            return;
        }
        Bundle push = new Bundle();
        push.putString("title", payload.optString("title"));
        push.putString("message", payload.optString("message"));
        Intent open;
        if (payload.has("qgNumDigits") || payload.has("qgHint")) {
            push.putString("qgHint", payload.optString("qgHint"));
            push.putInt("qgNumDigits", payload.optInt("qgNumDigits", 10));
            open = new Intent(this, QuickReplyActivity.class).putExtra(BundleKeys.PUSH_DATA, push);
        } else {
            open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.getString("title"))
                .setContentText(push.getString("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification.build());
    }
}
