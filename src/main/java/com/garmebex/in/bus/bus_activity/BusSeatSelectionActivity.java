/*
 * Fetches the seat layout of the bus chosen in the shared BusTripManager booking for its passenger
 * count, and draws one button per seat into the lower and upper deck grids. Taps add or remove
 * seats in selectedSeats, limited to the passenger count, and every change refreshes the seat
 * names and the total fare. Seats listed as suggested on the trip's existing detail entity start
 * out selected. Continuing needs exactly one seat per passenger. The seats are then written into
 * the layout and the trip, and either handed back to a caller that expects a result or turned into
 * booking details for BoardingDroppingActivity.
 */
package com.garmebex.in.bus.bus_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.BusSeat;
import com.garmebex.in.bus.bus_entity.BusTripDetailEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

/**
 * The seat layout of the chosen bus (lower and upper deck); sold seats cannot be picked, and as
 * many seats as passengers are picked. Started for a result ("changedBusTripDetail") it hands the
 * changed seats back; otherwise the booking goes on to the boarding and dropping points.
 */
public class BusSeatSelectionActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        RetrofitTaskListener<BusTripDetailEntity> {

    private BusTripManager tripManager;
    private BusTripDetailedEntity trip;
    /**
     * The layout from the server; it stays null until a good answer arrives, and continueBooking
     * does nothing while it is null.
     */
    private BusTripDetailEntity layout;
    /**
     * Parsed from the trip's text count; it caps how many seats can be picked and sets the exact
     * number needed to continue.
     */
    private int noOfPassengers;
    /**
     * Membership is checked by seat name rather than by object, so a seat object kept on the trip
     * from an earlier layout still matches a button of the new one.
     */
    private final List<BusSeat> selectedSeats = new ArrayList<BusSeat>();
    private GridLayout lowerDeck, upperDeck;
    private TextView selectedSeatsView, totalFareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_seat_selection_screen);
        setToolbarTitle(getString(R.string.str_seat_selection));
        lowerDeck = (GridLayout) findViewById(R.id.glLowerDeck);
        upperDeck = (GridLayout) findViewById(R.id.glUpperDeck);
        selectedSeatsView = (TextView) findViewById(R.id.tvSelectedSeats);
        totalFareView = (TextView) findViewById(R.id.tvTotalAmount);
        findViewById(R.id.btn_ContinueBooking).setOnClickListener(this);
        tripManager = BusTripManager.getInstance();
        trip = tripManager.getBusTripDetailedEntity();
        // Without a trip or a chosen bus an alert is shown and no request is made, so layout stays
        // null.
        if (trip == null || trip.getAvailableTrip() == null) {
            CommonUtility.alertDialogShow(this, getString(R.string.str_retrofit_error));
            return;
        }
        noOfPassengers = Integer.parseInt(trip.getNoOfPassengers());
        AvailableTrip bus = trip.getAvailableTrip();
        if (CommonUtility.isNetworkAvailable(this)) {
            showProgressDialog(this);
            // The URL template is filled, in order, with the passenger count, the trip id and the
            // operator.
            String url = String.format(ServerConfig.URL_FOR_BUS_TRIP_DETAILS(), noOfPassengers, bus.getId(), bus.getOperator());
            new RetrofitRequestTask<BusTripDetailEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_BUS_TRIP_DETAILS, url, getApplicationContext()).execute();
        } else {
            CustomCrouton.make(this, getString(R.string.Str_noNetwork_msg), R.color.angry_red);
        }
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

    /** One button a seat, at its row and column of its deck; a berth spans two rows. */
    private void showLayout() {
        // Both grids are emptied first, so drawing the layout again does not add a second set of
        // buttons.
        lowerDeck.removeAllViews();
        upperDeck.removeAllViews();
        for (BusSeat seat : layout.getSeats()) {
            Button seatView = new Button(this);
            seatView.setText(seat.getName());
            seatView.setTag(seat);
            seatView.setOnClickListener(this);
            // Sold seats get a different background but keep the click listener; onClick is where
            // they are refused.
            seatView.setBackgroundResource(seat.isAvailable() ? R.drawable.bus_seat_selector : R.drawable.bus_seat_sold);
            seatView.setSelected(isSelected(seat));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(seat.getRow(), seat.getLength()), GridLayout.spec(seat.getColumn()));
            params.setMargins(4, 4, 4, 4);
            (seat.getZIndex() == 0 ? lowerDeck : upperDeck).addView(seatView, params);
        }
        // With no upper seats, both the upper grid and its label are hidden.
        upperDeck.setVisibility(upperDeck.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvUpperDeck).setVisibility(upperDeck.getVisibility());
        showSelection();
    }

    private boolean isSelected(BusSeat seat) {
        for (BusSeat picked : selectedSeats) {
            if (picked.getName().equals(seat.getName())) {
                return true;
            }
        }
        return false;
    }

    private void showSelection() {
        StringBuilder names = new StringBuilder();
        double fare = 0;
        for (BusSeat seat : selectedSeats) {
            names.append(names.length() > 0 ? ", " : "").append(seat.getName());
            // Each seat adds its fare plus only the whole part of its convenience charge. For
            // example, two seats at fare 500 with a charge of 25.6 give 525 each, so the total
            // shows 1050.00.
            fare += seat.getFare() + seat.getConvenienceCharge().intValue();
        }
        selectedSeatsView.setText(names.length() > 0 ? names.toString() : getString(R.string.str_no_seat_selected));
        totalFareView.setText(getString(R.string.rupee_sign) + " " + String.format("%.2f", fare));
    }

    @Override
    public void onClick(View v) {
        // The continue button has no seat tag, so it is handled before the tag is read.
        if (v.getId() == R.id.btn_ContinueBooking) {
            continueBooking();
            return;
        }
        BusSeat seat = (BusSeat) v.getTag();
        if (!seat.isAvailable()) {
            CustomCrouton.make(this, getString(R.string.str_seat_already_booked), R.color.angry_red);
        } else if (isSelected(seat)) {
            // Removal also matches by name, mirroring isSelected, and only the first match is
            // removed.
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (selectedSeats.get(i).getName().equals(seat.getName())) {
                    selectedSeats.remove(i);
                    break;
                }
            }
            v.setSelected(false);
        } else if (selectedSeats.size() >= noOfPassengers) {
            CustomCrouton.make(this, getString(R.string.str_max_seats_selected, noOfPassengers), R.color.angry_red);
        } else {
            selectedSeats.add(seat);
            v.setSelected(true);
        }
        showSelection();
    }

    private void continueBooking() {
        if (layout == null) {
            return;
        }
        // Continuing needs exactly one seat per passenger, so too few seats are refused here.
        if (selectedSeats.size() != noOfPassengers) {
            CustomCrouton.make(this, getString(R.string.str_select_seats, noOfPassengers), R.color.angry_red);
            return;
        }
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Book Bus Ticket", "clicked", "Seats selected");
        // The layout gets a copy of the list, so later taps on this screen do not change what was
        // saved.
        layout.setSuggestedSeats(new ArrayList<BusSeat>(selectedSeats));
        trip.setBusTripDetailEntity(layout);
        // When started for a result, the updated layout goes back under "changedBusTripDetail" and
        // the screen closes without building booking details.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("changedBusTripDetail", layout);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        trip.setBusPassengerDetailsEntity(bookingDetails());
        tripManager.setBusTripDetailedEntity(trip);
        startActivity(new Intent(this, BoardingDroppingActivity.class));
    }

    /** The booking's details so far: the bus, the cities, the date and one item a seat. */
    private BusPassengerDetailsEntity bookingDetails() {
        // Each seat becomes one inventory item holding its name, fare and ladies-seat flag. The
        // city ids are stored as strings, and the return trip id is copied from the trip.
        AvailableTrip bus = trip.getAvailableTrip();
        BusPassengerDetailsEntity details = new BusPassengerDetailsEntity();
        details.setDoj(trip.getDoj());
        details.setOperatorId(bus.getOperator());
        details.setAvailableTripId(bus.getId());
        details.setSourceCityId(trip.getFromCity().getCityId().toString());
        details.setDestinationCityId(trip.getToCity().getCityId().toString());
        details.setPrimeDepartureTime(bus.getDepartureTime());
        details.setArrivalTime(bus.getArrivalTime());
        details.setMTicketEnabled(bus.getMTicketEnabled());
        details.setReturnBusTripId(trip.getReturnBusTripId());
        List<InventoryItem> items = new ArrayList<InventoryItem>();
        for (BusSeat seat : selectedSeats) {
            InventoryItem item = new InventoryItem();
            item.setSeatName(seat.getName());
            item.setFare(seat.getFare());
            item.setLadiesSeat(seat.getLadiesSeat());
            items.add(item);
        }
        details.setInventoryItems(items);
        return details;
    }

    @Override
    public void onRetrofitTaskComplete(Response<BusTripDetailEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        BusTripDetailEntity answer = response != null && response.isSuccess() ? response.body() : null;
        // The answer is used only with a true success flag and a non-null seat list.
        if (answer != null && answer.getSuccess() && answer.getSeats() != null) {
            layout = answer;
            // selectedSeats is still empty at this point because the only request is made in
            // onCreate, so the suggested seats of the previous detail entity become the starting
            // selection.
            BusTripDetailEntity shown = trip.getBusTripDetailEntity();
            if (shown != null && shown.getSuggestedSeats() != null) {
                for (BusSeat seat : shown.getSuggestedSeats()) {
                    if (seat != null) {
                        selectedSeats.add(seat);
                    }
                }
            }
            showLayout();
        } else {
            // The server's own message is shown when there is one; otherwise a generic error is
            // shown.
            CommonUtility.alertDialogShow(this, answer != null && answer.getMessage() != null
                    ? answer.getMessage() : getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        CommonUtility.alertDialogShow(this, getString(R.string.str_retrofit_error));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        CustomCrouton.make(this, getString(R.string.Str_noNetwork_msg), R.color.angry_red);
    }
}
