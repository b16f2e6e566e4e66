/*
 * Sends taps on the shared city rows to a CityClickListener. The listener must not be null,
 * because picked calls it without a check.
 */
package com.garmebex.in.cab.cab_activity;

import android.app.Activity;

import java.util.List;

/**
 * The cities served, or those matching the typed text.
 */
public class CityAdapter extends CityRowsAdapter {

    public interface CityClickListener {
        void onCitySelected(String city);
    }

    private final CityClickListener listener;

    public CityAdapter(Activity activity, List<String> cities, CityClickListener listener) {
        super(activity, cities);
        this.listener = listener;
    }

    @Override
    void picked(String city) {
        listener.onCitySelected(city);
    }
}
