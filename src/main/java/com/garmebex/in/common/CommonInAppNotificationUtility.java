/*
 * Posts system notifications with NotificationCompat for a newly added trip, an agent token and a
 * time table update. Each builder gets the same setup: the small icon from getNotificationIcon,
 * the launcher large icon, sound, vibration and lights, big text style and auto-cancel. Each
 * notification is posted with id 0, so any of them replaces whichever one is currently showing.
 * The trip and time table notifications attach a PendingIntent that opens an activity with extras;
 * the token notification sets no content intent.
 */
package com.garmebex.in.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;

public class CommonInAppNotificationUtility {

    /**
     * Displays a notification for adding a trip
     *
     * @param context Context
     * @param trip    TripEntity
     */
    public static void showTripAddedNotification(Context context, TripEntity trip) {
        // The message combines the trip's PNR number and its destination station name and code,
        // placed between two string resources.
        String title = context.getResources().getString(R.string.new_trip);
        String message = context.getResources().getString(R.string.trip_pnr)
                + trip.getPnrNo() + " to " + trip.getToSTNName() + " ["
                + trip.getToSTNCode() + "] " + context.getResources().getString(R.string.add_been);

        // Build the notification
        @SuppressWarnings("deprecation")
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setSmallIcon(getNotificationIcon());
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        // BigTextStyle shows the full message when the notification is expanded, instead of one
        // truncated line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        // Creating Intent
        Intent destinationActivityIntent = new Intent(context, MyTripsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fav_typeID", 0);
        destinationActivityIntent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MyTripsActivity in the task. It clears the
        // activities above it and delivers this intent to onNewIntent instead of stacking a new
        // copy.
        destinationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Adds the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(destinationActivityIntent);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // creates a new one, so the tap carries the extras of the latest call rather than stale
        // ones.
        PendingIntent destinationActivityPendingIntent = PendingIntent
                .getActivity(context.getApplicationContext(), 0, destinationActivityIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(destinationActivityPendingIntent);
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared by every notify call in this class.
        notifManager.notify(0, builder.build()); // will overwrite same notification
    }

    /**
     * Returns Resource Integer value
     *
     * @return int
     */
    private static int getNotificationIcon() {
        // From Lollipop onward the system draws small icons from their alpha channel only, so the
        // dedicated ic_notification drawable is used there; older versions get the launcher icon.
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.ic_notification : R.drawable.ic_launcher;
    }

    /**
     * Not implemented; does nothing
     *
     * @param context Context
     * @param trip    TripEntity
     */
    public static void showTripStatusUpdatedNotification(Context context, TripEntity trip) {

    }

    public static void showTokenNotification(Context ctx,String token){
        String title = "Token: " + token;
        String message = "Please use token: " + token + " when talking to agent for ticket booking.";

        // No content intent or extras are attached, so tapping this notification opens no screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setSmallIcon(getNotificationIcon());
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build()); // will overwrite same notification

    }

    /**
     * Displays the notification for time table update
     *
     * @param ctx       Context
     * @param trainNo   String
     * @param isRefresh boolean
     */
    public static void showTimeTableUpdateNotification(Context ctx, String trainNo, boolean isRefresh) {

        String title;
        String message;
        // Both branches use the same title resource; only the message text differs.
        if (isRefresh) {
            title = ctx.getResources().getString(R.string.updated_time_table_notification_title);
            message = "New Time Table available for Train: " + trainNo + ". Click to update your saved results";
        } else {
            title = ctx.getResources().getString(R.string.updated_time_table_notification_title);
            message = "Time Table for Train: " + trainNo + " has been updated. Check new time table.";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setSmallIcon(getNotificationIcon());
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        // Creating Intent
        Intent destinationActivityIntent = new Intent(ctx, TimeTableSummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("trainNo", trainNo);
        // The two boolean extras are added only for a refresh, so the non-refresh intent carries
        // just trainNo.
        if (isRefresh) {
            bundle.putBoolean("timeTableUpdate", isRefresh);
            bundle.putBoolean("isDetails", isRefresh);
        }
        destinationActivityIntent.putExtras(bundle);

        destinationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Adds the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(destinationActivityIntent);

        // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent for this activity, so a new train
        // number and new flags reach TimeTableSummaryActivity instead of the previous extras.
        PendingIntent destinationActivityPendingIntent = PendingIntent
                .getActivity(ctx.getApplicationContext(), 0, destinationActivityIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(destinationActivityPendingIntent);
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build()); // will overwrite same notification
    }
}
