/*
 * Static launchers that hand the user off to other screens and apps through intents. Social pages
 * open in their own app when one can handle the app-specific URI, and fall back to a web URL
 * otherwise. Two web pages open inside WebViewGeneric, feedback and cancellation requests open a
 * prefilled email draft, rating goes to the store app with a web fallback, and sharing goes
 * through a chooser. The three email methods assemble the same device block: OS release, app
 * version name, model, last known latitude and longitude, and an optional stored hash. They pass
 * the subject and body URL-encoded in a mailto URI, and every method calls startActivity on the
 * context it is given.
 */
package com.garmebex.in.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;

import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import in.garmebex.rylocation.preferences.LocationPreferences;

public final class CommonMenuMethods {

    public static final void launchFacebook(Context context) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        final String facebookUrl = "fb://page/100000000000000";

        // To check whether or not the facebook app is properly installed or not
        facebookIntent.setData(Uri.parse(facebookUrl));

        // Will return list size. If list size will be zero then there is possibility facebook app is not properly installed or some other problem
        if (!(context.getPackageManager().queryIntentActivities(facebookIntent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)) {
            // Do Nothing
        } else {
            // Setting the page url for the facebook if app is not installed
            facebookIntent.setData(Uri.parse("https://www.facebook.com/trainmateapp"));
        }

        // Launching for facebook activity
        context.startActivity(facebookIntent);
    }

