package com.garmebex.in.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.adapters.AdapterConfigureTripsNew;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My Trips' first tab: the train trips still ahead (earliest first) and the bus trips ahead, as
 * trip cards that open the PNR status or trip summary, share the trip and delete it.
 */
public class TripsListFragment extends Fragment {

    RecyclerView tripsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trips_list, container, false);
        tripsView = (RecyclerView) view.findViewById(R.id.rvTrips);
        tripsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Object> trips = trips(new DBAdapter(getActivity()));
        tripsView.setAdapter(new AdapterConfigureTripsNew(getActivity(), trips, favType()));
        getView().findViewById(R.id.tvNoTrips).setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The trips of this tab. */
    List<Object> trips(DBAdapter dbAdapter) {
        List<Object> trips = new ArrayList<Object>(dbAdapter.getFutureTrips("select * from User_Configured_Journey"));
        trips.addAll(dbAdapter.getFutureBusTrips());
        return trips;
    }

    /** The trip cards' type: 0 for upcoming trips (open, share, delete), 1 for past ones. */
    int favType() {
        return 0;
    }
}
