/*
 * Drives ProfileSettingActivity under Robolectric against the backend held by WithBackend. Each
 * test opens the screen through open(), which stores user id "1" before the activity is built, so
 * every screen loads that user's profile. The first test edits the name and cities and saves them
 * by running SaveProfileSettingIntentService by hand from the intent the screen started, then
 * reads the result back from the backend's "system" data. The other tests reopen the screen to
 * check that a kept copy is shown with no active network, and that the language switch's state
 * comes back.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CityPreferences;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.SaveProfileSettingIntentService;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The profile from the home page's bottom bar: shown from the server, edited, saved back; kept for offline. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingTest extends WithBackend {

    /**
     * The user id must be stored before buildActivity, because setup() runs the screen's creation
     * right away. The method returns only after the cards list has an adapter and the screen has
     * been laid out on a tall 1080 by 6000 area, which gives the RecyclerView room to create views
     * for its later cards.
     */
    private static ProfileSettingActivity open() throws InterruptedException {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        SharedPreferenceManager.setSharedprefrenceUserId(app, "1");
        ProfileSettingActivity screen = Robolectric.buildActivity(ProfileSettingActivity.class,
                new Intent(app, ProfileSettingActivity.class)).setup().get();
        RecyclerView cards = (RecyclerView) screen.findViewById(R.id.rvProfileSetting);
        // The test goes on only once the cards list has an adapter; the condition treats that as
        // the profile having loaded.
        Wait.until("the profile", () -> cards.getAdapter() != null);
        Screens.layOut(screen, 1080, 6000);
        return screen;
    }

    /**
     * Starts from a profile with two preferred cities, renames the user, and replaces the second
     * city with Chennai (id 301). It then saves on back; the backend must then hold the new name
     * and the cities 201 and 301 for user 1.
     */
    @Test
    public void profileIsEditedAndSaved() throws Exception {
        ProfileSettingActivity screen = open();
        assertEquals("Asha Rao", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        assertEquals("400001", ((TextView) screen.findViewById(R.id.tvPinCode)).getText().toString());
        LinearLayout cities = (LinearLayout) screen.findViewById(R.id.llCity);
        assertEquals(2, cities.getChildCount());

        screen.findViewById(R.id.ivBasicInfoEdit).performClick();
        ((EditText) screen.findViewById(R.id.etName)).setText("Asha R. Rao");
        screen.findViewById(R.id.ivCityPreferenceEdit).performClick();
        // Removes the second city row. The layout pass after it lets the removal reach the views
        // before Add more is clicked.
        cities.getChildAt(1).findViewById(R.id.ivRemove).performClick();
        Screens.layOut(screen, 1080, 6000);
        screen.findViewById(R.id.llAddMore).performClick();
        // Add more must start AddCityPreferencesActivity for a result; its recorded intent is what
        // the result is matched against.
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddCityPreferencesActivity.class.getName(), add.intent.getComponent().getClassName());
        CityPreferences chennai = new CityPreferences();
        chennai.cityId = 301;
        chennai.stateId = 3;
        chennai.cityName = "Chennai";
        // Delivers request code 3 with a CityPreferences in the "addedCity" extra, as the screen's
        // onActivityResult receives it. After re-layout the new city sits in the second row, where
        // the removed one was.
        shadowOf(screen).receiveResult(add.intent, 3, new Intent().putExtra("addedCity", chennai));
        Screens.layOut(screen, 1080, 6000);
        cities = (LinearLayout) screen.findViewById(R.id.llCity);
        assertEquals("Chennai", ((TextView) cities.getChildAt(1).findViewById(R.id.tvCity)).getText().toString());

        // Back with unsaved edits raises a dialog, whose positive button confirms. Idling the main
        // looper runs the queued work before the started service is read.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SaveProfileSettingIntentService.class.getName(), save.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the save reaches the
        // backend only when handleIntent runs here.
        Robolectric.buildIntentService(SaveProfileSettingIntentService.class, save).create().handleIntent();

        // The saved name is read from profiles[0].basic_info. userCities() gives the user's cities
        // in backend order: 201 is the city kept from the original two, and 301 was added.
        JsonObject basicInfo = backend.getData().object("system").getAsJsonArray("profiles").get(0).getAsJsonObject().getAsJsonObject("basic_info");
        assertEquals("Asha R. Rao", basicInfo.get("user_name").getAsString());
        assertEquals(List.of(201, 301), userCities());
    }

    /**
     * Reads the name shown while online, then removes the network and changes the name on the
     * backend. The reopened screen must still show the first name, so it can't have come from a
     * fresh fetch.
     */
    @Test
    public void offlineTheKeptProfileIsShown() throws Exception {
        ProfileSettingActivity online = open();
        String shown = ((TextView) online.findViewById(R.id.tvName)).getText().toString();
        online.finish();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, ConnectivityManager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        backend.getData().object("system").getAsJsonArray("profiles").get(0).getAsJsonObject()
                .getAsJsonObject("basic_info").addProperty("user_name", "Changed elsewhere");

        ProfileSettingActivity screen = open();
        assertEquals(shown, ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
    }

    /** The app language chosen on the language card (off: Hindi) is the one it shows next time. */
    @Test
    public void theChosenAppLanguageIsShownOnTheLanguageCard() throws Exception {
        ProfileSettingActivity screen = open();
        // The first screen is finished before a second is opened, so the second screen's switch
        // state has to come from what the first one stored.
        languageSwitch(screen).setChecked(false);
        screen.finish();

        assertFalse(languageSwitch(open()).isChecked());
    }

    /**
     * The language card is the item at adapter position 1. findViewHolderForAdapterPosition
     * returns null if that item has no laid-out view, which is why open() lays the screen out
     * first.
     */
    private static SwitchCompat languageSwitch(ProfileSettingActivity screen) {
        RecyclerView cards = (RecyclerView) screen.findViewById(R.id.rvProfileSetting);
        return (SwitchCompat) cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchNotification);
    }

    /**
     * Collects the city_id of every user_cities row whose user_id, read as a string, equals "1",
     * in array order. For example, rows (1, 201), (2, 5), (1, 301) give [201, 301]. It returns an
     * empty list when no row matches.
     */
    private static List<Integer> userCities() {
        List<Integer> rows = new ArrayList<>();
        for (JsonElement element : backend.getData().object("system").getAsJsonArray("user_cities")) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals("1")) {
                rows.add(element.getAsJsonObject().get("city_id").getAsInt());
            }
        }
        return rows;
    }
}
