/*
 * Routes each incoming GCM push to one of three handlers, checked in this order. Pushes whose
 * "message" the Syleza SDK recognises go to that SDK's notification intent service and are also
 * saved through CommonUtility, unless their JSON "type" mentions inApp. Hotline pushes go to the
 * Hotline handler. Any other push with an ALERT extra becomes a custom notification.
 */
package com.garmebex.in.mobile;

import android.content.Intent;
import android.os.Bundle;

import com.freshdesk.hotline.Hotline;
import com.google.android.gms.gcm.GcmListenerService;
import com.syleza.sdk.GcmNotificationIntentService;
import com.garmebex.in.common.CommonUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OUR OWN CUSTOM GCM RECEIVER CLASS.
 */


public class PushNotificationService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Fetched before branching, but only used when the push is a Hotline message.
        Hotline hotline = Hotline.getInstance(this);
        if (data.containsKey("message") && com.syleza.sdk.SylezaClient.isSdkMessage(data.getString("message"))) {

            Intent notificationIntent = new Intent(getApplicationContext(), GcmNotificationIntentService.class);
            // The whole incoming bundle is forwarded with action "QG", so the SDK service sees
            // exactly the extras this service received.
            notificationIntent.setAction("QG");
            notificationIntent.putExtras(data);
            getApplicationContext().startService(notificationIntent);

            String message = data.getString("message");
            JSONObject jsonPayload = null;

            try {
                jsonPayload = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonPayload = new JSONObject();
            }


            if (jsonPayload.has("type")) {
                String type = jsonPayload.optString("type");
                // The match is case-sensitive on a substring: a type such as "inAppBanner" is not
                // saved, while a type like "push" is saved.
                if(!type.contains("inApp")) {
                    CommonUtility.saveQGraphNotification(getApplicationContext(), data.getString("message"));
                }
            } else {
                CommonUtility.saveQGraphNotification(getApplicationContext(), data.getString("message"));
            }
        } else {
            if (Hotline.isHotlineNotification(data)) {
                // Call handleGcmMessage from Freshdesk receiver
                hotline.handleGcmMessage(data);

            }
            //else push notify
            else {
                if (data != null) {
                    // Only bundles carrying ALERT produce a notification; push_data may be absent
                    // and is then passed on as null.
                    if (null != data.getString("ALERT")) {
                        String alert = data.getString("ALERT");
                        String tempMessage = data.getString("push_data");
                        CommonUtility.customGCMNotification(this, alert, tempMessage);
                    }
                }
            }

        }


    }


}
