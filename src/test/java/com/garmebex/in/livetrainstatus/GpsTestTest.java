/*
 * Opens the GPS test screen as the location screen would and checks that it asked to start
 * NetworkSpeedService. It then runs that service's intent by hand and drains the main looper so
 * the result reaches the screen. Last, it checks that the speed label is visible and correctly
 * formatted.
 */
package com.garmebex.in.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.activities.GpsTestActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.NetworkSpeedService;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GPS test's network speed check: a file downloaded and timed, the speed shown. */
@RunWith(RobolectricTestRunner.class)
public class GpsTestTest extends WithBackend {

    @Test
    public void theNetworkSpeedIsMeasuredAndShown() {
        // as where am I opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GpsTestActivity.class).putExtra("fromActivity", true);
        GpsTestActivity gpsTest = Robolectric.buildActivity(GpsTestActivity.class, intent).setup().get();
        // Robolectric records the service start instead of running it; the recorded intent is
        // reused below.
        Intent speedTest = shadowOf(gpsTest).getNextStartedService();
        assertEquals(NetworkSpeedService.class.getName(), speedTest.getComponent().getClassName());

        // handleIntent runs the IntentService's work on the test thread, so the download is
        // finished when this line returns.
        Robolectric.buildIntentService(NetworkSpeedService.class, speedTest).create().handleIntent();
        // Runs anything the service posted to the main thread, which the label update depends on.
        shadowOf(Looper.getMainLooper()).idle();

        TextView speed = gpsTest.findViewById(R.id.tvNetworkSpeedStatus);
        assertEquals(View.VISIBLE, speed.getVisibility());
        // Expects digits, a dot, exactly two decimals and then " kb/s)", for example "123.45
        // kb/s)". The actual text is the failure message.
        assertTrue(speed.getText().toString(), speed.getText().toString().matches("\\d+\\.\\d\\d kb/s\\)"));
    }
}
