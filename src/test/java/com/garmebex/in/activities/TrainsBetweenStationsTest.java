/*
 * Robolectric tests cover the trains-between-stations search. The between-stations tile picks two
 * stations through StationSearch, its find button starts TrainBetweenStationsActivityNew, and that
 * screen loads buses and trains from the backend into separate lists. The search helper returns
 * the result screen after advancing the main looper, and trainsShown waits for the train result,
 * switches to the train list and returns it. A filter result fed into the train page's fragment
 * narrows the list and the title count. Picking the same station twice is refused with a toast,
 * and a row on the older screen opens that train's time table.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmebex.in.fragments.TrainListFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.StationSearch;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Trains between two stations from the tile: the trains, the buses on the route, sorting and filtering. */
@RunWith(RobolectricTestRunner.class)
public class TrainsBetweenStationsTest extends WithBackend {

    /**
     * Starts the home container with the between-stations tile layout as its only content.
     */
    private static HomePageContainerActivity tile() {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_between_stations);
        return Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
    }


    /** Searches from the tile and opens the result screen with its pages set up. */
    private static TrainBetweenStationsActivityNew search(String from, String fromName, String to, String toName) {
        HomePageContainerActivity screen = tile();
        StationSearch.pick(screen, R.id.etFromStation, from, fromName);
        StationSearch.pick(screen, R.id.etToStation, to, toName);
        screen.findViewById(R.id.btnFindTrains).performClick();
        // The started intent is popped from the tile's queue and reused to build the result
        // screen, so the screen reads the station extras the tile set.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainBetweenStationsActivityNew.class.getName(), started.getComponent().getClassName());
        TrainBetweenStationsActivityNew trains = Robolectric.buildActivity(TrainBetweenStationsActivityNew.class, started).setup().get();
        // Advances the main looper clock by 1300 ms, so work the screen posts with a delay of up
        // to that length runs before the screen is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        return trains;
    }

    private static RecyclerView trainsShown(TrainBetweenStationsActivityNew trains) throws InterruptedException {
        // stationsResult is a field read straight off the screen; once it is set, tvBusSwitch is
        // clicked and the looper drained, so the train list is in place before its adapter is
        // awaited.
        Wait.until("the trains", () -> trains.stationsResult != null);
        trains.findViewById(R.id.tvBusSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = trains.findViewById(R.id.rvTrains);
        Wait.until("the train list", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void trainsAndBusesBetweenTwoStations() throws Exception {
        TrainBetweenStationsActivityNew trains = search("DR", "DADAR", "PUNE", "PUNE JUNCTION");
        RecyclerView buses = trains.findViewById(R.id.rvBuses);
        // Buses load into their own list, and the test waits for at least one bus before switching
        // to trains.
        Wait.until("the buses", () -> buses.getAdapter() != null && buses.getAdapter().getItemCount() > 0);

        RecyclerView list = trainsShown(trains);
        assertEquals(1, list.getAdapter().getItemCount());
        // The title begins with the two city names joined by an arrow, here for DR to PUNE.
        assertTrue(trains.titleText.getText().toString().startsWith("Mumbai \u2794 Pune"));
        // measure(0, 0) passes an unspecified size spec; the layout call then gives the list real
        // bounds so it creates the first row, whose departure time is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("06:55", ((TextView) list.getChildAt(0).findViewById(R.id.tvFromTime)).getText().toString());
    }

    @Test
    public void theTrainsAreFilteredByType() throws Exception {
        TrainBetweenStationsActivityNew trains = search("NDLS", "NEW DELHI", "BPL", "BHOPAL");
        RecyclerView list = trainsShown(trains);
        assertEquals(4, list.getAdapter().getItemCount());

        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the page at position 1, the train list fragment; the result JSON keeps all seven
        // days and only the RAJDHANI type.
        Fragment page = trains.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagerTrainBetweenStation + ":1");
        ((TrainListFragment) page).onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"days\":[\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\",\"Sun\"],\"type\":[\"RAJDHANI\"]}"));
        shadowOf(Looper.getMainLooper()).idle();
        // That filter takes four trains down to one, and the count in brackets in the title
        // follows it, NDLS to BPL (1).
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(trains.titleText.getText().toString().startsWith("NDLS \u2794 BPL (1)"));
    }

    @Test
    public void theSameStationTwiceIsRefused() {
        HomePageContainerActivity screen = tile();
        StationSearch.pick(screen, R.id.etFromStation, "NDLS", "NEW DELHI");
        StationSearch.pick(screen, R.id.etToStation, "NDLS", "NEW DELHI");
        screen.findViewById(R.id.btnFindTrains).performClick();
        // With equal station codes the click starts nothing and shows the different_station toast.
        assertEquals(screen.getString(R.string.different_station), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOlderScreenListsTheTrainsAndOpensATrainsTimeTable() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainBetweenStationsActivityOld.class)
                .putExtra("FromstnCode", "NDLS").putExtra("FromstnName", "NEW DELHI")
                .putExtra("TostnCode", "BPL").putExtra("TostnName", "BHOPAL");
        TrainBetweenStationsActivityOld trains = Robolectric.buildActivity(TrainBetweenStationsActivityOld.class, intent).setup().get();
        // The screen inflates its layout again when the trains arrive: the list is looked up after.
        Wait.until("the trains", () -> ((RecyclerView) trains.findViewById(R.id.rvTrainBetweenStations)).getAdapter() != null);
        // The list is fetched again after the wait for the reason given above; it holds four
        // trains for NDLS to BPL, as the new screen does.
        RecyclerView list = trains.findViewById(R.id.rvTrainBetweenStations);
        assertEquals(4, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Tapping the first row opens the summary with that row's train number as a string trainNo
        // extra.
        list.getChildAt(0).performClick();
        Intent timeTable = shadowOf(trains).getNextStartedActivity();
        assertEquals(TimeTableSummaryActivity.class.getName(), timeTable.getComponent().getClassName());
        assertEquals("12002", timeTable.getStringExtra("trainNo"));
    }
}
