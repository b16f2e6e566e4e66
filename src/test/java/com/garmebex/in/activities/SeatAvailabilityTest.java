/*
 * Exercises the seat-availability flow under Robolectric. The card hosted by
 * HomePageContainerActivity builds a request, and SeatAvailabilityActivity shows the answer once
 * SeatAvailabilityFetcherService has run; from there, further screens show top destinations and
 * the next class. Robolectric does not run started services, so any test needing an answer calls
 * runStartedService() after the screen is set up, in the order screen, service, then wait. The
 * other tests check a year-first date handed to the card, a past date, an answer arriving while
 * the screen is stopped, and a refusal shown in a dialog.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.seatavailability.SeatAvailabilityFetcherService;
import com.garmebex.in.testsupport.StationSearch;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Seat availability of a train for a class and quota from the tile, then in the next class. */
@RunWith(RobolectricTestRunner.class)
public class SeatAvailabilityTest extends WithBackend {

    /**
     * CONTAINER_ID selects the seat-availability card layout for the container, and setup() takes
     * the activity through to resumed.
     */
    private static HomePageContainerActivity tile() {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_seat_availability);
        return Robolectric.buildActivity(HomePageContainerActivity.class, tile).setup().get();
    }


    /** Runs the service that the screen started, as the system would. */
    private static void runStartedService() {
        // Takes the most recent service intent the application started and runs it synchronously,
        // so it belongs after the screen that starts the fetch.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SeatAvailabilityFetcherService.class, started).handleIntent();
    }

    /**
     * Casts the view to TextView. An id that names no view ends in a NullPointerException at
     * getText, and one naming a non-TextView ends in a ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fills the card with train 12621 from NDLS to MAS and class index 1, then checks the answer,
     * the top destinations and the next class.
     */
    @Test
    public void availabilityOfATrainThenOfItsNextClass() throws Exception {
        HomePageContainerActivity screen = tile();
        ((AutoCompleteTextView) screen.findViewById(R.id.edtTxt_train)).setText("12621 - Tamil Nadu Express");
        StationSearch.pick(screen, R.id.etFromStation, "NDLS", "NEW DELHI");
        StationSearch.pick(screen, R.id.etToStation, "MAS", "CHENNAI CENTRAL");
        ((Spinner) screen.findViewById(R.id.spClass)).setSelection(1);
        screen.findViewById(R.id.btnCheckAvailability).performClick();

        // Robolectric only records the started activity, so the test builds
        // SeatAvailabilityActivity from that intent itself.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeatAvailabilityActivity.class.getName(), started.getComponent().getClassName());
        SeatAvailabilityActivity availability = Robolectric.buildActivity(SeatAvailabilityActivity.class, started).setup().get();
        // The answer is taken as shown once booking_status1 exists in the view tree.
        runStartedService();
        Wait.until("the availability", () -> availability.findViewById(R.id.booking_status1) != null);
        assertEquals("12621", text(availability, R.id.trainNo));
        assertEquals("Third AC - 3A", text(availability, R.id.trainTime_distance));
        // No date was picked, so the first date column must show tomorrow as day and short month.
        // For example, a run on 14 January expects 15-Jan.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("dd-MMM").format(tomorrow.getTime()), text(availability, R.id.date1));
        // The sixth status must look like AVAILABLE-42 or WL 7; the count can vary, so only its
        // form is checked.
        assertTrue(text(availability, R.id.booking_status6).matches("AVAILABLE-\\d+|WL \\d+"));
        assertEquals("See availability in Second AC - 2A", text(availability, R.id.search_txtVw));

        availability.findViewById(R.id.get_top_destination).performClick();
        // The top destinations screen is built from the intent the availability screen started.
        // Measuring and laying out its list on 480 by 2000 creates the rows that getChildAt reads,
        // and the first of the five rows is numbered from 1.
        TopFiveDestinationFromStations top = Robolectric.buildActivity(TopFiveDestinationFromStations.class,
                shadowOf(availability).getNextStartedActivity()).setup().get();
        RecyclerView destinations = top.findViewById(R.id.rvTopDestinations);
        Wait.until("the top destinations", () -> destinations.getAdapter() != null);
        assertEquals(5, destinations.getAdapter().getItemCount());
        destinations.measure(0, 0);
        destinations.layout(0, 0, 480, 2000);
        assertEquals("1. NDLS - BPL", ((TextView) destinations.getChildAt(0)).getText().toString());

        // The next-class button must pass the class hinted in search_txtVw as secondaryClass, and
        // that screen's first status has the same AVAILABLE-n or WL n form.
        availability.findViewById(R.id.get_others_detail).performClick();
        Intent nextClass = shadowOf(availability).getNextStartedActivity();
        assertEquals("Second AC - 2A", nextClass.getStringExtra("secondaryClass"));
        SeatAvailabilityForNextClassActivity other = Robolectric.buildActivity(SeatAvailabilityForNextClassActivity.class, nextClass).setup().get();
        assertTrue(text(other, R.id.booking_status1).matches("AVAILABLE-\\d+|WL \\d+"));
    }

    @Test
    public void aTrainPickedWithAYearFirstDateKeepsItsDate() {
        // Opens the card as a list-item click would, with train, stations and a yyyy-MM-dd
        // travelDate. The journey date field must show 2030-01-15 unchanged.
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), HomePageContainerActivity.class)
                .putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_seat_availability)
                .putExtra("list_item_clicked", true).putExtra("trainNumberWithName", "12621 - Tamil Nadu Express")
                .putExtra("from", "NDLS").putExtra("from_name", "New Delhi").putExtra("to", "MAS").putExtra("to_name", "Chennai Central")
                .putExtra("travelDate", "2030-01-15");
        HomePageContainerActivity screen = Robolectric.buildActivity(HomePageContainerActivity.class, picked).setup().get();
        assertEquals("2030-01-15", text(screen, R.id.tvJourneyDate));
    }

    @Test
    public void availabilityThatArrivesWhileTheAppIsInTheBackgroundIsShownOnReturn() throws Exception {
        // Tomorrow is formatted in yyyy-MM-dd with Locale.US, so the date extra does not depend on
        // the default locale.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatAvailabilityActivity.class)
                .putExtra("trainNo", "12621").putExtra("trainName", "Tamil Nadu Express").putExtra("stnCode", "NDLS")
                .putExtra("tostnCode", "MAS").putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()))
                .putExtra("primaryClass", "3A").putExtra("quota", "GN");
        // Pausing and stopping before the service runs makes the answer arrive while the screen is
        // in the background. After start and resume it must still show the train.
        ActivityController<SeatAvailabilityActivity> screen = Robolectric.buildActivity(SeatAvailabilityActivity.class, intent).setup();
        screen.pause().stop();
        runStartedService();
        screen.start().resume();
        Wait.until("the availability", () -> screen.get().findViewById(R.id.booking_status1) != null);
        assertEquals("12621", text(screen.get(), R.id.trainNo));
    }

    @Test
    public void aPastDateIsRefused() {
        HomePageContainerActivity screen = tile();
        ((AutoCompleteTextView) screen.findViewById(R.id.edtTxt_train)).setText("12621 - Tamil Nadu Express");
        StationSearch.pick(screen, R.id.etFromStation, "NDLS", "NEW DELHI");
        StationSearch.pick(screen, R.id.etToStation, "MAS", "CHENNAI CENTRAL");
        screen.findViewById(R.id.tvJourneyDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so this picks 1 January 2020, a past date.
        picker.updateDate(2020, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's chosen date reach the card before Check availability is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnCheckAvailability).performClick();

        assertEquals(screen.getString(R.string.past_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrainThatDoesNotRunBetweenTheStationsIsRefusedWithTheServersReason() throws Exception {
        // Asks for train 12002 from NDLS to MAS today in class CC. The service's answer must
        // appear as an AlertDialog carrying the refusal text word for word.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatAvailabilityActivity.class)
                .putExtra("trainNo", "12002").putExtra("trainName", "Bhopal Shatabdi").putExtra("stnCode", "NDLS")
                .putExtra("tostnCode", "MAS").putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()))
                .putExtra("primaryClass", "CC").putExtra("quota", "GN");
        Robolectric.buildActivity(SeatAvailabilityActivity.class, intent).setup();
        runStartedService();
        Wait.until("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Train 12002 does not run from NDLS to MAS",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
