/*
 * Adds a trip through PNRFetchService against the fake backend, edits the backend's booking so the
 * waitlist has cleared, then runs PnrStatusCheckIntentService with the intent an alarm would
 * carry. Both services are run through Robolectric on the test thread. The notification and the
 * stored status are still awaited with Wait.until, so the test holds even when that work finishes
 * after handleIntent returns.
 */
package com.garmebex.in.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.garmebex.in.webservice.PnrStatusCheckIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PNR status check that the trip's alarm starts (PnrStatusCheckIntentService): a changed status
 * is stored and notified.
 */
@RunWith(RobolectricTestRunner.class)
public class PnrUpdateTest extends WithBackend {

    @Test
    public void aConfirmedWaitlistIsStoredAndNotified() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager.setSharedprefrenceAppId(app, "device-asha");
        // The trip as added: the second passenger on W/L 12.
        Intent add = new Intent(app, PNRFetchService.class).putExtra("pnrNo", "4521367890")
                .putExtra("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_PNR);
        // Running the fetch first fills PNR_Passanger_Details, the rows whose status the later
        // check is expected to rewrite.
        Robolectric.buildIntentService(PNRFetchService.class, add).create().handleIntent();
        DBAdapter db = new DBAdapter(app);
        assertTrue(db.checkPassengerforJourney("4521367890"));

        // Ten days later the waitlist has cleared.
        synchronized (backend.getData()) {
            // The edit is made while holding the monitor of the backend's data object, which keeps
            // it apart from other code that synchronizes on that object. Only the first booking
            // changes, and raising its booked_days_ago to 30 must turn into the CNF status
            // asserted below.
            backend.getData().object("pnr").getAsJsonArray("bookings").get(0).getAsJsonObject().addProperty("booked_days_ago", 30);
        }
        // The alarm's intent carries the PNR under the extra "ID", not "pnrNo" as the fetch's
        // intent does.
        Intent alarm = new Intent(app, PnrStatusCheckIntentService.class).putExtra("ID", "4521367890");
        Robolectric.buildIntentService(PnrStatusCheckIntentService.class, alarm).create().handleIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until("the update notified", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("PNR status updated to CNF. Click to check.", shadowOf(notification).getContentText().toString());
        // Index 1 is the second row the query returns, the passenger who was on the waitlist. The
        // new status may be stored after the notification is posted, so it gets its own wait.
        Wait.until("the new status stored", () -> "CNF".equals(db.GetPnrPassengersList("select * from PNR_Passanger_Details where PNRNo = '4521367890'").get(1).getStatus()));
    }
}
