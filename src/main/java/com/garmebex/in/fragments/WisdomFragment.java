/*
 * Lists the updates travellers left for a station, fetched from a URL built from the station code
 * in the arguments. It then selects the update whose id was passed, so that row comes into view.
 * newInstance fills the arguments both overrides read.
 */
package com.garmebex.in.fragments;

import android.os.Bundle;
import android.widget.ListView;

import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.Wisdom;

import java.util.List;

/**
 * The updates that travellers left for a station (rail wisdom); the one whose id is given comes
 * into view first.
 */
public class WisdomFragment extends AlertListFragment<Object> {

    public static WisdomFragment newInstance(String stationCode, String stationName, int wisdomId) {
        WisdomFragment fragment = new WisdomFragment();
        Bundle args = new Bundle();
        args.putString("STATION_CODE", stationCode);
        args.putString("STATION_NAME", stationName);
        // The id of the update to bring into view once the list is shown.
        args.putInt("messageId", wisdomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String alertsUrl() {
        String stationCode = getArguments() == null ? null : getArguments().getString("STATION_CODE");
        // The station code fills the placeholder in URL_USER_RELATED_WISDOMS. Missing arguments or
        // a missing code give null.
        return stationCode == null ? null : String.format(ServerConfig.URL_USER_RELATED_WISDOMS(), stationCode);
    }

    @Override
    protected void shown(ListView list, List<Wisdom> wisdoms) {
        // Every match moves the selection, so with repeated ids the last one wins; with no match
        // the selection is left unchanged.
        for (int i = 0; i < wisdoms.size(); i++) {
            if (wisdoms.get(i).getWisdomID() == getArguments().getInt("messageId")) {
                list.setSelection(i);
            }
        }
    }
}
