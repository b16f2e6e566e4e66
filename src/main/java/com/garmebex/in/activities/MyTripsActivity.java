package com.garmebex.in.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's upcoming train trips, as the trips table holds them. A plain list until the trip
 * cards (AdapterConfigureTripsNew) are built.
 */
public class MyTripsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trips);
        setToolbarTitle(getString(R.string.my_trips));

        List<String> rows = new ArrayList<String>();
        for (TripEntity trip : new DBAdapter(this).getFutureTrips("select * from User_Configured_Journey")) {
            rows.add(trip.getTrainNo() + " " + trip.getTrainName() + "\n" + trip.getStnCode() + " - "
                    + trip.getToSTNCode() + ", " + trip.getBoardingDate());
        }
        ListView tripsList = (ListView) findViewById(R.id.lvTrips);
        tripsList.setEmptyView(findViewById(R.id.tvNoTrips));
        tripsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
