/*
 * Sends push messages to PushNotificationService in Robolectric and checks the notifications it
 * posts or does not post. A tapped notification is opened by taking the intent saved in its
 * PendingIntent and handing it to PushNotificationReceiver. The test then reads the activity that
 * receiver started. Kinds that need more work start a service, which the test runs itself. The
 * bus-routes kind also talks to a local backend, and the SDK kind ends in its quick-reply screen.
 */
package com.garmebex.in.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.bus.bus_activity.BusRecommenedRoutesAgainstJourney;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.activities.HomePageActivity;
import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.PushNotificationService;
import com.garmebex.in.services.PullRecommendedBusRoutesAgainstJourney;
import com.garmebex.in.services.SaveTrainLocalyIntentService;
import com.garmebex.in.testsupport.Wait;
import com.syleza.sdk.GcmNotificationIntentService;
import com.syleza.sdk.QuickReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.backend.BackendServer;

/** A push message becomes a notification kept in the list; opening it opens the screen of its kind. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The notification text goes in ALERT and the details in push_data. startCommand runs the
     * service's onStartCommand with that intent.
     */
    private void push(String alert, String pushData) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("ALERT", alert).putExtra("push_data", pushData);
        Robolectric.buildService(PushNotificationService.class, push).create().startCommand(0, 1);
    }

    /**
     * Every notification posted so far, read from Robolectric's shadow of the NotificationManager.
     */
    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: its broadcast goes to PushNotificationReceiver, which opens a screen. */
    private Intent open(Notification notification) {
        // Robolectric does not fire PendingIntents, so the saved intent is delivered to the
        // receiver by hand.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        new PushNotificationReceiver().onReceive(app, opened);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLinkPushIsShownKeptAndOpensItsLink() {
        push("Your wallet has cashback", "{\"push_type\":3,\"title\":\"Wallet\",\"push_data\":\"http://m.shortlink.example/ry-wallet\"}");

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        // The title comes from push_data and the body from ALERT.
        assertEquals("Wallet", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your wallet has cashback", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification is also kept in the database as one unread entry.
        assertEquals(1, new DBAdapter(app).getUnreadNotificationCount());

        Intent screen = open(notification);
        assertEquals(DeepLinkingHandler.class.getName(), screen.getComponent().getClassName());
        assertEquals("http://m.shortlink.example/ry-wallet", screen.getDataString());
    }

    @Test
    public void aFoodCartPushOpensTheJourneysFoodLink() {
        push("Order your meal", "{\"push_type\":1,\"journey_id\":7001}");

        Intent screen = open(shown().get(0));
        assertEquals(DeepLinkingHandler.class.getName(), screen.getComponent().getClassName());
        // The journey id from push_data ends the food link, so journey 7001 gives a link ending in
        // Food-Order/7001.
        assertEquals("http://m.shortlink.example/Food-Order/7001", screen.getDataString());
    }

    @Test
    public void aSharedTripIsSavedAndOpensMyTrips() {
        push("Asha shared her trip", "{\"push_type\":2,\"success\":true,\"journey_id\":\"8001\",\"pnr_number\":\"4521367890\","
                + "\"train_number\":\"12809\",\"train_name\":\"HOWRAH MAIL\",\"board_from\":\"CSMT\",\"board_from_name\":\"Mumbai CSMT\","
                + "\"board_to\":\"HWH\",\"board_to_name\":\"Howrah\",\"class\":\"3A\",\"travel_date\":\"2031-05-10T21:10:00\","
                + "\"start_date\":\"2031-05-10\",\"end_date\":\"2031-05-12\",\"arrival_time\":\"2031-05-10T21:10:00\",\"reached_time\":\"2031-05-12T05:40:00\"}");

        assertEquals(MyTripsActivity.class.getName(), open(shown().get(0)).getComponent().getClassName());
        // The shared trip is stored under its journey id, so the row for 8001 holds its PNR.
        assertEquals("4521367890", new DBAdapter(app).getTrip("SELECT * FROM User_Configured_Journey WHERE JourneyId = 8001").getPnrNo());
    }

    @Test
    public void aBusRoutesPushIsShownOnceItsRoutesAreFetchedAndOpensThem() throws Exception {
        BackendServer backend = BackendServer.start().pointAppHere();
        // The finally block stops the server even if the wait below fails.
        try {
            push("Waitlisted? Take a bus", "{\"push_type\":4,\"journey_id\":7001,\"pnr_number\":\"4521367890\"}");
            // Nothing is shown at first; the push only starts a service to fetch the routes.
            assertTrue(shown().isEmpty());
            Intent fetch = shadowOf(app).getNextStartedService();
            // Runs the started IntentService on the test thread with the intent the push queued.
            Robolectric.buildIntentService(PullRecommendedBusRoutesAgainstJourney.class, fetch).create().handleIntent();
            Wait.until("the routes' notification", () -> shown().size() == 1);
        } finally {
            backend.stop();
        }
        // Opened after the server is stopped; the routes are read from the intent's serializable
        // extra.
        Intent screen = open(shown().get(0));
        assertEquals(BusRecommenedRoutesAgainstJourney.class.getName(), screen.getComponent().getClassName());
        BusRoutesAgainstJourney routes = (BusRoutesAgainstJourney) screen.getSerializableExtra("busRoutesAgainstJourney");
        assertEquals("Pune", routes.getRouteList().get(0).getDestinationCityName());
    }

    @Test
    public void aPushOfAnUnknownKindIsShownAndOpensTheHomePage() {
        push("Something new", "{\"push_type\":42}");
        assertEquals(1, shown().size());
        assertEquals(HomePageActivity.class.getName(), open(shown().get(0)).getComponent().getClassName());

        // push_data that is not JSON still gives a notification, so the count reaches two.
        push("Plain words", "not json");
        assertEquals(2, shown().size());
    }

    @Test
    public void thePushSdksAskForTheNumberIsAnsweredByQuickReply() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
                .putExtra("message", "{\"title\":\"Train alerts by SMS\",\"message\":\"Tell us your number\",\"qgHint\":\"Mobile number\",\"qgNumDigits\":10}");
        Robolectric.buildService(PushNotificationService.class, push).create().startCommand(0, 1);
        // The SDK message is passed on to a service of the push SDK, which the test runs to post
        // the notification.
        Intent sdk = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmNotificationIntentService.class, sdk).create().handleIntent();
        Intent opened = shadowOf(shown().get(0).contentIntent).getSavedIntent();

        QuickReplyActivity reply = Robolectric.buildActivity(QuickReplyActivity.class, opened).setup().get();
        Resources resources = reply.getResources();
        // The quick-reply views belong to the SDK, so their ids are looked up by name at run time
        // and not through the app's R class.
        assertEquals("Tell us your number", ((TextView) reply.findViewById(resources.getIdentifier("message", "id", reply.getPackageName()))).getText().toString());
        EditText number = reply.findViewById(resources.getIdentifier("edit_text", "id", reply.getPackageName()));
        // Nine digits against qgNumDigits of 10 is not accepted, so the screen stays open.
        number.setText("987654321");
        number.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertFalse(reply.isFinishing());
        number.setText("9876543210");
        number.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertTrue(reply.isFinishing());
        // The accepted number is saved as a long in the SDK's preferences, and the notification is
        // then removed.
        assertEquals(9876543210L, app.getSharedPreferences("syleza_user_prefs", Context.MODE_PRIVATE).getLong("qgPhoneNumber", 0));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void anOfflineDataPushRefreshesTheTrainsSilently() {
        // An empty alert with push_type 6 posts nothing and only starts the service that saves
        // trains locally.
        push("", "{\"push_type\":6}");

        assertTrue(shown().isEmpty());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SaveTrainLocalyIntentService.class.getName(), started.getComponent().getClassName());
    }
}
