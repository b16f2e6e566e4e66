/*
 * Offers two ways into alerts: a typed search, and a list of recommendations with the
 * delayed-trains entry first, then the favourites read from the local database. A typed code or a
 * picked favourite becomes a bracketed venue that openAlerts hands to EndlessWisdomsActivity as a
 * search; the delayed-trains entry opens ShowDelayedTrainsActivity instead.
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

import com.garmebex.in.activities.EndlessWisdomsActivity;
import com.garmebex.in.activities.ShowDelayedTrainsActivity;
import com.garmebex.in.adapters.AdapterAddRecomendations;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert search: the alerts of a station or train typed in (a code, as "[NDLS]", or a name), or of
 * one of the user's favourites, and the report of the trains running late.
 */
public class AlertSearchFragment extends Fragment {

    /** The recommendation that opens the delayed-trains report. */
    private static final String DELAYED_TRAINS = "Top Delayed Trains";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_alert_search, container, false);
        final EditText search = (EditText) root.findViewById(R.id.etAlertSearch);
        root.findViewById(R.id.btnAlertSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = search.getText().toString().trim();
                if (typed.length() > 0) {
                    // Text with a bracket or a space passes as typed; a bare code is upper-cased
                    // and bracketed, so "ndls" becomes "[NDLS]".
                    openAlerts(typed.contains("[") || typed.contains(" ") ? typed : "[" + typed.toUpperCase() + "]");
                }
            }
        });

        final List<String> recommendations = new ArrayList<String>();
        recommendations.add(DELAYED_TRAINS);
        // Favourites of types 2 and 4 only; each is expected to hold a bracketed code, which the
        // click handler cuts out.
        recommendations.addAll(new DBAdapter(getActivity()).getFavorites("select FavoriteText from Favorites where FavoriteType in (2, 4)"));
        ListView list = (ListView) root.findViewById(R.id.lvAlertRecommendations);
        list.setAdapter(new AdapterAddRecomendations(getActivity(), R.layout.row_favorite, recommendations));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String picked = recommendations.get(position);
                if (picked.equals(DELAYED_TRAINS)) {
                    startActivity(new Intent(getActivity(), ShowDelayedTrainsActivity.class));
                } else {
                    // Keeps the brackets: for "New Delhi [NDLS]" the substring runs from the "["
                    // to one past the "]", giving "[NDLS]".
                    openAlerts(picked.substring(picked.indexOf("["), picked.indexOf("]") + 1));
                }
            }
        });
        return root;
    }

    private void openAlerts(String venue) {
        Intent alerts = new Intent(getActivity(), EndlessWisdomsActivity.class);
        // The type travels as the enum's ordinal, so the receiving activity must map it back using
        // the same enum order.
        alerts.putExtra("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.search_url.ordinal());
        alerts.putExtra("VENUE_NAME", venue);
        startActivity(alerts);
    }
}
