/*
 * Tests the bus checkout under Robolectric: boarding and dropping points, new, saved and deleted
 * passengers, the review screen, and seat blocking before payment. Every booking test first puts a
 * prepared trip into the BusTripManager singleton with bookingWithSeat, because these screens read
 * the booking from there and write their choices back to it. The tests then assert on that same
 * singleton, on activity results, on the local database through DBAdapter, and on the backend's
 * stored tickets.
 */
package com.garmebex.in.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.bus.bus_activity.AddBusPassengerActivity;
import com.garmebex.in.bus.bus_activity.BoardingDroppingActivity;
import com.garmebex.in.bus.bus_activity.BusPassengerDetailsActivity;
import com.garmebex.in.bus.bus_activity.DeleteBusPassengerActivity;
import com.garmebex.in.bus.bus_activity.ReviewBusSeatConfirmActivity;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.bus_entity.Passenger;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.CardPayment;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bus tickets after the seats: boarding and dropping points, passengers (new and saved), the review
 * and the payment step.
 */
@RunWith(RobolectricTestRunner.class)
public class BusCheckoutTest extends WithBackend {

    /** The Mumbai - Pune booking with seat S3 picked, as the seat layout leaves it. */
    private static BusTripDetailedEntity bookingWithSeat(String seatName) {
        // Starts from BusBookingTest.trip(1), so the trip has one passenger and one boarding point
        // and one dropping point.
        BusTripDetailedEntity trip = BusBookingTest.trip(1);
        // The suggested seat's base_fare plus service_tax_absolute, 428.57 + 21.43, gives the 450
        // fare. Adding the 11.25 convenience charge, cut to 11, gives the 461.00 total shown on
        // the review.
        trip.setBusTripDetailEntity(new com.google.gson.Gson().fromJson("{\"success\": true, \"suggested_seats\": [{\"name\": \""
                + seatName + "\", \"fare\": 450, \"base_fare\": 428.57, \"service_tax_absolute\": 21.43,"
                + " \"convenience_charge\": 11.25}]}", com.garmebex.in.bus.bus_entity.BusTripDetailEntity.class));
        BusPassengerDetailsEntity details = new BusPassengerDetailsEntity();
        details.setAvailableTripId("RB-1001");
        details.setDoj(trip.getDoj());
        InventoryItem item = new InventoryItem();
        item.setSeatName(seatName);
        item.setFare(450);
        // The singleton list is wrapped in an ArrayList because Collections.singletonList cannot
        // be added to. One test adds a second seat to this list.
        details.setInventoryItems(new ArrayList<InventoryItem>(Collections.singletonList(item)));
        trip.setBusPassengerDetailsEntity(details);
        // The trip is stored before any screen is built, and the same object is returned so
        // callers can change it before building theirs.
        BusTripManager.getInstance().setBusTripDetailedEntity(trip);
        return trip;
    }

