/*
 * Fetches a list of station labels when the device is online and shows them in the station-route
 * layout under its own header. Tapping a row splits the label into its name and code and opens
 * MedicalEmergencyForStationActivity on tab "2" for that station. Offline, no request is sent and
 * the list stays empty with no message. Each label is expected in the form Name(CODE), which the
 * click handler relies on.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * More stations to explore than the two of the random-stations card, each opening the station's
 * updates like the card's own.
 */
public class OtherStationsFragment extends Fragment implements NetworkAsyncListener<List<String>> {

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the station-route screen; only the header text changes here.
        root = inflater.inflate(R.layout.fragment_station_route, container, false);
        ((TextView) root.findViewById(R.id.tvStationRouteHeader)).setText(R.string.other_stations);
        // The network check is made once, when the view is created; a connection that returns
        // later does not trigger a fetch.
        if (CommonUtility.isNetworkAvailable(getActivity())) {
            new NetAsyncTask<List<String>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_NEARBY_STNS,
                    ServerConfig.URL_GET_NEARBY_STNS(), getActivity()).execute();
        }
        return root;
    }

    @Override
    public void onNetworkTaskComplete(final List<String> stations, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A null list or a detached fragment leaves the screen unchanged.
        if (getActivity() == null || stations == null) {
            return;
        }
        ListView list = (ListView) root.findViewById(R.id.lvStationTrains);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, stations));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "Bhopal(BPL)"
                String station = stations.get(position);
                // The stations list is final so the click listener can read the same list the
                // adapter shows.
                Intent intent = new Intent(getActivity(), MedicalEmergencyForStationActivity.class);
                intent.putExtra("CURRENT_TAB", "2");
                // The code is the text between the last "(" and the last ")", so "Bhopal(BPL)"
                // gives "BPL"; a label lacking either bracket makes substring throw.
                intent.putExtra("STATION_CODE", station.substring(station.lastIndexOf("(") + 1, station.lastIndexOf(")")));
                // The name is everything before the last "(", so "Bhopal(BPL)" gives "Bhopal"; any
                // space before the bracket would stay in the name.
                intent.putExtra("STATION_NAME", station.substring(0, station.lastIndexOf("(")));
                startActivity(intent);
            }
        });
    }
}
