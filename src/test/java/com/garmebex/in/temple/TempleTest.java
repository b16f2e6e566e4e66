/*
 * Checks the religious-places list a destination's card opens and the details screen one of its
 * rows leads to, against the backend that WithBackend starts for the class. Each test builds the
 * list from the intent that placesNear fills, then runs the main looper with Wait until the
 * network answer has changed the screen. The first test goes on from the list to the details
 * screen, building it from the intent the list started. The second test checks the dialog shown
 * when a station has no places.
 */
package com.garmebex.in.temple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Religious places near a trip's destination (the PNR card's temple card) and one place's details.
 */
@RunWith(RobolectricTestRunner.class)
public class TempleTest extends WithBackend {

    /** The list as the temple card opens it for a destination station. */
    private static TempleList placesNear(String station, String city) {
        // The "(3)" in the title the first test expects matches the placesCount extra set here;
        // city goes both into stationName and into sanctum_city_name.
        Intent intent = new Intent().putExtra("stationCode", station).putExtra("stationName", city)
                .putExtra("placesCount", 3).putExtra("sanctum_city_name", city);
        // setup() runs the activity through create, start and resume, so its request for the
        // places has been sent when this returns.
        return Robolectric.buildActivity(TempleList.class, intent).setup().get();
    }

    @Test
    public void thePlacesNearTheDestinationAreListedAndOneOpensOnItsTab() throws Exception {
        final TempleList list = placesNear("BSB", "Varanasi");
        final RecyclerView places = list.findViewById(R.id.recyclerView);
        Wait.until("the places", () -> places.getAdapter() != null);
        assertEquals("Varanasi - Holy Sites (3)", list.getSupportActionBar().getTitle().toString());
        // Without a measure and layout the RecyclerView makes no rows, and getChildAt(1) would be
        // null.
        Screens.layOut(list, 480, 800);
        // Child 1 is the second row on screen; the same row is clicked below.
        assertEquals("Sankat Mochan Hanuman Temple", ((TextView) places.getChildAt(1).findViewById(R.id.tvSanctumName)).getText().toString());

        places.getChildAt(1).performClick();
        // Takes the intent the row's click started off Robolectric's queue; it must be checked
        // before anything else starts an activity.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(TempleDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(302, opened.getIntExtra("sanctumItemId", 0));
        final TempleDetails details = Robolectric.buildActivity(TempleDetails.class, opened).setup().get();
        Wait.until("the place's details", () -> ((ViewPager) details.findViewById(R.id.templeviewpager)).getAdapter() != null);
        // The details screen opens with its second tab selected.
        assertEquals(1, ((TabLayout) details.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(1, ((ViewPager) details.findViewById(R.id.templeimageviewpager)).getAdapter().getCount());
    }

    private static String message() {
        // Null when no dialog has been shown yet or the dialog has no standard message view.
        TextView message = ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void aStationWithNoPlacesNearItSaysSo() throws Exception {
        final TempleList list = placesNear("NDLS", "Delhi");
        // A null adapter together with the message shows the list stayed empty and reported why,
        // rather than the message racing a late list.
        Wait.until("the answer", () -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() == null
                && message() != null && message().startsWith("No religious"));
        assertEquals("No religious places known near NDLS", message());
    }
}
