/*
 * Robolectric tests that launch the home page several times and check which prompt each launch
 * shows. The what's-new dialog appears on the first launch only, and its button opens the trips
 * screen. The rate-us alert first appears on the third launch and stops once it has been answered.
 * Every launch builds a new activity, so the tests depend on the launch count and the user's
 * answer surviving between those builds within one test.
 */
package com.garmebex.in.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.garmebex.in.activities.HomePageActivity;
import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAdapterTest;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the home page shows on its own launches: the what's-new page once, leading to the user's
 * trips, and the rate-us prompt on the counted launches until the user answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPromptsTest extends WithBackend {

    /**
     * setup() runs create, start and resume, so any dialog the home page shows while starting up
     * already exists when this returns; each call counts as one launch.
     */
    private static HomePageActivity launchHome() {
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    @Test
    public void theFirstLaunchShowsWhatsNewWhichOpensTheStoredTrips() {
        // One upcoming trip is stored before the first launch, so the trips screen reached through
        // what's-new should list exactly one row.
        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).insertUpcomimgTrips(DBAdapterTest.upcomingTrip("201")));

        HomePageActivity home = launchHome();
        // The what's-new dialog is the latest dialog because the first launch shows nothing after
        // it.
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        whatsNew.findViewById(R.id.submit_btn).performClick();
        assertFalse(whatsNew.isShowing());

        // Robolectric records the started intent instead of starting it, so the trips screen is
        // built by hand from that intent to check what it lists.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyTripsActivity.class.getName(), next.getComponent().getClassName());
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, next).setup().get();
        RecyclerView list = trips.findViewById(R.id.rvTrips);
        assertEquals(1, list.getAdapter().getItemCount());

        // The number of dialogs shown so far is the baseline, and the second launch must not add
        // to it.
        int shown = ShadowDialog.getShownDialogs().size();
        launchHome();
        assertEquals("no what's-new page on the second launch", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theRatePromptComesOnTheThirdLaunchAndNeedsWorkStopsItWithAFeedbackMail() {
        launchHome();
        launchHome();
        // getLatestAlertDialog gives null when no alert has been shown yet, so launches one and
        // two showed no rate prompt.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        HomePageActivity third = launchHome();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate us five stars, or tell us what needs work.", shadowOf(rate).getMessage().toString());

        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs work the neutral ("needs work") click posted, so the mail
        // intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:feedback@app.example?subject="));
        assertFalse(rate.isShowing());

        for (int launch = 4; launch <= 7; launch++) {
            launchHome();
        }
        // If no new alert is created, the latest alert is still the answered one, which shows
        // launches four to seven raised no prompt.
        assertEquals("no prompt on the 7th launch once answered", rate, ShadowAlertDialog.getLatestAlertDialog());
    }
}
