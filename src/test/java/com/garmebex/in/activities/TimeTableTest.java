/*
 * Robolectric tests drive the train time-table screens against the backend held by WithBackend.
 * The time-table tile's search opens TimeTableSummaryActivity, and its full-schedule button opens
 * TimeTableScheduleDetailActivity, which stores the schedule in the SavedTimeTables table so it
 * can be reopened offline. The summary helper builds a summary screen and waits until it shows
 * either the table or the error view, so found and not-found trains share it. Platform updates go
 * from the detail list to PlatFormLiveUpdates for a result, and the returned extras send the
 * detail back to the summary. Each step reads started intents from Robolectric's shadow queue in
 * the order the clicks queued them.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.backend.BackendServer;

/**
 * A train's time table from the time-table tile, and a train's platform update.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest extends WithBackend {

    /**
     * Builds the summary from the given intent and blocks until either llTimeTable or
     * tvTimeTableError is shown, so the caller gets a screen whose network answer has arrived
     * whether or not the train was found; the not-found test relies on the error branch.
     */
    private static TimeTableSummaryActivity summary(Intent intent) throws InterruptedException {
        final TimeTableSummaryActivity screen = Robolectric.buildActivity(TimeTableSummaryActivity.class, intent).setup().get();
        Wait.until("the time table", () -> screen.findViewById(R.id.llTimeTable).isShown() || screen.findViewById(R.id.tvTimeTableError).isShown());
        return screen;
    }

    @Test
    public void timeTableTileShowsTheTrainsStops() throws Exception {
        // The home container inflates the layout named by CONTAINER_ID, so this shows the
        // time-table tile on its own; the number-and-name text typed here is what tvTrainName
        // shows later.
        HomePageContainerActivity tool = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_trainno_timetablenew)).setup().get();
        ((EditText) tool.findViewById(R.id.etTimeTableTrainNo)).setText("12951 - Mumbai Rajdhani");
        tool.findViewById(R.id.btnGetTimeTable).performClick();
        // getNextStartedActivity pops the intent the button click queued, and summary builds from
        // it unchanged, so the summary reads the extras the tile put in.
        Intent opened = shadowOf(tool).getNextStartedActivity();
        assertEquals(TimeTableSummaryActivity.class.getName(), opened.getComponent().getClassName());

        TimeTableSummaryActivity screen = summary(opened);
        assertEquals("12951 - Mumbai Rajdhani", ((TextView) screen.findViewById(R.id.tvTrainName)).getText().toString());
        assertEquals("Mumbai Csmt - New Delhi", ((TextView) screen.findViewById(R.id.tvFromTo)).getText().toString());
        ListView stations = screen.findViewById(R.id.lvTimeTable);
        // 7 stops and the two day rows; Vasai Road is passed without a stop
        assertEquals(9, stations.getAdapter().getCount());
        ((CheckBox) screen.findViewById(R.id.cbAllStations)).setChecked(true);
        // Ticking cbAllStations re-filters the adapter to include stations the train passes
        // without stopping: the one such station takes the count from 9 to 10.
        assertEquals(10, stations.getAdapter().getCount());
    }

    @Test
    public void theFullScheduleIsKeptForOfflineUseAndOpensWithoutNetwork() throws Exception {
        TimeTableSummaryActivity screen = summary(new Intent().putExtra("trainNo", "12627"));
        screen.findViewById(R.id.btnFullSchedule).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(TimeTableScheduleDetailActivity.class.getName(), full.getComponent().getClassName());

        TimeTableScheduleDetailActivity detail = Robolectric.buildActivity(TimeTableScheduleDetailActivity.class, full).setup().get();
        RecyclerView stops = detail.findViewById(R.id.list_timetable_schedule);
        assertTrue(stops.getAdapter().getItemCount() > 6);
        // Building the detail screen is what keeps the copy: one SavedTimeTables row with this
        // train's number and name.
        List<TimeTableEntity> saved = new DBAdapter(detail).getTimeTableRecords("Select * from SavedTimeTables");
        assertEquals(1, saved.size());
        assertEquals(12627, saved.get(0).trainNo);
        assertEquals("Karnataka Express", saved.get(0).trainName);

        // the time-table tile lists it and opens it as kept, offline
        HomePageContainerActivity tool = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_trainno_timetablenew)).setup().get();
        // A fresh tile reads the kept row from the database: one kept schedule gives one list
        // entry, and tapping it starts the detail with offlineSave set.
        ListView kept = tool.findViewById(R.id.lvSavedTimeTables);
        assertEquals(1, kept.getAdapter().getCount());
        shadowOf(kept).performItemClick(0);
        Intent offline = shadowOf(tool).getNextStartedActivity();
        assertTrue(offline.getBooleanExtra("offlineSave", false));
        // Stopping the backend before building the detail shows the kept copy is read from the
        // database; the subtitle beginning Downloaded on marks the offline view.
        backend.stop();
        try {
            TimeTableScheduleDetailActivity keptDetail = Robolectric.buildActivity(TimeTableScheduleDetailActivity.class, offline).setup().get();
            assertTrue(((android.support.v7.widget.Toolbar) keptDetail.findViewById(R.id.toolbar)).getSubtitle().toString().startsWith("Downloaded on"));
        } finally {
            // The finally block starts a new server and reassigns backend, so the field never
            // points at the stopped server, even when the assertion above fails.
            backend = BackendServer.start().pointAppHere();
        }
    }

    @Test
    public void aStopsPlatformUpdateFromTheTimeTableComesBackToIt() throws Exception {
        TimeTableSummaryActivity screen = summary(new Intent().putExtra("trainNo", "12951"));
        screen.findViewById(R.id.btnFullSchedule).performClick();
        TimeTableScheduleDetailActivity detail = Robolectric.buildActivity(TimeTableScheduleDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        RecyclerView stops = detail.findViewById(R.id.list_timetable_schedule);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at an exact 480 by 4000 pixels; the tall height gets rows bound down to the DR stop.
        stops.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        stops.layout(0, 0, 480, 4000);
        android.view.View platform = null;
        // Scans the bound rows for the first whose trimmed tvStationCode is DR and takes its
        // pf_layout, the tap target for a platform update; the loop stops once one is found.
        for (int i = 0; i < stops.getChildCount() && platform == null; i++) {
            TextView code = stops.getChildAt(i).findViewById(R.id.tvStationCode);
            if (code != null && "DR".equals(code.getText().toString().trim())) {
                platform = stops.getChildAt(i).findViewById(R.id.pf_layout);
            }
        }
        platform.performClick();
        // The tap starts PlatFormLiveUpdates for a result, with the stop's code as the
        // station_code extra.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PlatFormLiveUpdates.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("DR", asked.intent.getStringExtra("station_code"));

        // receiveResult delivers this to the detail's onActivityResult; with update true, a
        // platform value and the station code, the detail starts TimeTableSummaryActivity and
        // finishes itself.
        shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("update", true)
                .putExtra("PLATFORM_UPDATE_VALE", 6).putExtra("PLATFORM_station_code", "DR"));
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(TimeTableSummaryActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void backingOutOfAPlatformUpdateLeavesTheTimeTableOpen() throws Exception {
        TimeTableSummaryActivity screen = summary(new Intent().putExtra("trainNo", "12951"));
        screen.findViewById(R.id.btnFullSchedule).performClick();
        TimeTableScheduleDetailActivity detail = Robolectric.buildActivity(TimeTableScheduleDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // back from the platform screen without an update: no result data
        detail.onActivityResult(565, Activity.RESULT_CANCELED, null);
        // A cancelled result with null data must leave the detail open, unlike the update result
        // in the previous test.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void undoForgetsTheKeptTimeTable() throws Exception {
        TimeTableSummaryActivity screen = summary(new Intent().putExtra("trainNo", "12841"));
        screen.findViewById(R.id.btnFullSchedule).performClick();
        TimeTableScheduleDetailActivity detail = Robolectric.buildActivity(TimeTableScheduleDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final DBAdapter db = new DBAdapter(detail);
        // Building the detail has already stored one kept copy; checking it before the undo means
        // the empty table afterwards shows the undo removed it.
        assertEquals(1, db.getTimeTableRecords("Select * from SavedTimeTables").size());
        // Draining the main looper lets the posted undo popup appear, so getLatestPopupWindow
        // returns it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow undo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        undo.getContentView().findViewById(R.id.undo).performClick();
        // The deletion is polled rather than asserted at once, so the check holds even if the
        // removal completes after the click returns.
        Wait.until("the kept copy gone", () -> db.getTimeTableRecords("Select * from SavedTimeTables").isEmpty());
    }

    @Test
    public void aSharedTimeTableLinkOpensTheTimeTable() throws Exception {
        // the link as the phone resolves it
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://m.share.example/train-timetable/12841"));
        // Resolving through the package manager checks that the manifest's intent filter sends
        // this link to DeepLinkingHandler, not just that the handler can read it.
        android.content.pm.ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkingHandler.class.getName(), opener.activityInfo.name);
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class, link).setup().get();
        Intent opened = shadowOf(handler).getNextStartedActivity();
        // The train number in the link's path must reach the summary: 12841 comes back in its
        // train name line.
        assertEquals(TimeTableSummaryActivity.class.getName(), opened.getComponent().getClassName());
        TimeTableSummaryActivity screen = summary(opened);
        assertEquals("12841 - Coromandel Express", ((TextView) screen.findViewById(R.id.tvTrainName)).getText().toString());
    }

    @Test
    public void aTrainNumberThatDoesNotExistSaysSo() throws Exception {
        // 99999 takes the error branch of summary's wait, and the message repeats the number asked
        // for.
        TimeTableSummaryActivity screen = summary(new Intent().putExtra("trainNo", "99999"));
        assertEquals("No time table found for train 99999", ((TextView) screen.findViewById(R.id.tvTimeTableError)).getText().toString());
    }

    /**
     * Builds PlatFormLiveUpdates directly with the extras its tests use: the train, the stop's
     * code and name, and the current platform, where 0 shows as Not Available.
     */
    private static PlatFormLiveUpdates platformScreen(String stationCode, String stationName, int platform) {
        Intent intent = new Intent().putExtra("trainNo", "12951").putExtra("trainName", "Mumbai Rajdhani")
                .putExtra("station_code", stationCode).putExtra("station_name", stationName)
                .putExtra("platform_no", platform).putExtra("comment_one", "");
        return Robolectric.buildActivity(PlatFormLiveUpdates.class, intent).setup().get();
    }

    @Test
    public void aPlatformUpdateIsSentAndHandedBack() throws Exception {
        final PlatFormLiveUpdates screen = platformScreen("ST", "Surat", 2);
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvPlatformNumber)).getText().toString());
        ((Spinner) screen.findViewById(R.id.spPlatform)).setSelection(2);
        // Spinner position 2 is sent as platform 3, as the result extra and the stored backend
        // value below show; the screen finishes once the update is accepted, which the wait polls
        // for.
        screen.findViewById(R.id.btnUpdatePlatform).performClick();
        Wait.until("the update accepted", screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("update", false));
        assertEquals(3, result.getIntExtra("PLATFORM_UPDATE_VALE", 0));
        assertEquals("ST", result.getStringExtra("PLATFORM_station_code"));
        // Reads the backend's stored data back: in the first train's route only the stop coded ST
        // is checked, and it must now carry platform 3.
        for (JsonElement stop : backend.getData().object("timetable").getAsJsonArray("trains").get(0).getAsJsonObject().getAsJsonArray("route")) {
            if (stop.getAsJsonObject().get("station_code").getAsString().equals("ST")) {
                assertEquals(3, stop.getAsJsonObject().get("platform_number").getAsInt());
            }
        }
    }

    @Test
    public void platformLocatorShowsTheTrainsPlatformPageAtTheStation() {
        // The StationName extra carries a station code here; the screen puts it and trainNo into
        // the query of the page the WebView loads, read back through getLastLoadedUrl.
        PlatformLocatorActivity screen = Robolectric.buildActivity(PlatformLocatorActivity.class,
                new Intent().putExtra("trainNo", "12951").putExtra("StationName", "DR")).setup().get();
        android.webkit.WebView page = screen.findViewById(R.id.webView1);
        assertEquals("http://m.travelapp.example/trains/platform/details?station_code=DR&train_no=12951", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPlatformWhereTheTrainDoesNotStopIsRefused() throws Exception {
        final PlatFormLiveUpdates screen = platformScreen("BSR", "Vasai Road", 0);
        assertEquals("Not Available", ((TextView) screen.findViewById(R.id.tvPlatformNumber)).getText().toString());
        screen.findViewById(R.id.btnUpdatePlatform).performClick();
        // Waits for a showing dialog that is not a ProgressDialog, so the test sees the answer
        // rather than the wait spinner; the screen must then stay open.
        Wait.until("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertFalse(screen.isFinishing());
    }
}
