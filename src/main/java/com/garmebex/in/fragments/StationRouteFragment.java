/*
 * Asks the server for trains due at a station within SEARCH_HOURS hours, towards a destination
 * when one is given, and lists one text row per train. The station comes from the arguments set by
 * newInstance, and the header shows either the station name alone or "from - to". Offline, no
 * request is sent and a no-network message is shown instead. When the answer arrives, each train
 * is formatted into a row and the rows are placed in a simple list.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.NextTrain;
import com.garmebex.in.entities.TrainAtStation;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The trains due at a station in the next hours, to a destination when one is given: number,
 * name, time and platform of each.
 */
public class StationRouteFragment extends Fragment implements NetworkAsyncListener<TrainAtStation> {

    /** Hours ahead that the trains are asked for. */
    private static final String SEARCH_HOURS = "8";

    /**
     * Kept so the network callback and showMessage can find views after onCreateView returns.
     */
    private View root;

    /**
     * A null toStationCode means no destination; the header then shows only the station name.
     */
    public static StationRouteFragment newInstance(String stationCode, String stationName, String toStationCode, String toStationName) {
        StationRouteFragment fragment = new StationRouteFragment();
        Bundle args = new Bundle();
        args.putString("STATION_CODE", stationCode);
        args.putString("STATION_NAME", stationName);
        args.putString("to_station_Code", toStationCode);
        args.putString("to_station_Name", toStationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_station_route, container, false);
        Bundle args = getArguments();
        TextView header = (TextView) root.findViewById(R.id.tvStationRouteHeader);
        // The destination code, not its name, decides the header form, so a name without a code is
        // never shown.
        header.setText(args.getString("to_station_Code") == null ? args.getString("STATION_NAME")
                : args.getString("STATION_NAME") + " - " + args.getString("to_station_Name"));
        if (CommonUtility.isNetworkAvailable(getActivity())) {
            // The formatted URL has all its spaces removed before it is sent, so spaces inside
            // codes or in the format are removed too.
            String url = String.format(ServerConfig.TRAIN_AT_STATION(), args.getString("STATION_CODE"), args.getString("to_station_Code"), SEARCH_HOURS);
            new NetAsyncTask<TrainAtStation>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_AT_STATION,
                    url.replace(" ", ""), getActivity()).execute();
        } else {
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
        return root;
    }

    @Override
    public void onNetworkTaskComplete(TrainAtStation result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (getActivity() == null) {
            return;
        }
        // A null answer, a null list and an empty list all show the same no-trains message.
        if (result == null || result.getNextTrains() == null || result.getNextTrains().isEmpty()) {
            showMessage(getString(R.string.no_trains_at_station));
            return;
        }
        // Arrival times are shown in 24-hour form, so a 19:05 arrival reads "19:05", not "7:05".
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        List<String> rows = new ArrayList<String>();
        for (NextTrain train : result.getNextTrains()) {
            // Train 12345 named "Express", arriving 07:05 on platform 3, becomes "12345
            // Express\n07:05  PF# 3".
            String row = train.gettrainno() + " " + train.getTrainName();
            // Without an arrival time the row keeps to one line, and any platform is added to that
            // line.
            if (train.getSta() != null) {
                row += "\n" + time.format(train.getSta());
            }
            // Platform 0 or below is left off the row.
            if (train.getPlatform_number() > 0) {
                row += "  PF# " + train.getPlatform_number();
            }
            rows.add(row);
        }
        ((ListView) root.findViewById(R.id.lvStationTrains)).setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Shows a message in place of the train list for the no-network and no-trains cases.
     */
    private void showMessage(String message) {
        TextView text = (TextView) root.findViewById(R.id.tvStationRouteMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
