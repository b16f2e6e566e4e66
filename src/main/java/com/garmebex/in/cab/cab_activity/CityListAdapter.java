/*
 * Shows the same rows as the other city lists, but a tap reports through onPopularCitySelected, so
 * the screen can tell a popular pick from the other picks.
 */
package com.garmebex.in.cab.cab_activity;

import android.app.Activity;

import java.util.List;

/**
 * The popular cities.
 */
public class CityListAdapter extends CityRowsAdapter {

    public interface PopularCityClickListener {
        void onPopularCitySelected(String city);
    }

    private final PopularCityClickListener listener;

    public CityListAdapter(Activity activity, List<String> cities, PopularCityClickListener listener) {
        super(activity, cities);
        this.listener = listener;
    }

    @Override
    void picked(String city) {
        listener.onPopularCitySelected(city);
    }
}
