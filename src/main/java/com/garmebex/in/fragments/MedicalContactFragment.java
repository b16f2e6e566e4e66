/*
 * Offers two searches, by station and by train number, each opening its own medical-emergency
 * screen, and lists the results saved to files so they can be reopened. Typed input is reduced to
 * a station code and name, or to a bare train number, before the screen opens. The saved lists are
 * rebuilt from the files in onResume, so they are refreshed whenever the fragment returns to the
 * foreground. Both lists and their shared heading live under the root view kept from onCreateView.
 */
package com.garmebex.in.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.MedicalEmergencyForTrainActivity;
import com.garmebex.in.adapters.AdapterForSavedMedicalEmergencyForStation;
import com.garmebex.in.adapters.AdapterForSavedMedicalEmergencyForTrain;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.entities.MedicalEmergencyForTrainEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The medical-emergency tool (R.layout.fragment_card_get_medical_contact): hospitals and
 * ambulances near a station, or along a train's route, and the ones kept for offline use.
 */
public class MedicalContactFragment extends Fragment {

    /**
     * The inflated view is kept for onResume, which runs after onCreateView and fills the saved
     * lists inside it.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_card_get_medical_contact, container, false);
        final EditText station = (EditText) root.findViewById(R.id.etMedicalStation);
        final EditText train = (EditText) root.findViewById(R.id.etMedicalTrainNo);
        root.findViewById(R.id.btnMedicalStation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = station.getText().toString().trim();
                if (typed.length() == 0) {
                    CustomCrouton.make(getActivity(), getString(R.string.enter_station), R.color.angry_red);
                    return;
                }
                // For "Abc [XY]" the code is "XY" and the name is "Abc". For plain "xy" the code
                // is "XY" and the name is that same code.
                String code = stationCode(typed);
                openStation(code, typed.contains("[") ? typed.substring(0, typed.indexOf("[")).trim() : code);
            }
        });
        root.findViewById(R.id.btnMedicalTrain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the first space-separated word, so "12345 Some Express" gives "12345".
                // Blank input trims to "", whose split still yields one empty word, hence the
                // length check.
                String number = train.getText().toString().trim().split(" ")[0];
                if (number.length() == 0) {
                    CustomCrouton.make(getActivity(), getString(R.string.enter_train_number), R.color.angry_red);
                    return;
                }
                openTrain(number);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        final List<MedicalEmergencyForStationEntity> stations = new ArrayList<MedicalEmergencyForStationEntity>();
        // Files that fail to parse give null and are skipped, so list positions match the kept
        // entities rather than the files.
        for (String file : MyFileWriter.getAllMedicalEmergencyForStationFileName()) {
            MedicalEmergencyForStationEntity entity = ExtendedJSONParser.parseMedicalEmergencyForStation(MyFileWriter.readMedicalEmergencyForStation(file));
            if (entity != null) {
                stations.add(entity);
            }
        }
        ListView stationList = (ListView) root.findViewById(R.id.lvSavedMedicalStations);
        stationList.setAdapter(new AdapterForSavedMedicalEmergencyForStation(getActivity(), R.layout.row_saved_item, stations));
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openStation(stations.get(position).getStationCode(), stations.get(position).getStationName());
            }
        });

        final List<MedicalEmergencyForTrainEntity> trains = new ArrayList<MedicalEmergencyForTrainEntity>();
        final List<String> trainNumbers = new ArrayList<String>();
        for (String file : MyFileWriter.getAllMedicalEmergencyForTrainFileName()) {
            MedicalEmergencyForTrainEntity entity = ExtendedJSONParser.parseMedicalEmergencyForTrain(MyFileWriter.readMedicalEmergencyForTrain(file));
            if (entity != null) {
                trains.add(entity);
                // The number is the file name after its first underscore, so "x_12345" gives
                // "12345". It is added together with the entity, which keeps both lists
                // index-aligned for the click handler.
                trainNumbers.add(file.substring(file.indexOf("_") + 1));
            }
        }
        ListView trainList = (ListView) root.findViewById(R.id.lvSavedMedicalTrains);
        trainList.setAdapter(new AdapterForSavedMedicalEmergencyForTrain(getActivity(), R.layout.row_saved_item, trains));
        trainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTrain(trainNumbers.get(position));
            }
        });
        // The shared heading shows only when at least one saved station or train was read.
        root.findViewById(R.id.tvSavedMedical).setVisibility(stations.isEmpty() && trains.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The station code of what was typed: "New Delhi [NDLS]" from the station search, or a code. */
    static String stationCode(String typed) {
        int open = typed.indexOf("[");
        if (open < 0) {
            // Input without a bracket is taken as a code and upper-cased; bracketed codes keep
            // their case.
            return typed.toUpperCase();
        }
        int close = typed.indexOf("]", open);
        // A missing closing bracket takes the code to the end of the text: "Abc [XY" gives "XY".
        return typed.substring(open + 1, close < 0 ? typed.length() : close);
    }

    private void openStation(String code, String name) {
        // Both the station button and a saved station row end here, passing the code and display
        // name as extras.
        Intent intent = new Intent(getActivity(), MedicalEmergencyForStationActivity.class);
        intent.putExtra("STATION_CODE", code);
        intent.putExtra("STATION_NAME", name);
        startActivity(intent);
    }

    private void openTrain(String trainNo) {
        // Used by the train button and by saved train rows, which pass the number taken from the
        // file name.
        startActivity(new Intent(getActivity(), MedicalEmergencyForTrainActivity.class).putExtra("TRAIN_NO", trainNo));
    }
}
