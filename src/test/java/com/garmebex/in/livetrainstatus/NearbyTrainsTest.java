/*
 * Covers two list screens fed by the test backend. The first shows the other trains between a
 * train's next two stations, and the second shows a train's most travelled journeys. Each test
 * waits for the list's adapter and checks its first item. Both then check the rows' animation
 * timing through the shared helper.
 */
package com.garmebex.in.livetrainstatus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.garmebex.in.activities.RelatedTrainsActivity;
import com.garmebex.in.activities.TraficDetailActivity;
import com.garmebex.in.entities.RelatedTrains;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.WithBackend;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trains near a train (the running status's footer) and a train's most travelled journeys. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTrainsTest extends WithBackend {

    /** The rows slide in after the 500 ms the app's list screens wait before the first. */
    private static void assertRowsComeInAsSet(ListView list) throws Exception {
        // getInitialDelayMillis is not public on AnimationAdapter, so it is reached by reflection.
        // invoke dispatches to the adapter's own override. An adapter that is not an
        // AnimationAdapter makes invoke throw and fail the test.
        java.lang.reflect.Method initialDelay = AnimationAdapter.class.getDeclaredMethod("getInitialDelayMillis");
        initialDelay.setAccessible(true);
        // The boxed result is compared with a Long 500, so both type and value must match.
        assertEquals(500L, initialDelay.invoke(list.getAdapter()));
    }

    @Test
    public void theOtherTrainsBetweenTheNextTwoStations() throws Exception {
        // Station codes ST and BRC are the two upcoming stations between which other trains are
        // asked for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelatedTrainsActivity.class)
                .putExtra("trainNo", "12951").putExtra("trainName", "Mumbai Rajdhani")
                .putExtra("firstUpcomingStn", "ST").putExtra("secondUpcomingStn", "BRC");
        RelatedTrainsActivity related = Robolectric.buildActivity(RelatedTrainsActivity.class, intent).setup().get();
        // Both the view and its adapter are checked, because the list view may be absent until the
        // data arrives.
        Wait.until("the trains", () -> related.findViewById(R.id.listonTheGo) != null
                && ((ListView) related.findViewById(R.id.listonTheGo)).getAdapter() != null);
        ListView list = related.findViewById(R.id.listonTheGo);
        assertEquals(1, list.getAdapter().getCount());
        // Items are RelatedTrains entities, and the delay comes back as text, here "20".
        RelatedTrains train = (RelatedTrains) list.getAdapter().getItem(0);
        assertEquals("12953", train.getTrainNumber());
        assertEquals("20", train.getDelay());
        assertRowsComeInAsSet(list);
    }

    @Test
    public void aTrainsMostTravelledJourneys() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraficDetailActivity.class).putExtra("trainNo", "12627");
        TraficDetailActivity traffic = Robolectric.buildActivity(TraficDetailActivity.class, intent).setup().get();
        // This list exists right after setup, so only its adapter is awaited.
        ListView list = traffic.findViewById(R.id.listonTheGo);
        Wait.until("the journeys", () -> list.getAdapter() != null);
        // The item's toString carries the rank prefix "1. " before the journey.
        assertEquals("1. Bengaluru City - New Delhi", list.getAdapter().getItem(0).toString());
        assertRowsComeInAsSet(list);
    }
}
