/*
 * Opens the regular-route screen for train 12951 against the test backend and waits until its
 * station spinners exist and are filled. It picks a boarding station and checks that no route is
 * stored locally for the train yet. Then it presses save and polls the local database until the
 * route is there.
 */
package com.garmebex.in.livetrainstatus;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Spinner;

import com.garmebex.in.activities.RegularUserActivity;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily commute: a boarding and a destination on the train, kept on the server and the phone. */
@RunWith(RobolectricTestRunner.class)
public class DailyCommuteTest extends WithBackend {

    @Test
    public void aCommuteOnTheTrainIsSaved() throws Exception {
        // as the running status's "daily commute" item opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegularUserActivity.class)
                .putExtra("trainNo", "12951").putExtra("trainName", "Mumbai Rajdhani");
        // setup() runs the activity through create, start and resume, so any loading it starts on
        // resume has begun.
        RegularUserActivity commute = Robolectric.buildActivity(RegularUserActivity.class, intent).setup().get();
        // The spinner is looked up repeatedly because it may only appear after the train's
        // stations arrive.
        Wait.until("the train's stations", () -> commute.findViewById(R.id.from_spinner) != null);
        ((Spinner) commute.findViewById(R.id.from_spinner)).setSelection(1);
        // The destination spinner gets its adapter only after a boarding station is chosen, so it
        // is awaited separately.
        Wait.until("the destinations", () -> ((Spinner) commute.findViewById(R.id.to_spinner)).getAdapter() != null);
        // The route is checked as absent first, so the wait after saving proves the click wrote
        // it.
        assertFalse(new DBAdapter(commute).checkForRegulerRoute("12951"));

        commute.findViewById(R.id.btn_Save).performClick();
        // Polled rather than asserted, because saving may finish after performClick returns.
        Wait.until("the saved commute", () -> new DBAdapter(commute).checkForRegulerRoute("12951"));
    }
}

