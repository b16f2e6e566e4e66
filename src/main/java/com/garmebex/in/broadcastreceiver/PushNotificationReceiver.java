/*
 * Reacts only to the notification-opened broadcast. It turns the "push_data" JSON into a screen
 * Intent through screenFor, copies an optional "lang" extra and starts the screen in a new task.
 * screenFor parses the data twice, once into an alert object and once for the numeric push_type,
 * then switches on that type. Some branches also write the trip to the local database, or read
 * cached bus routes from a file, before building the Intent.
 */
package com.garmebex.in.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.HomePageActivity;
import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.bus.bus_activity.BusRecommenedRoutesAgainstJourney;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.IPushAlerData;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.PushNotificationJSONParser;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.URIPushNotification;
import com.garmebex.in.food.entity.CartCreationPushData;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Opens a push notification (ACTION_NOTIFICATION_OPENED, from the notification itself, the
 * notification list or a bulletin's link): its "push_data" names by push_type the screen to open.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns without starting anything.
        if (!ServerConfig.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        Intent screen = screenFor(context, intent.getStringExtra("push_data"));
        if (intent.hasExtra("lang")) {
            screen.putExtra("lang", intent.getStringExtra("lang"));
        }
        // A receiver's Context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from such a context.
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(screen);
    }

    /** The screen of a push's data; the home page for a kind that names none. */
    static Intent screenFor(Context context, String pushData) {
        IPushAlerData alertData = null;
        CommonKeyUtility.PUSH_TYPE kind = null;
        // Any exception while parsing, including a push_type beyond the enum's range, is only
        // logged; whatever was assigned before it stays.
        try {
            alertData = new PushNotificationJSONParser().parsePushType(pushData);
            // the push's own kind: a bus-routes push is read into a TripEntity, whose type says TRIP_SHARE
            kind = CommonKeyUtility.PUSH_TYPE.values()[new JSONObject(pushData).getInt("push_type")];
        } catch (Exception e) {
            DeBug.showLog("push", "unreadable push_data: " + pushData);
        }
        // When no alert object could be read, the home page opens.
        if (alertData == null) {
            return new Intent(context, HomePageActivity.class);
        }
        switch (kind) {
            // Both kinds carry a URI, which DeepLinkingHandler resolves.
            case URI_ALERT:
            case GET_MESSAGE:
                return new Intent(context, DeepLinkingHandler.class)
                        .setData(Uri.parse(((URIPushNotification) alertData).getUriString()));
            case ADD_TO_CART:
                // the food link of the journey, as the home trip card makes it
                return new Intent(context, DeepLinkingHandler.class).setData(Uri.parse(
                        "http://m.shortlink.example/Food-Order/" + ((CartCreationPushData) alertData).getJourneyId()));
            // The shared trip is stored as an upcoming trip before My Trips opens, so the list
            // includes it.
            case TRIP_SHARE:
                new DBAdapter(context).insertUpcomimgTrips((TripEntity) alertData);
                return new Intent(context, MyTripsActivity.class);
            // Routes come from a file named "BusRoutes_" plus the journey ID, for example
            // "BusRoutes_42". The trip stored locally is preferred, and the one in the push is
            // used only when the database has none.
            case PULL_RECOMMENDED_BUS_ROUTES:
                TripEntity journey = (TripEntity) alertData;
                String routes = MyFileWriter.readBusRoutesAgainstJourney("BusRoutes_" + journey.getJourneyId());
                TripEntity trip = new DBAdapter(context).getTrainInfo(journey.getJourneyId());
                return new Intent(context, BusRecommenedRoutesAgainstJourney.class)
                        .putExtra("upcomingTripEntity", trip != null ? trip : journey)
                        .putExtra("busRoutesAgainstJourney", new Gson().fromJson(routes, BusRoutesAgainstJourney.class));
            default:
                // a trip's alert
                return new Intent(context, MyTripsActivity.class);
        }
    }
}
