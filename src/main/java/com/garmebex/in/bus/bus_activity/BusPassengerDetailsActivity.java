/*
 * Collects each passenger's details for a bus booking in a scrolling list of input rows, checks
 * them, saves the passengers to the local database and returns the updated trip to the calling
 * screen as a result. onCreate reads the passenger and card counts and an optional primary
 * passenger from the intent extras, and takes the booking in progress from the BusTripManager
 * singleton. The adapter is built from that trip's inventory items. Pressing continue runs the
 * adapter's validation and duplicate check. Only when both pass are the items written back into
 * the shared trip, the passengers inserted through DBAdapter, and the newest stored rows read back
 * to return with the trip. A local broadcast can close the screen, and a service is started to
 * record the booking step the user reached.
 */
package com.garmebex.in.bus.bus_activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.garmebex.in.bus.adapter.BusPassengerAdapter;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.bus_entity.Passenger;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IncompleteCartInformingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Class BusPassengerDetailsActivity to show the passenger details to be entered by the user
 */

public class BusPassengerDetailsActivity<T> extends BaseActivity<T> implements View.OnClickListener {

    /**
     * Shared holder of the booking in progress; its detailed entity is read in onCreate and
     * updated when the user continues.
     */
    BusTripManager tripManager;
    DBAdapter dbAdapter;

    private Context context;
    private RecyclerView passengerList;
    private LinearLayoutManager layoutManager;
    private BusPassengerAdapter adapter;
    private BusPassengerDetailsEntity passengerDetails;
    private List<InventoryItem> inventoryItems;
    private Button continueButton;

    private int numberOfPassengers;

    private int numberOfCards;

    private BusTripDetailedEntity tripDetails;
    private Passenger primaryPassenger;
    private BusTripDetailEntity tripDetail;
    /**
     * Closes this screen when the local broadcast action registered in onCreate arrives; it is
     * unregistered again in onDestroy.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_passenger_list_screen);

        context = this;
        dbAdapter = new DBAdapter(this);
        tripManager = BusTripManager.getInstance();
        // This can be null, in which case initViews falls back to fresh, empty entities.
        tripDetails = tripManager.getBusTripDetailedEntity();

        Intent i = getIntent();

        Bundle extras = i.getExtras();
        // Extras that are absent leave both counts at 0 and primaryPassenger null, and those
        // values go to the adapter unchanged.
        if (extras != null) {
            if (i.hasExtra("NO_OF_PASSENGERS")) {

                numberOfPassengers = extras.getInt("NO_OF_PASSENGERS");
            }
            if (i.hasExtra("NO_OF_CARDS")) {
                numberOfCards = extras.getInt("NO_OF_CARDS");
            }
            if (i.hasExtra("PRIMARY_PASSENGER_DETAILS")) {
                primaryPassenger = (Passenger) extras.getSerializable("PRIMARY_PASSENGER_DETAILS");
            }

        }

        // initViews must run before setupAdapter, because it fills inventoryItems and tripDetail,
        // which the adapter constructor receives.
        initViews();

        setupToolbar();

        LocalBroadcastManager.getInstance(context).registerReceiver(finishReceiver, new IntentFilter("foodFlowCompleteReciever"));

        setupAdapter();

        // Tells the service which step of a bus booking the user reached, using the "step" and
        // "ecomm_type" extras.
        Intent abandonCartServiceIntent = new Intent(context.getApplicationContext(), IncompleteCartInformingService.class);
        abandonCartServiceIntent.putExtra("step", "passenger_name_age_details");
        abandonCartServiceIntent.putExtra("ecomm_type", "bus");
        context.startService(abandonCartServiceIntent);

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

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }


    /**
     * Initializes view
     */
    public void initViews() {

        passengerList = (RecyclerView) findViewById(R.id.rvBusPassengerList);
        passengerList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);

        passengerList.setLayoutManager(layoutManager);
        continueButton = (Button) findViewById(R.id.btn_ContinueBooking);
        continueButton.setOnClickListener(this);

