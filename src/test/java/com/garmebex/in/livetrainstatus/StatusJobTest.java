/*
 * Runs the background refresh of a train's live status under Robolectric and checks what it posts.
 * runJob hands MyJobService the job dispatcher's execute intent, with a tag plus a bundle holding
 * the train number and today's date. If the job starts another service, runJob checks that it is
 * FetchLiveTrainStatusService and runs that intent service on the test thread. Each test then
 * reads the posted notifications from the shadow NotificationManager. The cases are an update that
 * opens TrainStatusActivity for the same train and date, no active network giving a not-updated
 * notice, and a foreign tag posting nothing.
 */
package com.garmebex.in.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.garmebex.in.LiveTrainStatus.Activities.TrainStatusActivity;
import com.garmebex.in.services.FetchLiveTrainStatusService;
import com.garmebex.in.services.MyJobService;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The trip's live status refreshed in the background: the "lts" job, its service and its notification. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobTest extends WithBackend {

    /** The job as the dispatcher runs it; the service it starts, run. */
    private static NotificationManager runJob(String tag) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("trainNo", "12951");
        // LocalDate.toString gives the ISO year-month-day form; the first test expects this same
        // string back on the notification's intent.
        extras.putString("todayDate", LocalDate.now().toString());
        // The dispatcher's execute action, with the job tag and its extras bundle under "tag" and
        // "extras", makes the job service see a scheduled run of that tag.
        Intent execute = new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setClass(app, MyJobService.class)
                .putExtra("tag", tag).putExtra("extras", extras);
        // startCommand(0, 1) passes no flags and start id 1. A service the job starts is only
        // recorded by Robolectric, not run, so the next lines run it by hand.
        Robolectric.buildService(MyJobService.class, execute).create().startCommand(0, 1);
        // This is null when the job started nothing, as with the sync_trips tag, and then no fetch
        // is run.
        Intent fetch = shadowOf(app).getNextStartedService();
        if (fetch != null) {
            assertEquals(FetchLiveTrainStatusService.class.getName(), fetch.getComponent().getClassName());
            // handleIntent calls onHandleIntent directly, so the fetch finishes on the test thread
            // instead of on the intent service's worker thread.
            Robolectric.buildIntentService(FetchLiveTrainStatusService.class, fetch).create().handleIntent();
        }
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void anUpdatedStatusIsNotifiedAndOpensTheStatusScreen() throws Exception {
        NotificationManager manager = runJob("lts_12951");
        // The notification may be posted after the fetch returns, so the test polls for it and
        // expects exactly one.
        Wait.until("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Train no. 12951 status has updated. Please check now.",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent yields the intent the PendingIntent wraps, which is what a tap would
        // start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TrainStatusActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("12951", opens.getStringExtra("trainNo"));
        assertEquals(LocalDate.now().toString(), opens.getStringExtra("todayDate"));
    }

    @Test
    public void withoutNetworkTheUserIsToldTheStatusWasNotUpdated() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity shadow reports no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotificationManager manager = runJob("lts_12951");
        // Unlike the first test there is no wait, so the notice must already be posted when runJob
        // returns.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Train status not updated", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void otherJobsStartNothing() {
        // A tag that is not a live-status tag is expected to start no fetch service, so runJob
        // skips the fetch and nothing is posted.
        NotificationManager manager = runJob("sync_trips");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
