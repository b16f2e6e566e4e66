/*
 * Checks that, on a boot broadcast, MyBootCompletedReceiver starts CommonAppService and sets the
 * stored upcoming trip's PNR check again. The trip is written to the database first, and the
 * receiver is called directly.
 */
package com.garmebex.in.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garmebex.in.common.CommonAppService;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAdapterTest;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the phone starts, the stored trips' PNR checks are set again. */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedTest {

    @Test
    public void bootSetsTheTripsPnrChecksAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TripEntity trip = DBAdapterTest.upcomingTrip("301");
        // The trip's stored wake time lies far ahead, yet the alarm asserted below comes ten
        // minutes after boot.
        trip.setNext_wake_time("2031-05-10T10:00:00");
        new DBAdapter(app).insertUpcomimgTrips(trip);

        new MyBootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(CommonAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // the first trip's check comes ten minutes after the start
        long inTenMinutes = System.currentTimeMillis() + 10 * 60 * 1000;
        // A one-minute window on either side allows for the time the receiver takes; for example,
        // a trigger 9.5 minutes from now still matches.
        Wait.until("the PNR check is set", () -> shadowOf(alarms).getScheduledAlarms().stream()
                .anyMatch(alarm -> Math.abs(alarm.getTriggerAtMs() - inTenMinutes) < 60 * 1000));
    }
}
