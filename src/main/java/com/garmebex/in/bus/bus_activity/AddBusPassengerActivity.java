/*
 * Takes the trip held by the BusTripManager singleton; the size of its seat list sets how many
 * passengers must be chosen. Saved passengers are read from the database into a column of check
 * boxes. Ticks are kept as passenger ids in tickedIds, so they survive the redraw after each
 * return from the add or delete screens. On return, passengers added there are ticked while seats
 * remain, and deleted ones are unticked. Continuing needs exactly one ticked passenger per seat;
 * they go onto the seats in tick order, the trip is stored back in the manager, and the review
 * screen opens.
 */
package com.garmebex.in.bus.bus_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.bus_entity.Passenger;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The passengers of the bus booking under way: the saved passengers to tick, one a seat; new ones
 * are added (BusPassengerDetailsActivity) and saved ones deleted (DeleteBusPassengerActivity). The
 * ticked passengers go on the seats, in order, and the booking goes to its review.
 */
public class AddBusPassengerActivity<T> extends BaseActivity<T> implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    private static final int ADD_PASSENGERS = 1;
    private static final int DELETE_PASSENGERS = 2;

    private DBAdapter dbAdapter;
    private BusTripDetailedEntity trip;
    private BusPassengerDetailsEntity bookingDetails;
    /**
     * The booking's seat count, which is both the cap on ticks and the exact number
     * continueBooking needs.
     */
    private int noOfPassengers;
    /**
     * Reloaded from the database on each redraw; tickedIds is resolved against it.
     */
    private List<Passenger> savedPassengers = new ArrayList<Passenger>();
    /**
     * Keeps tick order, which decides the primary passenger and which seat each passenger gets.
     */
    private final List<Integer> tickedIds = new ArrayList<Integer>();
    private LinearLayout passengersLayout;

    /**
     * Closes this screen when the local broadcast registered in onCreate arrives.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bus_passenger_screen);
        setToolbarTitle(getString(R.string.passenger_details));
        dbAdapter = new DBAdapter(this);
        passengersLayout = (LinearLayout) findViewById(R.id.llytSavedPassengers);
        findViewById(R.id.tvAddPassenger).setOnClickListener(this);
        findViewById(R.id.tvDeletePassengers).setOnClickListener(this);
        findViewById(R.id.btn_ContinueBooking).setOnClickListener(this);
        trip = BusTripManager.getInstance().getBusTripDetailedEntity();
        // Without a trip or its passenger details there are no seats to fill, so the screen closes
        // at once and never registers the receiver.
        if (trip == null || trip.getBusPassengerDetailsEntity() == null) {
            finish();
            return;
        }
        bookingDetails = trip.getBusPassengerDetailsEntity();
        noOfPassengers = bookingDetails.getInventoryItems().size();
        ((TextView) findViewById(R.id.tvPassengerCount)).setText(getString(R.string.str_select_passengers, noOfPassengers));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("foodFlowCompleteReciever"));
        showSavedPassengers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    private void showSavedPassengers() {
        // Reads every stored passenger each time, so the rows reflect adds and deletes made on the
        // other screens.
        savedPassengers = dbAdapter.getAllAddedBusPassengers("SELECT * FROM Bus_Passenger");
        passengersLayout.removeAllViews();
        for (final Passenger passenger : savedPassengers) {
            CheckBox box = (CheckBox) getLayoutInflater().inflate(R.layout.row_bus_passenger_check, passengersLayout, false);
            box.setText(passenger.getTitle() + " " + passenger.getName() + " (" + passenger.getAge() + ")");
            // The tick comes from tickedIds rather than from the old boxes, which were removed
            // above.
            box.setChecked(tickedIds.contains(passenger.getPassengerId()));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tick(passenger, (CheckBox) v);
                }
            });
            passengersLayout.addView(box);
        }
    }

    /**
     * Runs after the click has already toggled the box, so isChecked is the new state.
     */
    private void tick(Passenger passenger, CheckBox box) {
        Integer id = passenger.getPassengerId();
        if (!box.isChecked()) {
            // id is an Integer, so remove(Object) drops that value rather than treating it as an
            // index.
            tickedIds.remove(id);
        } else if (tickedIds.size() >= noOfPassengers) {
            box.setChecked(false);
            CustomCrouton.make(this, getString(R.string.str_max_passengers, noOfPassengers), R.color.angry_red);
        } else {
            tickedIds.add(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddPassenger:
                // The add screen gets one form card per seat not yet covered by a tick, e.g. 4
                // seats and 1 tick give 3 cards.
                int freeSeats = noOfPassengers - tickedIds.size();
                if (freeSeats <= 0) {
                    CustomCrouton.make(this, getString(R.string.str_max_passengers, noOfPassengers), R.color.angry_red);
                    break;
                }
                Intent add = new Intent(this, BusPassengerDetailsActivity.class);
                add.putExtra("NO_OF_PASSENGERS", noOfPassengers);
                add.putExtra("NO_OF_CARDS", freeSeats);
                // When a saved passenger is ticked, it is passed as the primary, so the new forms
                // ask for no contact details and copy this passenger's instead.
                Passenger primary = primaryPassenger();
                if (primary != null) {
                    add.putExtra("PRIMARY_PASSENGER_DETAILS", primary);
                }
                startActivityForResult(add, ADD_PASSENGERS);
                break;
            case R.id.tvDeletePassengers:
                startActivityForResult(new Intent(this, DeleteBusPassengerActivity.class), DELETE_PASSENGERS);
                break;
            case R.id.btn_ContinueBooking:
                continueBooking();
                break;
        }
    }

    /** The first ticked passenger, whose mobile and email the booking uses, or null. */
    private Passenger primaryPassenger() {
        // This is the first passenger in tick order, because tickedPassengers follows tickedIds.
        List<Passenger> ticked = tickedPassengers();
        return ticked.isEmpty() ? null : ticked.get(0);
    }

    /**
     * Resolves the ids against the current saved list in tick order; an id with no saved passenger
     * is dropped, so the result can be shorter than tickedIds.
     */
    private List<Passenger> tickedPassengers() {
        List<Passenger> ticked = new ArrayList<Passenger>();
        for (Integer id : tickedIds) {
            for (Passenger passenger : savedPassengers) {
                if (id == passenger.getPassengerId()) {
                    ticked.add(passenger);
                }
            }
        }
        return ticked;
    }

    private void continueBooking() {
        List<Passenger> ticked = tickedPassengers();
        // The booking proceeds only when the ticked passengers number exactly as many as the
        // seats.
        if (ticked.size() != noOfPassengers) {
            CustomCrouton.make(this, getString(R.string.str_select_passengers, noOfPassengers), R.color.angry_red);
            return;
        }
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Book Bus Ticket", "clicked", "Passengers selected");
        List<InventoryItem> seats = bookingDetails.getInventoryItems();
        // Seat i gets the i-th ticked passenger; the check above guarantees the two lists are the
        // same size.
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).setPassenger(ticked.get(i));
        }
        // Stored back in the manager so the review screen, which reads the trip from there, sees
        // the filled seats.
        trip.setBusPassengerDetailsEntity(bookingDetails);
        BusTripManager.getInstance().setBusTripDetailedEntity(trip);
        startActivity(new Intent(this, ReviewBusSeatConfirmActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing and skips the redraw.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ADD_PASSENGERS) {
            BusPassengerDetailsEntity added = (BusPassengerDetailsEntity) data.getSerializableExtra("RECENTLY_ADDED_PASSENGERS");
            if (added != null && added.getInventoryItems() != null) {
                for (InventoryItem item : added.getInventoryItems()) {
                    // New passengers are ticked only while seats remain; any extras stay saved but
                    // unticked.
                    if (tickedIds.size() < noOfPassengers) {
                        tickedIds.add(item.getPassenger().getPassengerId());
                    }
                }
            }
        } else if (requestCode == DELETE_PASSENGERS) {
            BusPassengerDetailsEntity deleted = (BusPassengerDetailsEntity) data.getSerializableExtra("DELETED_PASSENGERS");
            if (deleted != null && deleted.getInventoryItems() != null) {
                for (InventoryItem item : deleted.getInventoryItems()) {
                    // Integer.valueOf makes remove drop the id value rather than treat it as an
                    // index.
                    tickedIds.remove(Integer.valueOf(item.getPassenger().getPassengerId()));
                }
            }
        }
        // Redraws from the database so added rows appear with their ticks and deleted rows
        // disappear.
        showSavedPassengers();
    }
}
