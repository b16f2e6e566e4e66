/*
 * Shows a station's nearby hospitals and its city's ambulances. When online, two requests go out
 * in parallel, and both answers reach onNetworkTaskComplete, told apart by their caller function.
 * Offline, a saved copy under savedFileName is parsed and shown; with no saved copy, a message
 * appears. A hospital answer that is shown is also kept in a field, so the save button, shown only
 * from then on, can write its whole JSON.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterMedicalEmergencyForStation;
import com.garmebex.in.adapters.AdapterStationCityAmbulance;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.entities.StationCityAmbulanceEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * A station's medical help: the hospitals near it (numbers, directions, beds, x-ray, ambulance) and
 * the ambulances of its city. The hospitals can be kept for offline use; a kept copy is shown when
 * there is no network.
 */
public class StationInfoFragment extends Fragment implements NetworkAsyncListener<Object> {

    private String stationCode, stationName;
    /**
     * Null until a non-empty, successful hospital answer is shown; saveHospitals does nothing
     * while it is null.
     */
    private MedicalEmergencyForStationEntity hospitals;
    private View root;

    /**
     * The arguments are read in onCreateView under the same keys.
     */
    public static StationInfoFragment newInstance(String stationCode, String stationName, String currentTab) {
        StationInfoFragment fragment = new StationInfoFragment();
        Bundle args = new Bundle();
        args.putString("STATION_CODE", stationCode);
        args.putString("STATION_NAME", stationName);
        args.putString("CURRENT_TAB", currentTab);
        fragment.setArguments(args);
        return fragment;
    }

    /** The name the station's hospitals are kept under offline (the one the saved list refreshes). */
    public static String savedFileName(String stationCode) {
        // For "NDLS" this gives "MedicalEmergencyForTrain_NDLS"; reading, removing and writing all
        // go through this method so the names match.
        return "MedicalEmergencyForTrain_" + stationCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_station_info, container, false);
        // Both values must be in the arguments before the view is built, since the URLs and
        // messages use them.
        stationCode = getArguments().getString("STATION_CODE");
        stationName = getArguments().getString("STATION_NAME");
        root.findViewById(R.id.btnSaveHospitals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHospitals();
            }
        });
        // Connectivity is checked once; the offline copy is used only when there is no network at
        // creation time.
        if (CommonUtility.isNetworkAvailable(getActivity())) {
            new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_MEDICAL_EMERGENCY_FOR_STATION,
                    String.format(ServerConfig.URL_FOR_MEDICAL_EMERGENCY_FOR_STATION(), stationCode), getActivity()).execute();
            new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_STATION_CITY_AMBULANCE,
                    String.format(ServerConfig.URL_FOR_STATION_CITY_AMBULANCE(), stationCode), getActivity()).execute();
        } else if (MyFileWriter.isMedicalEmergencyForStationExist(savedFileName(stationCode))) {
            // The saved copy goes through showHospitals too, so it can be saved again and shows
            // the same no-hospital message if it is empty.
            showHospitals(ExtendedJSONParser.parseMedicalEmergencyForStation(MyFileWriter.readMedicalEmergencyForStation(savedFileName(stationCode))));
        } else {
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // An answer arriving after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        if (callerFunction == CommonKeyUtility.CallerFunction.GET_STATION_CITY_AMBULANCE) {
            // Only a non-empty list reveals the ambulance section; an empty or failed answer
            // leaves it hidden with no message.
            if (result instanceof List && !((List<?>) result).isEmpty()) {
                ListView ambulances = (ListView) root.findViewById(R.id.lvCityAmbulance);
                ambulances.setAdapter(new AdapterStationCityAmbulance(getActivity(), R.layout.row_station_city_ambulance,
                        (List<StationCityAmbulanceEntity>) result));
                root.findViewById(R.id.llCityAmbulance).setVisibility(View.VISIBLE);
            }
            // Returns so an ambulance answer never reaches the hospital path below.
            return;
        }
        // Every caller function other than the ambulance one is treated as the hospital answer.
        showHospitals((MedicalEmergencyForStationEntity) result);
    }

    private void showHospitals(MedicalEmergencyForStationEntity entity) {
        // A null answer, a false success flag, or a missing or empty hospital list all give the
        // same message naming the station.
        if (entity == null || !entity.isSuccess() || entity.getEmergencyHospitalEntityList() == null
                || entity.getEmergencyHospitalEntityList().isEmpty()) {
            showMessage(getString(R.string.no_hospital_found, stationName));
            return;
        }
        hospitals = entity;
        ((ExpandableListView) root.findViewById(R.id.elvHospitals)).setAdapter(new AdapterMedicalEmergencyForStation(getActivity(), entity));
        // The save button appears only once there is something in hospitals to write.
        root.findViewById(R.id.btnSaveHospitals).setVisibility(View.VISIBLE);
    }

    private void saveHospitals() {
        if (hospitals == null) {
            return;
        }
        // Any earlier copy under the same name is dropped before the current answer's whole JSON
        // is written.
        MyFileWriter.removeMedicalEmergencyForStation(savedFileName(stationCode));
        MyFileWriter.writeMedicalEmergencyForStation(savedFileName(stationCode), hospitals.getWholeJson());
        Toast.makeText(getActivity(), getString(R.string.result_download), Toast.LENGTH_SHORT).show();
    }

    private void showMessage(String message) {
        // The message view is made visible; other views on the screen are left as they are.
        TextView text = (TextView) root.findViewById(R.id.tvStationInfoMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
