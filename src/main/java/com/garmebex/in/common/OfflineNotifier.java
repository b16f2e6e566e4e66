package com.garmebex.in.common;

import android.content.Context;
import android.content.Intent;

import com.garmebex.in.activities.HomePageActivity;
import com.garmebex.in.mobile.R;

/**
 * The reminder of an order left unfinished, shown as a notification while the phone may be
 * offline; tapping it opens the app. Without a title or message of its own it reminds of the meal
 * order.
 */
public class OfflineNotifier {

    public OfflineNotifier(Context context, String title, String message) {
        Intent intent = new Intent(context, HomePageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtility.postNotification(context, "offline_order",
                title != null ? title : context.getString(R.string.offline_order_title),
                message != null ? message : context.getString(R.string.offline_order_message), intent);
    }
}
