/*
 * Reuses the shared city rows and sends a tap to onRecentCitySelected. Rows show in the order of
 * the list passed in, since nothing here sorts it.
 */
package com.garmebex.in.cab.cab_activity;

import android.app.Activity;

import java.util.List;

/**
 * The cities searched lately, the latest first.
 */
public class RecentCitiesAdapter extends CityRowsAdapter {

    public interface RecentCityClickListener {
        void onRecentCitySelected(String city);
    }

    private final RecentCityClickListener listener;

    public RecentCitiesAdapter(Activity activity, List<String> cities, RecentCityClickListener listener) {
        super(activity, cities);
        this.listener = listener;
    }

    @Override
    void picked(String city) {
        listener.onRecentCitySelected(city);
    }
}
