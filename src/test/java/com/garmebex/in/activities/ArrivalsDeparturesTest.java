/*
 * Robolectric tests of the at-stations tile hosted in HomePageContainerActivity. A picked station
 * and the show button start LiveArrivalDepartureActivity, whose list is checked against its count
 * text, and a tapped row is checked for the train and the date it passes on. Pressing the button
 * with no station must give the station-name toast instead.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.time.LocalDate;

/** Live arrivals and departures at a station from the tile. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalsDeparturesTest extends WithBackend {

    private static HomePageContainerActivity tile() {
        // CONTAINER_ID names the layout that the container activity hosts, here the at-stations
        // card.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_at_stations);
        return Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
    }

    @Test
    public void theTrainsDueAtAStationAreListed() throws Exception {
        HomePageContainerActivity screen = tile();
        StationSearch.pick(screen, R.id.etStation, "BPL", "BHOPAL");
        screen.findViewById(R.id.btnShowTrains).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        // The picked code travels in "from_station_Code". The screen is then built from that same
        // intent, as the app would start it.
        assertEquals("BPL", started.getStringExtra("from_station_Code"));
        LiveArrivalDepartureActivity trains = Robolectric.buildActivity(LiveArrivalDepartureActivity.class, started).setup().get();
        // The status area turns visible only after the trains have loaded, so waiting on it
        // ensures the list and its count are filled.
        Wait.until("the trains", () -> trains.findViewById(R.id.relLytTrainStatus).getVisibility() == View.VISIBLE);
        assertEquals("BHOPAL (BPL)", ((TextView) trains.findViewById(R.id.station_name)).getText().toString());
        ListView list = trains.findViewById(R.id.listonTheGo);
        String count = ((TextView) trains.findViewById(R.id.trainTime_distance)).getText().toString();
        assertTrue(count, count.matches("\\d+ Trains"));
        // A count text such as "7 Trains" splits to "7", which must equal the list's row count.
        assertEquals(Integer.parseInt(count.split(" ")[0]), list.getAdapter().getCount());
    }

    @Test
    public void aTrainDueOpensItsRunningStatusForTheDayItStarted() throws Exception {
        // at noon only 12002 (Bhopal 14:40, the day it starts) is due within the screen's 8 hours
        System.setProperty("garmebex.backend.now", LocalDate.now() + "T12:00");
        // The clock property is cleared in finally, so a failing assertion does not leave noon set
        // for later tests.
        try {
            HomePageContainerActivity screen = tile();
            StationSearch.pick(screen, R.id.etStation, "BPL", "BHOPAL");
            screen.findViewById(R.id.btnShowTrains).performClick();
            LiveArrivalDepartureActivity trains = Robolectric.buildActivity(LiveArrivalDepartureActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            Wait.until("the trains", () -> trains.findViewById(R.id.relLytTrainStatus).getVisibility() == View.VISIBLE);
            ListView list = trains.findViewById(R.id.listonTheGo);
            // getView builds row 0 itself, since the list may have no laid-out child yet;
            // performItemClick then runs the list's click listener for position 0.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent status = shadowOf(trains).getNextStartedActivity();
            assertEquals("12002", status.getStringExtra("trainNo"));
            // LocalDate.toString gives the yyyy-MM-dd form that the extra is compared in.
            assertEquals(LocalDate.now().toString(), status.getStringExtra("todayDate"));
        } finally {
            System.clearProperty("garmebex.backend.now");
        }
    }

    @Test
    public void aStationIsNeeded() {
        HomePageContainerActivity screen = tile();
        screen.findViewById(R.id.btnShowTrains).performClick();
        // Nothing is started; the latest toast must show the station_name string resource.
        assertEquals(screen.getString(R.string.station_name), ShadowToast.getTextOfLatestToast());
    }
}