    /**
     * Collects RecyclerViews depth first, in view-tree order, into found and returns it. It does
     * not look inside a RecyclerView, so lists nested inside another list are not collected.
     */
    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }


    @Test
    public void boardingThenDroppingPointAreChosenThenThePassengers() throws Exception {
        bookingWithSeat("S3");
        BoardingDroppingActivity points = Robolectric.buildActivity(BoardingDroppingActivity.class).setup().get();
        // Screens.layOut sizes the window so the RecyclerViews create their rows. Without it,
        // getChildAt(0) on each page would be null.
        Screens.layOut(points, 480, 800);
        List<RecyclerView> pages = lists(points.getWindow().getDecorView(), new ArrayList<RecyclerView>());
        // Two lists means a boarding page and a dropping page. In tree order the boarding page
        // comes first.
        assertEquals(2, pages.size());
        pages.get(0).getChildAt(0).performClick();
        pages.get(1).getChildAt(0).performClick();

        assertEquals(AddBusPassengerActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        BusPassengerDetailsEntity details = BusTripManager.getInstance().getBusTripDetailedEntity().getBusPassengerDetailsEntity();
        assertEquals("b12", details.getBoardingPointId());
        // The point's name is asserted as "Sion Circle", the trip's location field, not its
        // bp_name "Sion".
        assertEquals("Sion Circle", details.getBoardingPointName());
        // 22:20 is the boarding time 1340 read as minutes from midnight.
        assertEquals("22:20", details.getBoardingTime());
        assertEquals("d11", details.getDroppingPointId());
    }

    @Test
    public void withoutBoardingPointsTheDroppingPointAloneIsChosen() throws Exception {
        // Clearing the boarding times leaves only the dropping page, so one tap finishes the
        // choice.
        bookingWithSeat("S3").getAvailableTrip().getBoardingTimes().clear();
        BoardingDroppingActivity points = Robolectric.buildActivity(BoardingDroppingActivity.class).setup().get();
        Screens.layOut(points, 480, 800);
        List<RecyclerView> pages = lists(points.getWindow().getDecorView(), new ArrayList<RecyclerView>());
        assertEquals(1, pages.size());
        pages.get(0).getChildAt(0).performClick();

        assertEquals(AddBusPassengerActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        assertEquals("d11", BusTripManager.getInstance().getBusTripDetailedEntity().getBusPassengerDetailsEntity().getDroppingPointId());
    }

    /**
     * title is a Spinner position, not a text. Position 2 gives "Ms" in the test below.
     */
    private static void fillForm(View form, int title, String name, String age, String mobile, String email) {
        ((Spinner) form.findViewById(R.id.spTitle)).setSelection(title);
        ((EditText) form.findViewById(R.id.etPassengerName)).setText(name);
        ((EditText) form.findViewById(R.id.etPassengerAge)).setText(age);
        ((EditText) form.findViewById(R.id.etPassengerMobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.etPassengerEmail)).setText(email);
        // Idling the main looper runs work posted by the spinner and text changes before the next
        // click reads the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewPassengerIsCheckedSavedAndHandedBack() throws Exception {
        bookingWithSeat("S3");
        // NO_OF_PASSENGERS is how many seats need a passenger. NO_OF_CARDS is how many form cards
        // are shown: here one of each.
        Intent intent = new Intent().putExtra("NO_OF_PASSENGERS", 1).putExtra("NO_OF_CARDS", 1);
        BusPassengerDetailsActivity form = Robolectric.buildActivity(BusPassengerDetailsActivity.class, intent).setup().get();
        Screens.layOut(form, 480, 800);
        View card = ((RecyclerView) form.findViewById(R.id.rvBusPassengerList)).getChildAt(0);

        // The one-letter name "A" fails the full-name check, and the form stays open.
        fillForm(card, 2, "A", "34", "9820012345", "meera@example.com");
        form.findViewById(R.id.btn_ContinueBooking).performClick();
        assertEquals("Please enter the passenger's full name.", BusBookingTest.croutonText(form));

        fillForm(card, 2, "Meera Iyer", "34", "9820012345", "meera@example.com");
        form.findViewById(R.id.btn_ContinueBooking).performClick();
        // On success the form finishes with RESULT_OK and returns the passenger as
        // RECENTLY_ADDED_PASSENGERS.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        BusPassengerDetailsEntity added = (BusPassengerDetailsEntity) shadowOf(form).getResultIntent().getSerializableExtra("RECENTLY_ADDED_PASSENGERS");
        Passenger saved = added.getInventoryItems().get(0).getPassenger();
        assertEquals("Meera Iyer", saved.getName());
        assertEquals("Ms", saved.getTitle());
        // the new passenger went on the booking's seat
        assertEquals("Meera Iyer", BusTripManager.getInstance().getBusTripDetailedEntity().getBusPassengerDetailsEntity()
                .getInventoryItems().get(0).getPassenger().getName());
    }

    @Test
    public void aNewPassengerGoesOnTheSeatStillFreeAndIsSavedWithoutAHeldTrip() throws Exception {
        // S3 is taken already; the new passenger's seat is S4, a ladies' seat
        BusTripDetailedEntity trip = bookingWithSeat("S3");
        // An empty Passenger on S3 marks that seat as taken. The form therefore puts the new
        // passenger on S4, the free seat.
        trip.getBusPassengerDetailsEntity().getInventoryItems().get(0).setPassenger(new Passenger());
        InventoryItem ladies = new InventoryItem();
        ladies.setSeatName("S4");
        ladies.setLadiesSeat("true");
        trip.getBusPassengerDetailsEntity().getInventoryItems().add(ladies);
        Intent intent = new Intent().putExtra("NO_OF_PASSENGERS", 2).putExtra("NO_OF_CARDS", 1);
        BusPassengerDetailsActivity form = Robolectric.buildActivity(BusPassengerDetailsActivity.class, intent).setup().get();
        Screens.layOut(form, 480, 800);
        fillForm(((RecyclerView) form.findViewById(R.id.rvBusPassengerList)).getChildAt(0), 1, "Kiran Shah", "41", "9811122233", "kiran@example.com");
        form.findViewById(R.id.btn_ContinueBooking).performClick();
        // The title at spinner position 1 is refused for the ladies' seat S4, with the title-check
        // message.
        assertEquals(form.getString(R.string.str_check_passenger_title), BusBookingTest.croutonText(form));

        // with no trip held, the form is still saved and handed back
        BusTripManager.getInstance().setBusTripDetailedEntity(null);
        form = Robolectric.buildActivity(BusPassengerDetailsActivity.class, intent).setup().get();
        Screens.layOut(form, 480, 800);
        fillForm(((RecyclerView) form.findViewById(R.id.rvBusPassengerList)).getChildAt(0), 1, "Kiran Shah", "41", "9811122233", "kiran@example.com");
        form.findViewById(R.id.btn_ContinueBooking).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aSavedPassengerIsTickedForTheSeatAndTheBookingIsReviewed() throws Exception {
        Passenger saved = new Passenger();
        saved.setTitle("Mr");
        saved.setName("Kiran Shah");
        saved.setAge("41");
        saved.setMobile("9811122233");
        saved.setEmail("kiran@example.com");
        saved.setGender("M");
        saved.setPrimary(1);
        // The passenger is inserted before the screen is built, so the saved-passenger list
        // includes it. setPrimary(1) is stored with it.
        new DBAdapter(RuntimeEnvironment.getApplication()).insertBusPassengers(Collections.singletonList(saved));
        bookingWithSeat("S3");

        AddBusPassengerActivity passengers = Robolectric.buildActivity(AddBusPassengerActivity.class).setup().get();
        // Continuing with nothing ticked is refused. The count 1 comes from the booking's one
        // seat.
        passengers.findViewById(R.id.btn_ContinueBooking).performClick();
        assertNull(shadowOf(passengers).getNextStartedActivity());
        assertEquals("Select 1 passenger(s)", BusBookingTest.croutonText(passengers));

        LinearLayout list = passengers.findViewById(R.id.llytSavedPassengers);
        CheckBox kiran = (CheckBox) list.getChildAt(0);
        // Each saved passenger is a CheckBox labelled as title, name and age in brackets.
        assertEquals("Mr Kiran Shah (41)", kiran.getText().toString());
        kiran.performClick();
        passengers.findViewById(R.id.btn_ContinueBooking).performClick();
        assertEquals(ReviewBusSeatConfirmActivity.class.getName(), shadowOf(passengers).getNextStartedActivity().getComponent().getClassName());
        // Ticking the box and continuing puts the saved passenger on the booking's only seat, S3.
        assertEquals("Kiran Shah", BusTripManager.getInstance().getBusTripDetailedEntity().getBusPassengerDetailsEntity()
                .getInventoryItems().get(0).getPassenger().getName());
    }

    /**
     * Builds the review for a one-seat booking whose seat has a passenger. The seat name decides
     * whether blocking succeeds (S5) or is refused (S1, sold).
     */
    private static ReviewBusSeatConfirmActivity review(String seatName) throws InterruptedException {
        BusTripDetailedEntity trip = bookingWithSeat(seatName);
        Passenger passenger = new Passenger();
        passenger.setTitle("Mr");
        passenger.setName("Kiran Shah");
        passenger.setAge("41");
        passenger.setMobile("9811122233");
        passenger.setEmail("kiran@example.com");
        trip.getBusPassengerDetailsEntity().getInventoryItems().get(0).setPassenger(passenger);
        final ReviewBusSeatConfirmActivity review = Robolectric.buildActivity(ReviewBusSeatConfirmActivity.class).setup().get();
        // Book Now is enabled only once the offers have loaded, so tests click it only after this
        // wait.
        Wait.until("the offers", () -> review.findViewById(R.id.btn_BookNow).isEnabled());
        return review;
    }

    @Test
    public void theReviewedBookingBlocksTheSeatAndGoesToPayment() throws Exception {
        ReviewBusSeatConfirmActivity review = review("S5");
        assertEquals("9811122233", ((TextView) review.findViewById(R.id.tvPassengerMobileNumber)).getText().toString());
        assertEquals("₹ 461.00", ((TextView) review.findViewById(R.id.tvTotalAmount)).getText().toString());
        // The offers container is expected to hold two child views.
        assertEquals(2, ((LinearLayout) review.findViewById(R.id.llyToShowAllOffers)).getChildCount());

        review.findViewById(R.id.btn_BookNow).performClick();
        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity call
        // after it still returns it.
        Wait.until("the payment step", () -> shadowOf(review).peekNextStartedActivity() != null);
        Intent payment = shadowOf(review).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // total_amt is a String formatted with two decimals. invoice_id is a long, and 0 is read
        // when it is missing.
        assertEquals("461.00", payment.getStringExtra("total_amt"));
        long invoice = payment.getLongExtra("invoice_id", 0);
        JsonElement blocked = null;
        // Scans the backend's stored bus tickets for the one whose busTripId equals the invoice
        // id. If several match, the last one is kept.
        for (JsonElement ticket : backend.getData().object("bus").getAsJsonArray("tickets")) {
            if (ticket.getAsJsonObject().get("busTripId").getAsLong() == invoice) {
                blocked = ticket;
            }
        }
        assertEquals("S5", blocked.getAsJsonObject().getAsJsonArray("inventoryItems").get(0).getAsJsonObject().get("seatName").getAsString());
        // Status 0 is expected for a ticket that has been blocked but not yet paid.
        assertEquals(0, blocked.getAsJsonObject().get("status").getAsInt());
        // paid online: the card step is reached, and answered unpaid
        assertEquals("Payment not made: the Citrus gateway is not available", CardPayment.pay(payment));
    }

    @Test
    public void aSeatBookedMeanwhileIsRefusedAtBlocking() throws Exception {
        // S1 is sold
        final ReviewBusSeatConfirmActivity review = review("S1");
        review.findViewById(R.id.btn_BookNow).performClick();
        // ProgressDialog is a subclass of AlertDialog, so without the ProgressDialog exclusion the
        // blocking spinner would satisfy this wait before the refusal appears.
        Wait.until("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        // The refusal keeps the user on the review, so no payment screen is started.
        assertNull(shadowOf(review).getNextStartedActivity());
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("Seat S1 is no longer available."));
    }

    @Test
    public void aSavedPassengerIsDeleted() throws Exception {
        Passenger saved = new Passenger();
        saved.setTitle("Ms");
        saved.setName("Leela Nair");
        saved.setAge("29");
        saved.setGender("F");
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // The passenger is inserted before the delete screen is built, so its list shows exactly
        // this one passenger.
        db.insertBusPassengers(Collections.singletonList(saved));
        DeleteBusPassengerActivity delete = Robolectric.buildActivity(DeleteBusPassengerActivity.class).setup().get();
        Screens.layOut(delete, 480, 800);
        ((CheckBox) ((RecyclerView) delete.findViewById(R.id.rvBusPassengerList)).getChildAt(0)).setChecked(true);
        delete.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // The deleted passengers come back in the result, wrapped in a BusPassengerDetailsEntity's
        // inventory items.
        BusPassengerDetailsEntity deleted = (BusPassengerDetailsEntity) shadowOf(delete).getResultIntent().getSerializableExtra("DELETED_PASSENGERS");
        assertEquals("Leela Nair", deleted.getInventoryItems().get(0).getPassenger().getName());
        // The empty Bus_Passenger table shows the delete reached the database as well as the
        // result intent.
        assertEquals(0, db.getAllAddedBusPassengers("SELECT * FROM Bus_Passenger").size());
    }
}
