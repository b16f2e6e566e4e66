package com.garmebex.in.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.a.b_2;
import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.g;
import com.google.firebase.a.a_2;
import com.garmebex.in.mobile.MainApplication;

public class GoogleAnalyticsConfig {

    public static void googleAnalyticsOncreate(Context context) {


    }

    public static void googleAnalyticsOnStop(Context context) {

    }

    /**
     * The application context must be a MainApplication, or the cast throws. Screen name lookup: a
     * string resource named after the full class name wins, else the simple class name is used.
     */
    public static void googleAnalyticsOnStart(Context context, Object activity) {

        g mTracker = ((MainApplication) context.getApplicationContext()).getTracker();

        String screenName = activity.getClass().getName(); //getting the name of the activity

        // A lookup failure is swallowed and leaves the full class name.
        try {
            int id = context.getApplicationContext().getResources().getIdentifier(screenName, "string", "com.garmebex.in.mobile");

            if (id != 0)
                screenName = context.getResources().getString(id);
            else screenName = activity.getClass().getSimpleName();

        } catch (Exception e) {
        }

        setUserIdInTracker(context, mTracker);
        mTracker.a(screenName);
        mTracker.a(new d_2.d_3().a());
    }

    /**
     * The screen name is sent as given, with no resource lookup.
     */
    public static void googleAnalyticsOnStart(Context context, String screenName) {

        g mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        setUserIdInTracker(context, mTracker);
        mTracker.a(screenName);
        mTracker.a(new d_2.d_3().a());

    }

    /**
     * The context must be an Activity. If no matching string resource exists, the full class name
     * is kept, unlike the overload above.
     */
    public static void googleAnalyticsOnStart(Context context) {

        g mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        String screenName = ((Activity) context).getClass().getName(); //getting the name of the activity
        try {
            int id = context.getResources().getIdentifier(screenName, "string", "com.garmebex.in.mobile");
            if (id != 0)
                screenName = context.getResources().getString(id);
        } catch (Exception e) {
        }

        setUserIdInTracker(context, mTracker);

        mTracker.a(screenName);
        mTracker.a(new d_2.d_3().a());

    }

    public static void createGoogleAnalyticEvent(Context context, String category, String action, String label) {
        // If any of the three is null, nothing is sent to either analytics service.
        if (category != null && action != null && label != null) {
            g mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
            setUserIdInTracker(context, mTracker);

            mTracker.a(new d_2.a_2().a(category).b(action).c(label).a());

            a_2 mFirebaseAnalytics = a_2.a(context.getApplicationContext());
            Bundle params = new Bundle();
            // These values are trimmed, but the event name below is not, so " Book" there becomes
            // "_Book".
            params.putString("content_type", action.trim().replace(" ", "_"));
            params.putString("item_name", label.trim().replace(" ", "_"));
            // Spaces become underscores. For example, "Train Search", "Book Now", "PNR" gives
            // "Train_Search_Book_Now_PNR".
            String event_name = category.replace(" ", "_") + "_" + action.replace(" ", "_") + "_" + label.replace(" ", "_");

            mFirebaseAnalytics.a(event_name, params);
        }
    }

    public static void createEcommerceEvent(Context context, int price, String transactionID) {
        b_2 e = new b_2("checkout").a(price).a(transactionID);
        d_2.d_3 horizontalHitBuilder = new d_2.d_3().a(e);
        g mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        setUserIdInTracker(context, mTracker);
        mTracker.a(horizontalHitBuilder.a());

    }

    public static void createUserTimingEvent(Context context, String category, long timeTaken) {

        // The category fills all three text fields of the timing hit.
        d_2.e_2 horizontalHitBuilder = new d_2.e_2().b(category).c(category).a(category).a(timeTaken);

        g mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        setUserIdInTracker(context, mTracker);

        // Failures while sending the timing hit are ignored.
        try {
            mTracker.a(horizontalHitBuilder.a());
        } catch (Exception e) {
            //do nothing..
        }
    }

    private static void setUserIdInTracker(Context context, g mTracker) {


    }

}
