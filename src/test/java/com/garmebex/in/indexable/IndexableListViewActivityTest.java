/*
 * Starts the station index screen with an unsorted list of stations and a city, then checks the
 * title built from the city. It lays the list out at a fixed pixel size and touches the index bar
 * at the height of one letter. It then checks that the list has scrolled to the matching row.
 * Finally it clicks that row and checks that the screen finishes with RESULT_OK and hands the
 * station back under "result".
 */
package com.garmebex.in.indexable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A city's stations A to Z: the index bar moves the list to a letter, a station is handed back. */
@RunWith(RobolectricTestRunner.class)
public class IndexableListViewActivityTest {

    @Test
    public void aStationIsFoundByItsLetterAndHandedBack() {
        // The names are out of alphabetical order, but Thane is index 11 both as given and when
        // sorted, so the row asserted below holds either way.
        ArrayList<String> stations = new ArrayList<String>(Arrays.asList("Wadala", "Andheri", "Dadar", "Bandra", "Kurla",
                "Byculla", "Chembur", "Ghatkopar", "Matunga", "Parel", "Sion", "Thane", "Vikhroli", "Mulund"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexableListViewActivity.class)
                .putStringArrayListExtra("Stations", stations).putExtra("City", "Mumbai");
        IndexableListViewActivity screen = Robolectric.buildActivity(IndexableListViewActivity.class, intent).setup().get();
        assertEquals("Mumbai - All stations", ((TextView) screen.findViewById(R.id.textViewStationsListTitle)).getText().toString());

        IndexableListView list = screen.findViewById(R.id.listview);
        // Without an exact measure and layout the ListView has no child rows, and
        // getFirstVisiblePosition and getLastVisiblePosition would say nothing useful. The 480 by
        // 270 pixel box makes the row and letter positions reproducible.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 480, 270);
        // "#ABC..." down the bar: the touch at the height of "T" brings Thane (row 11) into view
        float letterHeight = (270 - 10 * list.getResources().getDisplayMetrics().density) / 27;
        // Skips the 5 dp top padding, then goes 20.5 cells down to the middle of cell 20, which is
        // "T" because "#" is cell 0 and A is cell 1. At density 1, y ≈ 5 + 197.4 ≈ 202.4 px.
        float y = 5 * list.getResources().getDisplayMetrics().density + letterHeight * 20.5f;
        long now = SystemClock.uptimeMillis();
        // x = 470 lies in the right-hand 10 px of the 480 px list, where the index bar is drawn.
        // The event is fed to onTouchEvent directly, not dispatched.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 470, y, 0));
        // A second measure and layout applies the scroll the touch asked for, so the visible
        // positions reflect it.
        list.measure(width, height);
        list.layout(0, 0, 480, 270);
        // A first visible position above 0 proves the list moved. The range then proves row 11 is
        // on screen.
        assertTrue(list.getFirstVisiblePosition() > 0 && list.getFirstVisiblePosition() <= 11 && list.getLastVisiblePosition() >= 11);

        // Clicking with a null view and id 11 is enough to run the list's item-click listener for
        // position 11.
        list.performItemClick(null, 11, 11);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Thane", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }
}
