package com.garmebex.in.fragments;

import com.garmebex.in.common.DBAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * My Trips' second tab: the trips that are over, train and bus, which can only be deleted.
 */
public class TripsPageFragment<T> extends TripsListFragment {

    @Override
    List<Object> trips(DBAdapter dbAdapter) {
        List<Object> trips = new ArrayList<Object>(dbAdapter.getPastTrips("select * from User_Configured_Journey"));
        trips.addAll(dbAdapter.getPastBusTrips());
        return trips;
    }

    @Override
    int favType() {
        return 1;
    }
}
