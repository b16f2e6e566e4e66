/*
 * Opens HomePageContainerActivity with the speed card's layout, feeds GPS fixes through the
 * LocationManager shadow, and reads the speed and status text views. A wait dialog shows until the
 * first fix arrives, and closing that dialog finishes the activity. LocationTracker's singleton is
 * cleared by reflection before each test, since it would otherwise keep the previous test's
 * application. speedInKmPerHour is also called directly, once for a fix that carries its own speed
 * and once for a fix with neither a speed nor an earlier fix.
 */
package com.garmebex.in.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import in.garmebex.rylocation.LocationTracker;

/** The train speedometer, opened as the live-status card opens it. */
@RunWith(RobolectricTestRunner.class)
public class SpeedometerTest {

    @Before
    public void forgetTheLastAppsLocationManager() throws Exception {
        // The tracker is a process-wide singleton; each test has a new application.
        Field instance = LocationTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new tracker on this
        // test's application.
        instance.set(null, null);
    }

    private static ActivityController<HomePageContainerActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and GPS is enabled before the activity starts, so both are in
        // place when the card opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(app, HomePageContainerActivity.class)
                .putExtra("CONTAINER_ID", R.layout.fragment_card_speedview)
                .putExtra("trainNo", "12951")
                .putExtra("trainName", "Mumbai Rajdhani");
        // setup() takes the activity through create, start, resume and visible, so the card and
        // its wait dialog are shown by the time this returns.
        return Robolectric.buildActivity(HomePageContainerActivity.class, intent).setup();
    }

    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        // The elapsed-realtime stamp is the current clock, not derived from the time argument;
        // only setTime differs between fixes.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void showsTheSpeedBetweenTwoFixes() {
        HomePageContainerActivity activity = open().get();
        assertEquals("12951 - Mumbai Rajdhani", ((TextView) activity.findViewById(R.id.txt_speed_train)).getText().toString());
        assertTrue("the GPS wait dialog shows", ShadowDialog.getLatestDialog().isShowing());

        // 0.01 degree of latitude (about 1.11 km) in 60 s: about 66 km/h.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(19.0, 72.8, 1_000_000L));
        // The fixes are 60000 ms apart, and 0.01 degree of latitude is about 1112 m. That gives
        // about 18.5 m/s, or 66.7 km/h, and the card shows 66, with the fraction dropped.
        shadowOf(manager).simulateLocation(fix(19.01, 72.8, 1_060_000L));
        // Idling the main looper delivers the simulated fixes and the UI updates they post.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("66", ((TextView) activity.findViewById(R.id.txt_speed_value)).getText().toString());
        assertEquals("km/h", ((TextView) activity.findViewById(R.id.txt_speed_status)).getText().toString());
        assertTrue("the first fix closes the wait dialog", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsTheSpeedWhenAnEarlierStartFoundLocationOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        // Offline tracking asks first, while the user has location off.
        LocationTracker.getInstance().requestLocationUpdates(app, 1);

        // The tracker already asked for updates with every provider off, before the card opened
        // and GPS was enabled. The speed must still show afterwards.
        HomePageContainerActivity activity = open().get();
        shadowOf(manager).simulateLocation(fix(19.0, 72.8, 1_000_000L));
        shadowOf(manager).simulateLocation(fix(19.01, 72.8, 1_060_000L));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("66", ((TextView) activity.findViewById(R.id.txt_speed_value)).getText().toString());
    }

    @Test
    public void aFixWithItsOwnSpeedIsShownAsIs() {
        Location location = fix(19.0, 72.8, 1_000_000L);
        // 25 m/s times 3.6 gives 90 km/h, and a fix that carries its own speed is used without an
        // earlier fix.
        location.setSpeed(25f);
        assertEquals(90f, SpeedometerFragment.speedInKmPerHour(null, location), 0.01f);
        // With no speed on the fix and no earlier fix, -1 is returned.
        assertEquals(-1f, SpeedometerFragment.speedInKmPerHour(null, fix(19.0, 72.8, 1_000_000L)), 0f);
    }

    @Test
    public void closingTheGpsWaitClosesTheScreen() {
        HomePageContainerActivity activity = open().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCrossButton1).performClick();
        // The click's effect is given time to run by idling the looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
