/*
 * Covers comparing seat availability from the station search to the per-train seat rows, against
 * the test backend. The main test picks both stations from suggestions and follows each started
 * intent by building the next activity from it. It then ticks two trains, picks a class in the
 * selection dialog, reads the first train's rows and loads the second train's rows with the
 * load-more button. Other tests cap the ticks at three and show an empty result for an unknown
 * station, and one drives the availability adapter directly with hand-built entities to check the
 * error row and the chance dialog.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterSeatAvailablability;
import com.garmebex.in.entities.SeatAvailability;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Comparing seat availability across the trains between two stations: stations from the
 * suggestions, the trains between them, up to three ticked, their availability one after the
 * other.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareAvailabilityTest extends WithBackend {

    /** Types into a station field and picks the first suggestion the backend gives. */
    private static void pickStation(AutoCompleteTextView field, String typed) throws InterruptedException {
        // Focus is requested before typing, as a user's field would have it. The wait needs at
        // least one suggestion because position 0 is clicked next.
        field.requestFocus();
        field.setText(typed);
        Wait.until("station suggestions", () -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        // A ListView carrying the field's adapter is passed as the parent of the click, so the
        // listener can look up position 0 through it; the clicked view is passed as null.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
    }

    private static ComparableTrainListActivity trainList(String from, String to) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComparableTrainListActivity.class)
                .putExtra("Fromstn", from).putExtra("Tostn", to);
        ComparableTrainListActivity list = Robolectric.buildActivity(ComparableTrainListActivity.class, intent).setup().get();
        // The wait ends once the view holding the train count is found, which the callers read
        // right after.
        Wait.until("the trains", () -> list.findViewById(R.id.trainTime_distance) != null);
        return list;
    }

    private static CheckBox tick(ListView trains, int row) {
        // Each call builds a fresh row view with a null convertView. The ticks still count after
        // these views are dropped, as the compare dialog later shows, so the click listener keeps
        // them outside the view.
        CheckBox box = trains.getAdapter().getView(row, null, trains).findViewById(R.id.cbCompare);
        box.performClick();
        return box;
    }

    /**
     * Reads a row's train number by building that row's view anew from the adapter.
     */
    private static String trainOf(ListView list, int row) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(row, null, list).findViewById(R.id.trainNo)).getText().toString();
    }

    @Test
    public void twoTrainsBetweenStationsAreCompared() throws Exception {
        AdvanceSearchInputSeatAvailability search = Robolectric.buildActivity(AdvanceSearchInputSeatAvailability.class).setup().get();
        pickStation(search.findViewById(R.id.edtTxt_fromstation), "ND");
        pickStation(search.findViewById(R.id.edtTxt_tostation), "BP");
        search.findViewById(R.id.btn_go).performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        // The started intent carries each station as the full suggestion label: the name, then the
        // code in brackets.
        assertEquals("New Delhi [NDLS]", started.getStringExtra("Fromstn"));
        assertEquals("Bhopal [BPL]", started.getStringExtra("Tostn"));

        ComparableTrainListActivity list = Robolectric.buildActivity(ComparableTrainListActivity.class, started).setup().get();
        Wait.until("the trains", () -> list.findViewById(R.id.trainTime_distance) != null);
        // The backend gives four trains for this pair. After rows 1 and 3 are ticked, the compare
        // dialog is expected to list those two trains, one per line.
        assertEquals("4 Trains", ((TextView) list.findViewById(R.id.trainTime_distance)).getText().toString());
        ListView trains = list.findViewById(R.id.list);
        tick(trains, 1);
        tick(trains, 3);
        list.findViewById(R.id.compare_btn).performClick();
        // Idling lets the dialog fragment's transaction commit, so that findFragmentByTag can
        // return it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        SelectedTrainsDialogFragment dialog = (SelectedTrainsDialogFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        assertEquals("12621 - Tamil Nadu Express\n12952 - Mumbai Rajdhani",
                ((TextView) dialog.getView().findViewById(R.id.tvSelectedTrains)).getText().toString());
        ((Spinner) dialog.getView().findViewById(R.id.spClass)).setSelection(1);
        // Class position 1 is chosen before asking. The started intent carries the selection to
        // the availability list, which is built from that intent next.
        dialog.getView().findViewById(R.id.btnGetAvailability).performClick();

        Intent compare = shadowOf(list).getNextStartedActivity();
        AndroidListViewWithLoadMoreButtonActivity availability =
                Robolectric.buildActivity(AndroidListViewWithLoadMoreButtonActivity.class, compare).setup().get();
        ListView rows = availability.findViewById(R.id.list);
        // The wait asks for more than one row before reading the first train, and for more than
        // two after load more, before the second train is read at position 1.
        Wait.until("the first train's availability", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        assertEquals("12621", trainOf(rows, 0));
        String status = ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.booking_status1)).getText().toString();
        // Either an AVAILABLE-n or a WL n status passes, so the check holds whichever kind the
        // backend returns.
        assertTrue(status, status.matches("AVAILABLE-\\d+|WL \\d+"));

        availability.findViewById(R.id.load_more_btn).performClick();
        Wait.until("the second train's availability", () -> rows.getAdapter().getCount() > 2);
        assertEquals("12952", trainOf(rows, 1));
    }

    @Test
    public void noMoreThanThreeTrainsAreTicked() throws Exception {
        ComparableTrainListActivity list = trainList("New Delhi [NDLS]", "Bhopal [BPL]");
        ListView trains = list.findViewById(R.id.list);
        // Three ticks are accepted first, so the fourth is the one that reaches the limit.
        tick(trains, 0);
        tick(trains, 1);
        tick(trains, 2);
        CheckBox fourth = tick(trains, 3);
        assertFalse(fourth.isChecked());
        assertEquals(list.getString(R.string.max_three), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownStationHasNoTrainsToCompare() throws Exception {
        // An unknown station gives zero trains, and the compare bar is hidden rather than shown
        // with nothing to compare.
        ComparableTrainListActivity list = trainList("Nowhere [XYZ]", "Bhopal [BPL]");
        assertEquals("0 Trains", ((TextView) list.findViewById(R.id.trainTime_distance)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.compare_lyt).getVisibility());
    }

    /**
     * Builds a successful entity for one train with the given SLMin and SLMax and one day for each
     * chance string. Every day has the same date and the status WL 5; with no chances the day list
     * is empty.
     */
    private static SeatAvailabilityEntity availability(String train, int slMin, int slMax, String... chances) {
        SeatAvailabilityEntity entity = new SeatAvailabilityEntity();
        entity.setSuccess(true);
        entity.setTrainNum(train);
        entity.setSLMin(slMin);
        entity.setSLMax(slMax);
        List<SeatAvailability> days = new ArrayList<>();
        for (String chance : chances) {
            SeatAvailability day = new SeatAvailability();
            day.setDate("20-12-2026");
            day.setStatus_for_searched_class("WL 5");
            day.setProbability_for_searched_class(chance);
            days.add(day);
        }
        entity.setSeatAvailability(days);
        return entity;
    }

    @Test
    public void aChanceOpensItsOwnTrainsSeatsAndATrainWithNoDatesShowsItsError() {
        // A bare set-up Activity is enough as the adapter's context, because the adapter is used
        // here without its own screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SeatAvailabilityEntity noDates = availability("12627", 0, 0);
        noDates.setError("No availability for this class");
        // The third entity has no days and carries an error text, which its row must show in the
        // error view.
        AdapterSeatAvailablability adapter = new AdapterSeatAvailablability(screen, R.layout.adapter_seat_availability_for_advance,
                Arrays.asList(availability("12621", 10, 40, "HIGH"), availability("12952", 60, 90, "LOW"), noDates));
        ListView rows = new ListView(screen);
        // Rows are built in order 0 to 2 with getView. The middle row is built but not checked, so
        // that the first row's click happens after the other rows have been made.
        View first = adapter.getView(0, null, rows);
        adapter.getView(1, null, rows);
        View last = adapter.getView(2, null, rows);
        assertEquals("No availability for this class", ((TextView) last.findViewById(R.id.error)).getText().toString());

        // The chance dialog's message is seat_range filled with "10" and "40", the first train's
        // SLMin and SLMax. That ties the dialog to its own row rather than to the last row built,
        // whose values are 0 and 0.
        first.findViewById(R.id.probability1).performClick();
        Dialog chance = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.seat_range, "10", "40"),
                ((TextView) chance.findViewById(R.id.tvDialogMessage)).getText().toString());
    }
}
