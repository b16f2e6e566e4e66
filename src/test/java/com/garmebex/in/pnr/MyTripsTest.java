/*
 * Exercises the trips list, the trip summary, location sharing and the shared-trip map. Trips are
 * written straight into the app database through DBAdapter, and the SMS inbox is supplied by the
 * Inbox content provider. trip dates each trip a number of days from today, which decides whether
 * it lands under the upcoming or the past tab. tab selects a pager page and lays out its list so
 * the rows exist. Each tap is followed through the next started activity, which the test builds
 * itself, and backend effects are checked by polling the backend's data with Wait.until.
 */
package com.garmebex.in.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garmebex.in.activities.HomePageActivity;
import com.garmebex.in.activities.LocationSharingActivity;
import com.garmebex.in.activities.MyTripsActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.activities.SharedLocationOnMapActivity;
import com.garmebex.in.activities.TripSummaryActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * My Trips: the stored trips in the upcoming and past tabs, a trip card opening its PNR status, and
 * deleting a trip.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest extends WithBackend {

    /**
     * Every date field gets the same day, today plus days, formatted as yyyy-MM-dd, and the times
     * append a T and a clock time to it. For example, days 6 gives a trip six days ahead and days
     * -10 one ten days back. The PNR source is the enum's first constant, and pnr may be null for
     * a trip without one.
     */
    static TripEntity trip(String journeyId, String pnr, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        TripEntity trip = new TripEntity();
        trip.setJourneyId(journeyId);
        trip.setPnrNo(pnr);
        trip.setTrainNo("12809");
        trip.setTrainName("HOWRAH MAIL");
        trip.setStnCode("CSMT");
        trip.setStnName("Mumbai CSMT");
        trip.setToSTNCode("HWH");
        trip.setToSTNName("Howrah");
        trip.setBoardingDate(date);
        trip.setTrainStartDate(date);
        trip.setEndDate(date);
        trip.setArrivalTime(date + "T21:10:00");
        trip.setReachedTime(date + "T23:10:00");
        trip.setDestination_reached_time(date + "T23:10:00");
        trip.setPnrSrc(CommonKeyUtility.PNR_SRC.values()[0]);
        return trip;
    }

    private static RecyclerView tab(MyTripsActivity trips, int position) {
        ViewPager pager = trips.findViewById(R.id.vpTrips);
        pager.setCurrentItem(position);
        // Idling the main looper lets the pager attach the selected page before its child is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the pager's child at this index being the page at this position.
        View page = pager.getChildAt(position);
        RecyclerView list = page.findViewById(R.id.rvTrips);
        // A RecyclerView creates no rows until it is measured and laid out; 480 by 800 is enough
        // for the single card each test reads through getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void theStoredTripsAreListedUpcomingAndPastAndACardOpensItsPnr() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // Six days ahead lands under upcoming and ten days back under past, so each tab holds
        // exactly one trip.
        assertTrue(db.insertUpcomimgTrips(trip("7001", "4521367890", 6)));
        assertTrue(db.insertUpcomimgTrips(trip("7002", "2718281828", -10)));

        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        RecyclerView upcoming = tab(trips, 0);
        assertEquals(1, upcoming.getAdapter().getItemCount());
        assertEquals("PNR 4521367890", ((TextView) upcoming.getChildAt(0).findViewById(R.id.tvPNRNumber)).getText().toString());

        // Tapping a card whose trip has a PNR starts the PNR status screen, with the PNR passed as
        // pnrNo.
        upcoming.getChildAt(0).findViewById(R.id.linlyt_tripCard).performClick();
        Intent next = shadowOf(trips).getNextStartedActivity();
        assertEquals(PNRStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4521367890", next.getStringExtra("pnrNo"));

        RecyclerView past = tab(trips, 1);
        assertEquals(1, past.getAdapter().getItemCount());
        assertEquals("PNR 2718281828", ((TextView) past.getChildAt(0).findViewById(R.id.tvPNRNumber)).getText().toString());
    }

    @Test
    public void aTripWithoutAPnrOpensItsSummary() throws Exception {
        // With a null PNR the card opens the trip summary instead; two days ahead is the count the
        // summary title shows.
        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).insertUpcomimgTrips(trip("7003", null, 2)));

        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        tab(trips, 0).getChildAt(0).findViewById(R.id.linlyt_tripCard).performClick();
        Intent next = shadowOf(trips).getNextStartedActivity();
        assertEquals(TripSummaryActivity.class.getName(), next.getComponent().getClassName());

        TripSummaryActivity summary = Robolectric.buildActivity(TripSummaryActivity.class, next).setup().get();
        assertEquals("2 days to next trip ", ((TextView) summary.findViewById(R.id.txtVw_tripSummary_title)).getText().toString());
        assertEquals("12809-HOWRAH MAIL", ((TextView) summary.findViewById(R.id.txtVw_tripSummary_train)).getText().toString());
        // The summary's groups come with its answer: no alerts for this trip, its time table first.
        ExpandableListView groups = summary.findViewById(R.id.expandableListView_tripSummary);
        Wait.until("the summary's groups", () -> groups.getExpandableListAdapter() != null);
        assertEquals(summary.getString(R.string.time_table), groups.getExpandableListAdapter().getGroup(0));
    }

    /** The phone's SMS inbox, holding one ticket message. */
    public static class Inbox extends ContentProvider {
        /**
         * Set before the provider is registered; it is static, so it carries over between tests in
         * the same process until it is set again.
         */
        static String body;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the URI, projection or selection, the query returns the same single row
            // stamped with the current time, so any inbox read sees exactly this message.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "person", "body", "date"});
            cursor.addRow(new Object[]{1, "AD-IRCTCI", null, body, System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The inbox holds the ticket SMS of PNR 4521367890, six days ahead; SMS may be read. */
    private static void ticketInTheInbox() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 6);
        // The message date is today plus six in dd-MM-yyyy, the same day as a trip built by trip
        // with days 6.
        Inbox.body = "PNR:4521367890,TRAIN:12809,DOJ:" + new SimpleDateFormat("dd-MM-yyyy").format(day.getTime())
                + ",TIME:21:10,3A,CSMT TO HWH,ASHA RAO+1,Fare:4900";
        // Registered under the sms authority, so content URIs with that authority resolve to
        // Inbox.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        // The READ_SMS grant comes with the message, so the screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
    }

    @Test
    public void theSummaryOfATripWithAPnrShowsItsTicketSms() throws Exception {
        ticketInTheInbox();
        // The home's shared-trip card opens the summary of a trip that has its PNR.
        TripSummaryActivity summary = Robolectric.buildActivity(TripSummaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripSummaryActivity.class)
                        .putExtra("Trip", trip("7001", "4521367890", 6)).putExtra("TitleTaxt", "Shared trip in 6 days")).setup().get();
        ExpandableListView groups = summary.findViewById(R.id.expandableListView_tripSummary);
        Wait.until("the summary's groups", () -> groups.getExpandableListAdapter() != null);
        int readSms = 0;
        // Finds the read-SMS group by its title, since its position depends on which groups the
        // answer brought; the loop expects that group to be present.
        while (!summary.getString(R.string.read_sms).equals(groups.getExpandableListAdapter().getGroup(readSms))) {
            readSms++;
        }
        // Clicking that group opens a dialog whose message text must equal the SMS body.
        groups.performItemClick(null, readSms, 0);
        assertEquals(Inbox.body, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txw_message)).getText().toString());
    }

    @Test
    public void aTicketInTheInboxIsOfferedAndAddedAsATrip() {
        ticketInTheInbox();

        Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        // Opening the trips screen with the ticket in the inbox brings up the offer dialog;
        // accepting it, idling the looper and running the fetch service stores the trip.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New trip detected", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TripFromSmsTest.runFetchService();

        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).checkPNRForJourney("4521367890"));
        assertEquals("Trip saved to My Trips", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTripsShareGivesItsLiveLocationLinkAndTheHomeCardFollowsIt() throws Exception {
        // Journey 7004 left Mumbai last night and reaches Howrah at 05:00 tomorrow.
        TripEntity underWay = trip("7004", "3141592653", -1);
        // trip with days 1 gives tomorrow as its end date, so the destination is reached tomorrow
        // at 05:00 while boarding was yesterday.
        underWay.setDestination_reached_time(trip("7004", null, 1).getEndDate() + "T05:00:00");
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        assertTrue(db.insertUpcomimgTrips(underWay));

        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        // The card's Share action starts location sharing rather than the PNR screen.
        tab(trips, 0).getChildAt(0).findViewById(R.id.linlyt_Share).performClick();
        Intent next = shadowOf(trips).getNextStartedActivity();
        assertEquals(LocationSharingActivity.class.getName(), next.getComponent().getClassName());

        LocationSharingActivity sharing = Robolectric.buildActivity(LocationSharingActivity.class, next).setup().get();
        TextView link = sharing.findViewById(R.id.sharingurl_textvw);
        Wait.until("the link", () -> link.getText().length() > 0);
        assertEquals("trip.shortlink.example/t7004", link.getText().toString());
        // Sharing also marks the journey for the tracking card; the wait polls until
        // show_Track_Card gives 1 for journey 7004.
        Wait.until("the trip's tracking card kept", () -> db.show_Track_Card(7004) == 1);

        // The home's card of the trip being shared opens it on the map.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Screens.layOut runs with 480 by 20000 on every check, before the card is looked up, so a
        // card that appears after its data arrives can be found and seen as visible.
        Wait.until("the tracking card", () -> {
            Screens.layOut(home, 480, 20000);
            View card = home.findViewById(R.id.cvTrackYourTrip);
            return card != null && card.getVisibility() == View.VISIBLE;
        });
        home.findViewById(R.id.cvTrackYourTrip).performClick();
        // The map screen is built from the intent the home card started.
        SharedLocationOnMapActivity shared = Robolectric.buildActivity(SharedLocationOnMapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Wait.until("the shared trip shown", () -> ((TextView) shared.findViewById(R.id.eta_time)).getText().length() > 0);
        assertEquals("Meena Iyer", ((TextView) shared.findViewById(R.id.textVw_userName)).getText().toString());
    }

    @Test
    public void aDeletedTripLeavesTheStoreAndTheBackendIsTold() throws Exception {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        assertTrue(db.insertUpcomimgTrips(trip("7001", "4521367890", 6)));

        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        RecyclerView upcoming = tab(trips, 0);
        // Delete is told apart from share by its word.
        assertTrue(PnrStatusTest.texts(upcoming.getChildAt(0).findViewById(R.id.linlyt_Delete)).contains("Delete"));
        upcoming.getChildAt(0).findViewById(R.id.linlyt_Delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming and then idling the looper lets the delete reach both the adapter and the
        // database before the checks.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, upcoming.getAdapter().getItemCount());
        assertFalse(db.checkPNRForJourney("4521367890"));
        // The backend is told separately; its deleted_journeys array must come to include the
        // journey id.
        Wait.until("the backend told", () -> backend.getData().object("pnr").getAsJsonArray("deleted_journeys").toString().contains("7001"));
    }
    @Test
    public void aSharedTripsLinkShowsTheTravellerOnTheWay() throws Exception {
        // The link its traveller shared opens on the phone; journey 7004 left Mumbai last night and
        // reaches Howrah at 05:00 tomorrow.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://trip.shortlink.example/t7004"));
        // resolveActivity checks that the app's manifest routes this link to the shared-location
        // screen before the test builds that screen.
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SharedLocationOnMapActivity.class.getName(), opener.activityInfo.name);
        // setClassName makes the view intent explicit for the resolved activity and keeps its data
        // URI for the screen to read.
        SharedLocationOnMapActivity shared = Robolectric.buildActivity(SharedLocationOnMapActivity.class,
                link.setClassName(RuntimeEnvironment.getApplication(), opener.activityInfo.name)).setup().get();
        TextView eta = shared.findViewById(R.id.eta_time);
        Wait.until("the shared trip shown", () -> eta.getText().length() > 0);

        assertEquals("Meena Iyer", ((TextView) shared.findViewById(R.id.textVw_userName)).getText().toString());
        assertEquals("12859 | GITANJALI EXP", ((TextView) shared.findViewById(R.id.textVw_trainname)).getText().toString());
        assertEquals(" | PF 21 @ Howrah", ((TextView) shared.findViewById(R.id.pf_txtView)).getText().toString());
        assertEquals("05:00", eta.getText().toString());
        // The no-trip layout stays hidden when the shared trip is found.
        assertEquals(View.GONE, shared.findViewById(R.id.trip_not_lyt).getVisibility());

        // The viewer asks the traveller for a fresh place, under the name given.
        shared.findViewById(R.id.btn_ping).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the name field as its first child.
        EditText name = (EditText) ((ViewGroup) shadowOf(ask).getView()).getChildAt(0);
        name.setText("Kiran");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The ping is matched in the backend's pings array by the name typed.
        Wait.until("the ping noted", () -> backend.getData().object("pnr").getAsJsonArray("pings").toString().contains("Kiran"));
    }
}
