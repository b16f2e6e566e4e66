/*
 * Fills two spinners with the stations of the tab's local lines. On search, it checks the picked
 * pair and the network before opening the route's screen. The station list and the intent come
 * from two overridable hooks, stations and routeIntent. The click handler indexes the same list
 * that filled the spinners.
 */
package com.garmebex.in.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.garmebex.in.activities.LocalTrainsCardActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.Station;
import com.garmebex.in.mobile.BaseTabFragment;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Locals tab of a city: pick the from and to stations of the city's local lines and open the
 * route's cards (next trains, events, alerts). The metro tab differs only in its stations and
 * the screen it opens.
 */
public class LocalFragment extends BaseTabFragment {

    private Spinner fromSpinner, toSpinner;

    /** The stations of this tab's lines. */
    protected List<Station> stations() {
        // Null when the tab has no city data; onCreateView treats that as an empty station list.
        return commonEntity == null ? null : commonEntity.getLocalStationsList();
    }

    /** The route cards of the picked stations. */
    protected Intent routeIntent(String city, Station from, Station to) {
        // Copies the city and the code and name of both ends into the extra sent under
        // "localRouteData".
        LocalRouteData routeData = new LocalRouteData();
        routeData.setCity(city);
        routeData.setFrom_Station_Code(from.getCode());
        routeData.setFrom_Station_Name(from.getName());
        routeData.setTo_Station_Code(to.getCode());
        routeData.setTo_Station_Name(to.getName());
        Intent intent = new Intent(getActivity(), LocalTrainsCardActivity.class);
        intent.putExtra("localRouteData", routeData);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_local_metro_tab, container, false);
        fromSpinner = (Spinner) root.findViewById(R.id.spinner_from_station);
        toSpinner = (Spinner) root.findViewById(R.id.spinner_to_station);
        // Captured by the click handler. Spinner positions match its indices because the names are
        // built from it in order.
        final List<Station> stations = stations() == null ? new ArrayList<Station>() : stations();
        List<String> names = new ArrayList<String>();
        for (Station station : stations) {
            names.add(station.getName() + " (" + station.getCode() + ")");
        }
        fromSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
        toSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
        // Preselects the second station so the default pair is not one station twice. With a
        // single station both spinners stay on it and the search refuses.
        if (names.size() > 1) {
            toSpinner.setSelection(1);
        }
        ((Button) root.findViewById(R.id.btn_search_trains)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int from = fromSpinner.getSelectedItemPosition();
                int to = toSpinner.getSelectedItemPosition();
                // A negative position means the spinner has no items. That case and an identical
                // pair both give the same-station message.
                if (from < 0 || to < 0 || from == to) {
                    CustomCrouton.make(getActivity(), getString(R.string.str_same_station), R.color.angry_red);
                } else if (!CommonUtility.isNetworkAvailable(getActivity())) {
                    CustomCrouton.make(getActivity(), getString(R.string.internet_connection), R.color.angry_red);
                } else {
                    startActivity(routeIntent(commonEntity.getCity(), stations.get(from), stations.get(to)));
                }
            }
        });
        return root;
    }
}
