/*
 * Reads the "referrer" extra as an &-separated, URL-encoded list of key=value pairs. When a
 * deeplink key is present, it starts the DeepLinkingHandler activity with that decoded value as
 * the "Uri" extra.
 */
package com.garmebex.in.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class CustomReferrerReceiver extends BroadcastReceiver {

    String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {

        referrer = "";
        Bundle extras = intent.getExtras();

        if (extras != null) {
            referrer = extras.getString("referrer");

            HashMap<String, String> campaignParamMap = new HashMap<String, String>();
            String keyValuePairs[] = referrer.split("&");
            for (String pair : keyValuePairs) {
                // Pairs without "=" or with an empty value are skipped; with several "=" only the
                // text up to the second is kept, so "a=b=c" stores a as b.
                String keyValue[] = pair.split("=");
                if (keyValue.length > 1) {
                    try {
                        // Keys and values are percent-decoded, so "deeplink=a%2Fb" stores "a/b";
                        // UTF-8 is always supported, so the empty catch is not expected to run.
                        campaignParamMap.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
            if (campaignParamMap != null && campaignParamMap.size() > 0 && campaignParamMap.containsKey("deeplink")) {
                Intent receiverIntent = new Intent();
                receiverIntent.setClassName("com.garmebex.in.mobile", "com.garmebex.in.activities.DeepLinkingHandler");
                // NEW_TASK is needed because a receiver's context is not an activity.
                receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                receiverIntent.putExtra("Uri", campaignParamMap.get("deeplink"));
                context.startActivity(receiverIntent);
            }
        }
    }
}
