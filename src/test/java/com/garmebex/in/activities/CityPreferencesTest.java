/*
 * Drives the preferred-cities screen against the test backend. Each test posts a custom push whose
 * notification carries a city button, takes the intent saved inside that button's PendingIntent,
 * and builds the activity from it, so the screen is reached the way a tapped notification reaches
 * it. Edits go through the row buttons and the state and city widgets, and the backend's
 * system.user_cities array is read back to see what a save sent. One test sends the save to a
 * closed port to see the failure alert, and one clears the active network to check that no
 * progress dialog is left showing.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.UserActivationService;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/** Preferred cities, opened from a push's city button: mark one, remove one, saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class CityPreferencesTest extends WithBackend {

    /** The user's preferred cities, opened from the city button of a push. */
    private static CityPreferencesActivity openFromThePush(String userId) {
        // Each test sets its own user id here, and the backend rows checked later are told apart
        // by that user_id.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        SharedPreferenceManager.setSharedprefrenceUserId(app, userId);
        // The payload has push_type 3 and has_city true, and the notification built from it is
        // expected to carry the city action that the next lines read.
        CommonUtility.customGCMNotification(app, "Events in your city", "{\"push_type\":3,\"has_city\":true,\"push_data\":\"http://m.shortlink.example/ry-wallet\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) and actions[0] rely on this being the only notification posted in the test and on
        // the city button being its first action; getSavedIntent recovers the intent wrapped
        // inside that PendingIntent.
        Intent opened = shadowOf(shadowOf(manager).getAllNotifications().get(0).actions[0].actionIntent).getSavedIntent();
        assertEquals(CityPreferencesActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CityPreferencesActivity.class, opened).setup().get();
    }

    @Test
    public void citiesAreMarkedRemovedAndSaved() throws Exception {
        CityPreferencesActivity screen = openFromThePush("1");
        // opened from the notification: the user is marked active
        assertEquals(UserActivationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        LinearLayout cities = (LinearLayout) screen.findViewById(R.id.llCities);
        // The rows are read only after the wait sees exactly two of them, which is the count of
        // cities that user 1 is expected to have on the backend.
        Wait.until("the user's cities", () -> cities.getChildCount() == 2);
        assertEquals("Mumbai", ((TextView) cities.getChildAt(0).findViewById(R.id.tvCity)).getText().toString());
        assertEquals("Maharashtra", ((TextView) cities.getChildAt(0).findViewById(R.id.tvState)).getText().toString());

        // Approve is pressed on the second row and remove on the first. The remove asks for
        // confirmation, its positive button confirms, and idling the main looper runs the posted
        // work before the row count is checked.
        cities.getChildAt(1).findViewById(R.id.ivApprove).performClick();
        cities.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, cities.getChildCount());
        screen.findViewById(R.id.btnSavePreferences).performClick();

        // saved() keeps only user 1's rows as city_id:user_preferred. The single entry 202:1 means
        // the removed city was left out of the save and the approved city was sent with
        // user_preferred 1.
        Wait.until("saved", () -> saved().equals(List.of("202:1")));
    }

    @Test
    public void aUserWithNoCitiesAddsOne() throws Exception {
        CityPreferencesActivity screen = openFromThePush("2");

        // No cities yet: the form shows, to pick a state and a first city of it.
        pickBengaluru(screen);
        // The form stays visible after the pick, and the save must add city 101 for user 2 as
        // preferred. The match is a substring of the serialized array, so other users' rows do not
        // affect it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlContent).getVisibility());
        screen.findViewById(R.id.btnSavePreferences).performClick();

        Wait.until("saved", () -> backend.getData().object("system").getAsJsonArray("user_cities").toString()
                .contains("{\"user_id\":\"2\",\"city_id\":101,\"user_preferred\":1}"));
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheEdits() throws Exception {
        CityPreferencesActivity screen = openFromThePush("3");
        AutoCompleteTextView city = pickBengaluru(screen);

        // The connection drops while saving.
        int closedPort;
        // Binding port 0 takes a free loopback port, and closing the socket at once leaves that
        // port with nothing listening, so the save's connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The backend property points at the closed port only while the save runs. The finally
        // block points the app back at the test backend even if the wait fails, so the retry below
        // can succeed.
        System.setProperty(BackendServer.BACKEND_PROPERTY, "http://127.0.0.1:" + closedPort + "/app/");
        try {
            screen.findViewById(R.id.btnSavePreferences).performClick();
            // ProgressDialog is a subclass of AlertDialog, so the wait skips it and holds out for
            // the alert that reports the failure.
            Wait.until("the failed save's alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        } finally {
            backend.pointAppHere();
        }
        assertEquals(screen.getString(R.string.error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The picked city is still there, and saving again once connected sends it.
        assertEquals("Bengaluru", city.getText().toString());
        // The retry uses the same screen without picking again, so a pass shows that the picked
        // city and its id outlived the failed request.
        screen.findViewById(R.id.btnSavePreferences).performClick();
        Wait.until("saved", () -> backend.getData().object("system").getAsJsonArray("user_cities").toString()
                .contains("{\"user_id\":\"3\",\"city_id\":101,\"user_preferred\":1}"));
    }

    @Test
    public void openedOfflineLeavesNoWaitDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the screen finds no connection at setup. Every dialog shown
        // is then checked, and a ProgressDialog may exist only if it is no longer showing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CityPreferencesActivity.class).setup();

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** Picks Karnataka and then Bengaluru from its cities, as a user does on the form. */
    private static AutoCompleteTextView pickBengaluru(CityPreferencesActivity screen) throws Exception {
        Spinner states = screen.findViewById(R.id.spinnerStates);
        // The loop below reads the spinner's adapter, so it waits until one is set.
        Wait.until("the form", () -> states.getAdapter() != null);
        // The search starts at position 1, so position 0 of the spinner is never matched. The loop
        // has no upper bound and depends on Karnataka being in the list.
        int karnataka = 1;
        while (!"Karnataka".equals(states.getAdapter().getItem(karnataka))) {
            karnataka++;
        }
        states.setSelection(karnataka);
        // Idling the main looper runs the selection listener, after which the city field is
        // expected to get the chosen state's cities as its adapter.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AutoCompleteTextView city = screen.findViewById(R.id.etCity);
        Wait.until("the state's cities", () -> city.getAdapter() != null);
        // A ListView sharing the field's adapter is passed as the parent of the item click, so the
        // listener can read the chosen item through it by position.
        ListView suggestions = new ListView(screen);
        suggestions.setAdapter(city.getAdapter());
        int bengaluru = 0;
        while (!"Bengaluru".equals(city.getAdapter().getItem(bengaluru))) {
            bengaluru++;
        }
        // The text is set before the click so that the field holds the same name as the clicked
        // position. The field is returned so that a caller can check its text after a failed save.
        city.setText("Bengaluru");
        city.getOnItemClickListener().onItemClick(suggestions, city, bengaluru, 0);
        return city;
    }

    /**
     * Returns user 1's rows in the array's order as city_id:user_preferred strings; the list stays
     * empty until that user has rows.
     */
    private static List<String> saved() {
        List<String> rows = new ArrayList<>();
        for (JsonElement element : backend.getData().object("system").getAsJsonArray("user_cities")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals("1")) {
                rows.add(element.getAsJsonObject().get("city_id").getAsInt() + ":" + element.getAsJsonObject().get("user_preferred").getAsInt());
            }
        }
        return rows;
    }
}
