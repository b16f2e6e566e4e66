/*
 * Opens the current-seat-availability screen for one origin station against the test backend and
 * checks the header of the first card in its list. The destination extra is the four-letter text
 * null, not a missing extra.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Seats free now on the trains leaving a station in the next hours. */
@RunWith(RobolectricTestRunner.class)
public class CurrentSeatAvailabilityTest extends WithBackend {

    @Test
    public void theTrainsLeavingAStationAreListedWithTheirSeats() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentSeatAvailabilityActivity.class)
                .putExtra("FROM_STN", "NDLS").putExtra("FROM_STN_NAME", "New Delhi").putExtra("TO_STN", "null");
        CurrentSeatAvailabilityActivity screen = Robolectric.buildActivity(CurrentSeatAvailabilityActivity.class, intent).setup().get();
        RecyclerView trains = screen.findViewById(R.id.rvCurrentSeatAvailability);
        Wait.until("the trains", () -> trains.getAdapter() != null);
        // RecyclerView creates no child views until it is measured and laid out. The 4000-pixel
        // height leaves room for rows, and child 0 is then the first card.
        trains.measure(0, 0);
        trains.layout(0, 0, 480, 4000);
        String header = ((TextView) trains.getChildAt(0).findViewById(R.id.txtVwSourceStnCode1)).getText().toString();
        // The header reads name | code ( n train or trains ) with a trailing space, and the count
        // may be any number.
        assertTrue(header, header.matches("New Delhi \\| NDLS \\( \\d+ trains? \\) "));
    }
}