        // Three cases are handled. With a trip and saved passenger details, the existing items are
        // reused. With a trip but no details, the trip's detail is kept but the item list is
        // empty. With no trip at all, every entity is new and is not attached to the manager.
        if (tripDetails != null) {
            passengerDetails = tripDetails.getBusPassengerDetailsEntity();
            tripDetail = tripDetails.getBusTripDetailEntity();
            if (passengerDetails != null) {
                inventoryItems = passengerDetails.getInventoryItems();
            } else {
                inventoryItems = new ArrayList<>();
                passengerDetails = new BusPassengerDetailsEntity();
            }
        } else {
            passengerDetails = new BusPassengerDetailsEntity();
            tripDetail = new BusTripDetailEntity();
            inventoryItems = new ArrayList<>();
        }

    }

    /**
     * setup toolbar as actionBar
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.passenger_details));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
    }

    /**
     * setup RecyclerViwe for Passenger Details
     */
    private void setupAdapter() {
        // The cast to Activity holds because onCreate sets context to this activity.
        adapter = new BusPassengerAdapter((Activity) context,
                inventoryItems, tripDetail, numberOfCards, numberOfPassengers, primaryPassenger);
        passengerList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ContinueBooking:
                // Validation comes first. The duplicate check only runs on passengers that already
                // passed it.
                if (adapter.validatePassengers()) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Book Bus Ticket", "clicked", "Continue Bus Booking after fill passenger details");
                    // A null value means no duplicates were found; otherwise the returned text is
                    // shown as the error message.
                    String duplicateError = adapter.getDuplicatePassengerError();
                    if (duplicateError == null) {
                        List<InventoryItem> inventoryList = adapter.getInventoryItems();
                        passengerDetails.setInventoryItems(inventoryList);
                        // When there is no shared trip, the items stay only in the local entity,
                        // and the TRIP_ENTITY extra sent back is null.
                        if (tripDetails != null) {
                            tripDetails.setBusPassengerDetailsEntity(passengerDetails);
                        }
                        // If the insert reports failure, the screen stays open and no result is
                        // set.
                        if (savePassengers()) {
                            // The card count sets how many rows are read back. For example, 3
                            // cards returns the 3 rows with the highest ids.
                            BusPassengerDetailsEntity recentPassengersEntity = loadRecentPassengers(numberOfCards);
                            Intent intent = new Intent();
                            intent.putExtra("TRIP_ENTITY", tripDetails);
                            intent.putExtra("RECENTLY_ADDED_PASSENGERS", recentPassengersEntity);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        CustomCrouton.make((Activity) context, duplicateError, R.color.angry_red);
                    }


                } else {
                    // Scrolls to the first failing row, then maps error code 1 to the name
                    // message, 2 to age and 3 to title; any other code shows no message.
                    int position = adapter.getInvalidPassengerPosition();
                    passengerList.smoothScrollToPosition(position);
                    int passengerValidationError = adapter.getValidationErrorCode();
                    if (passengerValidationError == 1) {
                        CustomCrouton.make((Activity) context, getResources().getString(R.string.str_check_passenger_name), R.color.angry_red);
                    } else if (passengerValidationError == 2) {
                        CustomCrouton.make((Activity) context, getResources().getString(R.string.str_check_passenger_age), R.color.angry_red);
                    } else if (passengerValidationError == 3) {
                        CustomCrouton.make((Activity) context, getResources().getString(R.string.str_check_passenger_title), R.color.angry_red);
                    }
                }
                break;
        }
    }

    /**
     * Reads the newest count rows from Bus_Passenger, newest first because of the descending id
     * order, and wraps each passenger in its own InventoryItem. A null or empty query result gives
     * an entity whose item list is empty, never null.
     */
    private BusPassengerDetailsEntity loadRecentPassengers(int count) {
        BusPassengerDetailsEntity passengerDetailsEntity = new BusPassengerDetailsEntity();
        String busPassengerString = String.format("SELECT * FROM Bus_Passenger ORDER BY id DESC LIMIT %d", count);
        List<Passenger> recentPassengers = dbAdapter.getAllAddedBusPassengers(busPassengerString);
        List<InventoryItem> inventoryItems = new ArrayList<>();
        if (recentPassengers != null && recentPassengers.size() > 0) {
            for (Passenger passenger : recentPassengers) {
                InventoryItem item = new InventoryItem();
                item.setPassenger(passenger);
                inventoryItems.add(item);
            }
        }
        passengerDetailsEntity.setInventoryItems(inventoryItems);

        return passengerDetailsEntity;
    }

    /**
     * Passes the adapter's passenger list to DBAdapter and returns its success flag, which decides
     * whether onClick finishes with a result.
     */
    private boolean savePassengers() {

        List<Passenger> recentPassengers = new ArrayList<>();
        recentPassengers = adapter.getPassengers();
        boolean addedPassengersSuccess = dbAdapter.insertBusPassengers(recentPassengers);

        return addedPassengersSuccess;

    }


}
