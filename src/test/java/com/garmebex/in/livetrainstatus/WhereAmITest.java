/*
 * Checks the where-am-I screen for a running train, fed a single phone location. The test fixes
 * the backend time through a system property and grants fine location. It then opens
 * WhereAmIActivity with the train number, name, today's date and the running-status flag, and
 * delivers a GPS fix through the application's location callback. Once the result layout turns
 * visible, it reads the stop on each side, the distance to each and the delay. The after hook
 * removes the time property again.
 */
package com.garmebex.in.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.activities.WhereAmIActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Where am I: the train's position from the phone's location, as the running status opens it. */
@RunWith(RobolectricTestRunner.class)
public class WhereAmITest extends WithBackend {

    @After
    public void forgetTheTime() {
        // System properties are shared by the whole JVM, so without this the fixed time would
        // carry into every later test in the same run.
        System.clearProperty("garmebex.backend.now");
    }

    private static String text(WhereAmIActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void placesTheTrainBetweenTheStopsAroundThePhone() throws Exception {
        // 12951 leaves Surat at 20:40 and reaches Vadodara at 22:50; a quarter of the way at 21:30
        // it runs about 18 minutes behind its time there.
        System.setProperty("garmebex.backend.now", LocalDate.now() + "T21:30");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so it is already held when the
        // screen is created and set up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, WhereAmIActivity.class)
                .putExtra("trainNo", "12951")
                .putExtra("trainName", "Mumbai Rajdhani")
                .putExtra("todayDate", LocalDate.now().toString())
                .putExtra("train_status", true);
        WhereAmIActivity whereAmI = Robolectric.buildActivity(WhereAmIActivity.class, intent).setup().get();

        // The fix is stamped with the current time and 20 m accuracy, as a fresh GPS reading would
        // be.
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(21.4813);
        phone.setLongitude(72.9261);
        phone.setAccuracy(20);
        phone.setTime(System.currentTimeMillis());
        // The fix goes straight to MainApplication.onLocationChanged, the application's own
        // location callback, rather than through the location manager shadow.
        app.onLocationChanged(phone);
        // The position is worked out asynchronously; linear_layout turning visible marks the
        // result as shown.
        Wait.until("the position", () -> whereAmI.findViewById(R.id.linear_layout).getVisibility() == View.VISIBLE);

        assertEquals("Surat", text(whereAmI, R.id.textView_prev_stoppage_name));
        // 32 km behind plus 97 km to go is 129 km between the stops, and 32/129 is about a
        // quarter, the point named in the comment above.
        assertEquals("32 Kms behind", text(whereAmI, R.id.textView_dist_prev_stoppage));
        assertEquals("Vadodara", text(whereAmI, R.id.textView_next_stoppage_name));
        assertEquals("97 Kms to go", text(whereAmI, R.id.textView_dist_next_stoppage));
        // A quarter of the 130-minute run from 20:40 falls near 21:12, so being there at 21:30 is
        // about 18 minutes late, shown with a leading space as " 0h:18m Late".
        assertEquals(" 0h:18m Late", text(whereAmI, R.id.textView_delay));
    }
}
