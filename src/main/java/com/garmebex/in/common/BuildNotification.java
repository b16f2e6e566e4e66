/*
 * Builds and posts a notification entirely inside the constructor from a NotificationEntity. It
 * sets an HTML title and message, the launcher large icon and a running badge count. It uses a
 * big-picture style downloaded from the entity's image URL, or otherwise a big-text style. Tapping
 * sends an ACTION_NOTIFICATION_OPENED broadcast to PushNotificationReceiver, and an extra action
 * opens CityPreferencesActivity when the entity has a city. Notifications tagged "auto_status"
 * share the fixed ID 8, so each replaces the last, while other notifications get time-based IDs
 * and stack.
 */
package com.garmebex.in.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;

import com.garmebex.in.activities.CityPreferencesActivity;
import com.garmebex.in.broadcastreceiver.PushNotificationReceiver;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.mobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BuildNotification {
    public BuildNotification(Context context, NotificationEntity notificationObject) {
        NotificationCompat.BigTextStyle bigTextStyle;
        Intent myIntent;
        PendingIntent pendingIntent, actionPendingIntent;

        // Cast to int for the notification ID and the request codes, keeping only the low 32 bits.
        // Two notifications built in the same millisecond share an ID, and the later one replaces
        // the earlier.
        long when = System.currentTimeMillis();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setContentTitle(Html.fromHtml(notificationObject.getTitle()));
        mBuilder.setContentText(Html.fromHtml(notificationObject.getMessage()));
        mBuilder.setTicker(Html.fromHtml(notificationObject.getMessage()));
        mBuilder.setSmallIcon(CommonUtility.getNotificationIcon());
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        mBuilder.setLargeIcon(icon);

        // Show number of notification
        if (notificationObject.getTag() != null && notificationObject.getTag().equalsIgnoreCase("auto_status")) {
            // auto_status and other notifications keep separate static counters. The pre-increment
            // means the number shown already includes this notification.
            mBuilder.setNumber(++CommonUtility.numLiveStatusMessages);
        } else {
            mBuilder.setNumber(++CommonUtility.numMessages);
        }

        // Notification for bigger picture handling
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lets the image download below run on the calling thread even if that is
            // the main thread. The relaxed policy stays on that thread after the constructor
            // returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // This is a substring test, so any URL containing "png", "jpg" or "jpeg" anywhere
        // qualifies.
        if (notificationObject.hasImage() && (notificationObject.getImageUrl().contains("jpg")
                || notificationObject.getImageUrl().contains("jpeg") ||
                notificationObject.getImageUrl().contains("png"))) //Builds Large View notification
        {
            Bitmap bitmap = null;
            try {
                final URL url = new URL(notificationObject.getImageUrl());
                // Downloads synchronously, blocking the caller until the stream is read.
                InputStream in = (InputStream) url.getContent();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (MalformedURLException e) {
                //Nothing
            } catch (IOException e) {
                //Nothing
            }
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(Html.fromHtml(notificationObject.getMessage()));
            mBuilder.setStyle(bigPictureStyle);
        } else {
            bigTextStyle = new NotificationCompat.BigTextStyle()
                    .bigText(Html.fromHtml(notificationObject.getMessage()));
            mBuilder.setStyle(bigTextStyle);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        myIntent = new Intent(context, PushNotificationReceiver.class);
        myIntent.setAction("ACTION_NOTIFICATION_OPENED");
        myIntent.putExtra("push_data", notificationObject.getPushData());
        myIntent.putExtra("push_tag", notificationObject.getTag());
        if (notificationObject.getLang() != null && !notificationObject.getLang().equals("")) {
            myIntent.putExtra("lang", notificationObject.getLang());
        }

        stackBuilder.addNextIntent(myIntent);

        if (notificationObject.getTag() != null && notificationObject.getTag().equalsIgnoreCase("auto_status")) {
            // Reusing request code 8 with FLAG_CANCEL_CURRENT cancels the previous auto_status
            // PendingIntent, so only the newest extras stay live. Other tags get a per-millisecond
            // request code.
            pendingIntent = PendingIntent.getBroadcast(context, 8, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, (int) when, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        mBuilder.setContentIntent(pendingIntent);

        // Enable action button if push_data has notification for cityPreferences
        if (notificationObject.hasCity()) {
            // Reassigning myIntent does not affect the content intent, which was already wrapped
            // in pendingIntent above.
            myIntent = new Intent(context, CityPreferencesActivity.class);
            actionPendingIntent = PendingIntent.getActivity(context, (int) when, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.addAction(R.drawable.ic_preferences, context.getResources().getString(R.string.notification_button_city_preferences), actionPendingIntent);
        }


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // ID 8 matches the auto_status request code, so the newest status notification replaces
        // the previous one.
        if (notificationObject.getTag() != null && notificationObject.getTag().equalsIgnoreCase("auto_status"))
            mNotificationManager.notify(8, mBuilder.build());
        else
            mNotificationManager.notify((int) when, mBuilder.build());
    }
}
