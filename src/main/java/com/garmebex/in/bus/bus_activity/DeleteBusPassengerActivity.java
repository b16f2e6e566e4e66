/*
 * Lists every row of the Bus_Passenger table in a RecyclerView so the user can pick passengers to
 * remove, then reports the result to the launching screen. onCreate builds the DBAdapter, then
 * sets up the views and toolbar, and only then loads the rows, so the RecyclerView and context
 * exist before an adapter is attached. The same DBAdapter is shared with PassengerAdapter. The
 * done button asks that adapter to delete the selected passengers and returns its
 * deleted-passenger entity under DELETED_PASSENGERS with RESULT_OK.
 */
package com.garmebex.in.bus.bus_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.garmebex.in.bus.adapter.PassengerAdapter;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.Passenger;
import com.garmebex.in.common.DBAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class DeleteBusPassengerActivity<T> extends BaseActivity<T> implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private Button doneButton;

    private PassengerAdapter passengerAdapter;
    private List<Passenger> passengers;

    private DBAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.delete_passenger_details);
        // Kept as a field because the layout manager, adapter, divider and analytics calls all
        // take it, so it must be set before initViews runs.
        context = (Context) this;

        // Created before loadPassengers, which queries through it and also hands it to
        // PassengerAdapter.
        dbAdapter = new DBAdapter(this);

        initViews();
        initToolbar();
        loadPassengers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(DeleteBusPassengerActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(DeleteBusPassengerActivity.this);
    }

    public void initViews() {
        recyclerView = findViewById(R.id.rvBusPassengerList);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.passenger_details));
        // The toolbar's up arrow acts like the system back key, so leaving this way skips the done
        // handler and sets no DELETED_PASSENGERS result here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadPassengers() {
        // Selects every stored passenger with no filter, so the list shows all saved passengers.
        String sqlQuery = "SELECT * FROM Bus_Passenger";
        passengers = dbAdapter.getAllAddedBusPassengers(sqlQuery);
        passengerAdapter = new PassengerAdapter((Activity) context, passengers, dbAdapter);
        recyclerView.setAdapter(passengerAdapter);

        // Adds one divider between rows; loadPassengers is only called from onCreate, so dividers
        // are added once.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book Bus Ticket", "clicked", "Delete button clicked from Delete Passengers Screen");
                if (passengerAdapter != null) {
                    // Deletion runs first and the adapter's deleted-passenger entity is read
                    // afterwards, so the returned entity is taken after this delete pass.
                    passengerAdapter.deleteSelectedPassengers();

                    BusPassengerDetailsEntity passengersToDelete = passengerAdapter.getDeletedPassengers();

                    Intent intent = new Intent();
                    intent.putExtra("DELETED_PASSENGERS", passengersToDelete);
                    setResult(RESULT_OK, intent);
                    // Finishing right after setResult delivers DELETED_PASSENGERS to the launching
                    // screen.
                    finish();
                }
                break;
        }
    }
}
