/*
 * Collects a station and an optional station the trains go on to, each picked in
 * SearchStationsActivity. It then opens LiveArrivalDepartureActivity with their codes and names.
 * Each field starts the picker under its own request code, and onActivityResult uses that code to
 * store the pick in the right field and object. The show button requires a station and a second
 * station that differs from it.
 */
package com.garmebex.in.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.garmebex.in.activities.LiveArrivalDepartureActivity;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.train_ticketing.activities.SearchStationsActivity;

/**
 * The arrivals and departures tile (HomePageContainerActivity with fragment_card_at_stations): a
 * station and, optionally, a station the trains should go on to, for LiveArrivalDepartureActivity.
 */
public class TrainsAtStationFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which field the picked station belongs to.
     */
    private static final int PICK_STATION = 1, PICK_GOING_TO = 2;
    /**
     * Both are null until picked: station is required, goingTo is optional.
     */
    private SearchStationEntity station, goingTo;
    private EditText stationField, goingToField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_at_stations, container, false);
        stationField = (EditText) view.findViewById(R.id.etStation);
        goingToField = (EditText) view.findViewById(R.id.etGoingTo);
        stationField.setOnClickListener(this);
        goingToField.setOnClickListener(this);
        view.findViewById(R.id.btnShowTrains).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.etStation) {
            startActivityForResult(new Intent(getActivity(), SearchStationsActivity.class), PICK_STATION);
        } else if (view.getId() == R.id.etGoingTo) {
            startActivityForResult(new Intent(getActivity(), SearchStationsActivity.class), PICK_GOING_TO);
        } else if (station == null) {
            Toast.makeText(getActivity(), R.string.station_name, Toast.LENGTH_SHORT).show();
        } else if (goingTo != null && goingTo.getStationCode().equalsIgnoreCase(station.getStationCode())) {
            Toast.makeText(getActivity(), R.string.different_station, Toast.LENGTH_SHORT).show();
        } else {
            Intent trains = new Intent(getActivity(), LiveArrivalDepartureActivity.class);
            trains.putExtra("from_station_Code", station.getStationCode());
            trains.putExtra("from_station_Name", station.getStationName());
            // Without a second station, only the "from_" extras are sent.
            if (goingTo != null) {
                trains.putExtra("to_station_Code", goingTo.getStationCode());
                trains.putExtra("to_station_Name", goingTo.getStationName());
            }
            startActivity(trains);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker gives no station, both fields keep their earlier picks.
        SearchStationEntity picked = SearchStationsActivity.pickedStation(resultCode, data);
        if (picked == null) {
            return;
        }
        // The field shows the picked station's label, while the object keeps the code and name for
        // the intent.
        String text = SearchStationsActivity.label(picked);
        if (requestCode == PICK_STATION) {
            station = picked;
            stationField.setText(text);
        } else if (requestCode == PICK_GOING_TO) {
            goingTo = picked;
            goingToField.setText(text);
        }
    }
}
