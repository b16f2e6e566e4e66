package com.garmebex.in.fragments;

import android.net.Uri;

import com.garmebex.in.common.ServerConfig;

/**
 * The alerts of one station, given as "VENUE_NAME" ("[NDLS]"), for the nearest-station card.
 */
public class StationAlertsFragment extends AlertListFragment<Object> {

    @Override
    protected String alertsUrl() {
        return String.format(ServerConfig.URL_SEARCH_FAV_STN(), 0, PAGE_SIZE, Uri.encode(getArguments().getString("VENUE_NAME")), lat, lng);
    }
}
