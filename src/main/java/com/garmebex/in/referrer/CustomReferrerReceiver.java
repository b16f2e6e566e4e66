/*
 * Handles the install-referrer broadcast. It first passes the intent to Branch's InstallListener,
 * then reads the referrer extra, queues it with InstallReferrerIntentService and parses it as
 * URL-encoded key=value pairs joined by &. Recognised utm keys and the raw referrer are saved to
 * TinyDB, and a deeplink key opens DeepLinkingHandler. A missing or empty referrer ends the work
 * right after the Branch call.
 */
package com.garmebex.in.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmebex.in.common.AppState;

import in.garmebex.rylocation.Persistent.TinyDB;

import io.branch.referral.InstallListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CustomReferrerReceiver extends BroadcastReceiver {

    String referrer;
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Any exception from Branch's listener is discarded, so the receiver's own referrer
            // handling still runs.
            new InstallListener().onReceive(context, intent);
        } catch (Exception e){}
        referrer = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            referrer = extras.getString("referrer");
            if(referrer == null || referrer.length() < 1){
                return;
            }
            try {
                new InstallReferrerIntentService().enqueueInstallReferrer(context, referrer);
            } catch (Exception e) {
            }

            Map<String, String> map = new HashMap<>();
            String[] params = referrer.split("&");
            for (String p : params) {
                // Splits on every '=', so a pair with no '=' or an empty value gives one element
                // and is skipped, while a=b=c keeps only b. For example,
                // utm_source=x&utm_medium=y%20z yields utm_source mapped to x and utm_medium
                // mapped to "y z".
                String[] arr = p.split("=");
                if (arr.length > 1) {

                    try {
                        String key = URLDecoder.decode(arr[0], "UTF-8");
                        String val = URLDecoder.decode(arr[1], "UTF-8");
                        // A repeated key keeps its last value. A pair that fails to decode, such
                        // as one with a bad % escape, is dropped, but the stores below still run.
                        map.put(key, val);
                    } catch (Exception e) {

                    }
                    // Runs after each accepted pair, so earlier values are written to TinyDB again
                    // on every later pair. The final stored state matches one write made after the
                    // loop.
                    if(map.size() > 0){
                        if(map.containsKey("utm_feature")) {
                            AppState.utmFeature = map.get("utm_feature");
                            new TinyDB(context).putString("utm_feature", map.get("utm_feature"));
                        }
                        if(map.containsKey("utm_source")){
                            new TinyDB(context).putString("utm_source", map.get("utm_source"));
                        }
                        if(map.containsKey("utm_medium")){
                            new TinyDB(context).putString("utm_medium", map.get("utm_medium"));
                        }
                        if(map.containsKey("utm_campaign")){
                            new TinyDB(context).putString("utm_campaign", map.get("utm_campaign"));
                        }
                        new TinyDB(context).putString("referrer_params", referrer);
                    }

                }
            }
            // the campaign's link opens once, whichever pair names it
            if(map.size() > 0 && map.containsKey("deeplink")){
                Intent intent1 = new Intent();
                intent1.setClassName("com.garmebex.in.mobile", "com.garmebex.in.activities.DeepLinkingHandler");
                // Starting an activity from a receiver's context, which is not an activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("Uri", map.get("deeplink"));
                context.startActivity(intent1);
            }
        }
    }
}