    public static final void launchTwitter(Context context) {
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
        // Setting the correct user_id
        String twUrl = "twitter://user?user_id=100000000";

        // To check whether or not the twitter app is properly installed or not
        twitterIntent.setData(Uri.parse(twUrl));

        // Will return list size. If list size will be zero then there is possibility twitter app is not properly installed or some other problem
        if (!(context.getPackageManager().queryIntentActivities(twitterIntent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)) {
            // Do Nothing
        } else {
            // Setting the page url for twitter if app is not installed
            twitterIntent.setData(Uri.parse("https://twitter.com/trainmateapp"));
        }

        // Launching for twitter activity
        context.startActivity(twitterIntent);
    }

    public static final void launchIRCTC_Mobile(Context context) {
        // Opens the hard-coded mobile site inside the app's own WebViewGeneric screen. The extras
        // are keyed by plain strings, so a misspelt key passes nothing.
        Intent ircMobilePageIntent = new Intent(context.getApplicationContext(), WebViewGeneric.class);
        String url_IRCTC_Mobile = "https://www.services.irctc.co.in/mobile";
        ircMobilePageIntent.putExtra("URL", url_IRCTC_Mobile);
        ircMobilePageIntent.putExtra("isOldWebView",true);
        ircMobilePageIntent.putExtra("isProgressDialog",true);
        context.startActivity(ircMobilePageIntent);
    }

    public static final void IRCTC_WebSite(Context context) {
        String url;

        SharedPreferences preferences = context.getSharedPreferences("com.garmebex.in.mobile", Context.MODE_PRIVATE);
        // The URL comes from the private preferences file under irctc_url, falling back to the
        // bundled string resource when no value has been stored.
        url = preferences.getString("irctc_url", context.getResources().getString(R.string.irctc_url));

        Intent ircWebSiteIntent = new Intent(context.getApplicationContext(), WebViewGeneric.class);
        ircWebSiteIntent.putExtra("URL", url);
        // This extra is the only one that distinguishes this launch from launchIRCTC_Mobile; both
        // set URL, isOldWebView and isProgressDialog.
        ircWebSiteIntent.putExtra(CommonKeyUtility.fromOptionsMenuIRCTC, true);
        ircWebSiteIntent.putExtra("isOldWebView",true);
        ircWebSiteIntent.putExtra("isProgressDialog",true);
        context.startActivity(ircWebSiteIntent);
    }

    public static final void Email_Feedback(Context context) {
        String phone = Build.MODEL;
        // The coordinates stay 0 when the application has no last location, so the email shows 0.0
        // rather than leaving them out.
        double latitude = 0, longitude = 0;

        MainApplication mainApplication = ((MainApplication) context.getApplicationContext());

        Location mLastLocation = mainApplication.getLastLocation();
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
        }
        String subject = "TrainMate Android App Feedback";
        String appVersionName;
        try {
            // Reads versionName from this package's own PackageInfo; if the lookup fails, the body
            // shows "Not Available".
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionName = "Not Available";
        }
        // Build.VERSION.RELEASE is the Android OS release string, not the app's version code.
        String appVersionCode = Build.VERSION.RELEASE;

        // The stored ryHash value is appended on its own line only when it is non-empty. Two
        // LocationPreferences instances read it, one for the check and one for the text.
        String body = "Love this app. Works great on my mobile" +
                "\n\n\n" +
                "====================" + "\n" +
                "Device Information" + "\n" +
                "====================" + "\n" +
                "Android Version = " + appVersionCode + "\n" +
                "TrainMate App Version = " + appVersionName + "\n" +
                "Phone = " + phone + "\n" +
                "Lat = " + latitude + "\n" +
                "Long = " + longitude + (new LocationPreferences(context).getString("ryHash").isEmpty() ? "" : "\n" + new LocationPreferences(context).getString("ryHash"));


        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. Uri.encode escapes
        // spaces, newlines, & and ? in the subject and body so they stay inside their own query
        // parameters.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "feedback@app.example"
                + "?subject=" + Uri.encode(subject)
                + "&body=" + Uri.encode(body)
        ));

        // Setting the intent with the values of the expected variables mainly destination mail id and subject
        context.startActivity(emailIntent);
    }

    public static final void Rate_App_on_PlayStore(Context context) {
        String packageName = "com.garmebex.in.mobile";

        final Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try
        {
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static final void ActionSetting(Context context, String shareSubject, String shareText) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        // Declaring data type that is being send
        shareIntent.setType("text/plain");
        // EXTRA_SUBJECT is read by email apps and EXTRA_TEXT by messaging apps. createChooser
        // shows the app picker on every share rather than using a default app.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject); // For email

        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText); // For message
        context.startActivity(Intent.createChooser(shareIntent, "Share with others..."));
    }

    public static final void shareDeepLink(Context context, String tag, String deeplink,String shareText) {

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Declaring data type that is being send
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, tag); // For email

            // The deep link goes on the first line and the share text on the next.
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, deeplink + "\n" + shareText); // For message
            context.startActivity(Intent.createChooser(shareIntent, "Share with others..."));
    }

    public static final void cancelTicketEmail(Context context, String bookingID, String pnr) {
        String phone = Build.MODEL;
        double latitude = 0, longitude = 0;

        MainApplication mainApplication = ((MainApplication) context.getApplicationContext());

        Location mLastLocation = mainApplication.getLastLocation();
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
        }
        // The subject carries the booking id, and the body gives a template line for passenger
        // name and age.
        String subject = "Cancellation request for Booking Id: " + bookingID;
        String appVersionName;
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionName = "Not Available";
        }
        String appVersionCode = Build.VERSION.RELEASE;

        // The PNR part is included only when pnr is non-null and non-empty, for example "Booking
        // Id: B1 & PNR: 123 for the below passengers".
        String body = "Please give a cancellation request in below format. Enter Passenger details in the format given below\n\n" +
                "I would like to cancel my ticket with Booking Id: " + bookingID +
                (pnr != null && !pnr.isEmpty() ? " & PNR: " + pnr : "") +
                " for the below passengers -   \n" + "\n" +
                "1. <Passenger Name> <Age>\n\n\n" +
                "====================" + "\n" +
                "Device Information" + "\n" +
                "====================" + "\n" +
                "Android Version = " + appVersionCode + "\n" +
                "TrainMate App Version = " + appVersionName + "\n" +
                "Phone = " + phone + "\n" +
                "Lat = " + latitude + "\n" +
                "Long = " + longitude + (new LocationPreferences(context).getString("ryHash").isEmpty() ? "" : "\n" + new LocationPreferences(context).getString("ryHash"));


        // Built the same way as the mailto in Email_Feedback, but sent to the care mailbox.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "care@app.example"
                + "?subject=" + Uri.encode(subject)
                + "&body=" + Uri.encode(body)
        ));

        // Setting the intent with the values of the expected variables mainly destination mail id and subject
        context.startActivity(emailIntent);
    }

    public static final void cancelRetiringRoomEmail(Context context, String bookingID, String roomName) {
        String phone = Build.MODEL;
        double latitude = 0, longitude = 0;

        MainApplication mainApplication = ((MainApplication) context.getApplicationContext());

        Location mLastLocation = mainApplication.getLastLocation();
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
        }
        String subject = "Cancellation request for Booking Id: " + bookingID;
        String appVersionName;
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionName = "Not Available";
        }
        String appVersionCode = Build.VERSION.RELEASE;

        // The room name is added only when it is non-null and non-empty. Unlike cancelTicketEmail,
        // the body has no separator line before "Device Information".
        String body = "\n\nI would like to cancel my retiring room booking with Booking Id: " + bookingID +
                (roomName != null && !roomName.isEmpty() ? " & Room Name: " + roomName : "") + "\n\n" +
                "Device Information" + "\n" +
                "====================" + "\n" +
                "Android Version = " + appVersionCode + "\n" +
                "TrainMate App Version = " + appVersionName + "\n" +
                "Phone = " + phone + "\n" +
                "Lat = " + latitude + "\n" +
                "Long = " + longitude + (new LocationPreferences(context).getString("ryHash").isEmpty() ? "" : "\n" + new LocationPreferences(context).getString("ryHash"));


        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "care@app.example"
                + "?subject=" + Uri.encode(subject)
                + "&body=" + Uri.encode(body)
        ));

        // Setting the intent with the values of the expected variables mainly destination mail id and subject
        context.startActivity(emailIntent);
    }

}
