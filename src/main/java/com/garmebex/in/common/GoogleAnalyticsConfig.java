/*
 * Static helpers that send screen views, events, checkout hits and timing hits through the Tracker
 * held by the application object. That object must be MainApplication, since every sending method
 * casts to it. Events are also mirrored to Firebase Analytics under a name built from their text.
 * Each send first calls setUserIdInTracker, whose body is empty, and the onCreate and onStop hooks
 * are empty too, so nothing happens in any of them.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garmebex.in.mobile.MainApplication;

public class GoogleAnalyticsConfig {

    public static void googleAnalyticsOncreate(Context context) {


    }

    public static void googleAnalyticsOnStop(Context context) {

    }

    public static void googleAnalyticsOnStart(Context context, Object activity) {

        Tracker mTracker = ((MainApplication) context.getApplicationContext()).getTracker();

        // The fully qualified class name is tried as a string resource name. If a resource is
        // found, its text becomes the screen name; otherwise the simple name, such as
        // HomeActivity, is used. If the lookup throws, the error is ignored and the full name is
        // kept.
        String screenName = activity.getClass().getName(); //getting the name of the activity

        try {
            int id = context.getApplicationContext().getResources().getIdentifier(screenName, "string", "com.garmebex.in.mobile");

            if (id != 0)
                screenName = context.getResources().getString(id);
            else screenName = activity.getClass().getSimpleName();

        } catch (Exception e) {
        }

        setUserIdInTracker(context, mTracker);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void googleAnalyticsOnStart(Context context, String screenName) {

        Tracker mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        setUserIdInTracker(context, mTracker);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public static void googleAnalyticsOnStart(Context context) {

        Tracker mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        // The context must itself be an Activity. Unlike the Object overload, a failed lookup here
        // keeps the fully qualified name.
        String screenName = ((Activity) context).getClass().getName(); //getting the name of the activity
        try {
            int id = context.getResources().getIdentifier(screenName, "string", "com.garmebex.in.mobile");
            if (id != 0)
                screenName = context.getResources().getString(id);
        } catch (Exception e) {
        }

        setUserIdInTracker(context, mTracker);

        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public static void createGoogleAnalyticEvent(Context context, String category, String action, String label) {
        // If any of the three is null, nothing is sent to either service.
        if (category != null && action != null && label != null) {
            Tracker mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
            setUserIdInTracker(context, mTracker);

            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
            Bundle params = new Bundle();
            // Spaces become underscores: Cart, Add Item and Blue Shirt give the event
            // Cart_Add_Item_Blue_Shirt, with content_type Add_Item and item_name Blue_Shirt. Only
            // the two parameters are trimmed, not the event name.
            params.putString("content_type", action.trim().replace(" ", "_"));
            params.putString("item_name", label.trim().replace(" ", "_"));
            String event_name = category.replace(" ", "_") + "_" + action.replace(" ", "_") + "_" + label.replace(" ", "_");

            mFirebaseAnalytics.logEvent(event_name, params);
        }
    }

    public static void createEcommerceEvent(Context context, int price, String transactionID) {
        // The price is recorded as the revenue of a checkout action attached to a screen-view hit.
        ProductAction e = new ProductAction("checkout").setTransactionRevenue(price).setTransactionId(transactionID);
        HitBuilders.ScreenViewBuilder horizontalHitBuilder = new HitBuilders.ScreenViewBuilder().setProductAction(e);
        Tracker mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        setUserIdInTracker(context, mTracker);
        mTracker.send(horizontalHitBuilder.build());

    }

    public static void createUserTimingEvent(Context context, String category, long timeTaken) {

        // The category fills the variable, label and category fields alike, and any exception
        // thrown while sending is swallowed.
        HitBuilders.TimingBuilder horizontalHitBuilder = new HitBuilders.TimingBuilder().setVariable(category).setLabel(category).setCategory(category).setValue(timeTaken);

        Tracker mTracker = ((MainApplication) context.getApplicationContext()).getTracker();
        setUserIdInTracker(context, mTracker);

        try {
            mTracker.send(horizontalHitBuilder.build());
        } catch (Exception e) {
            //do nothing..
        }
    }

    private static void setUserIdInTracker(Context context, Tracker mTracker) {


    }

}
