/*
 * Binds each city name into a TextView row and attaches a click listener that hands the city to
 * the abstract picked method. Each subclass implements picked to call its own listener interface.
 */
package com.garmebex.in.cab.cab_activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Cities one a row; a tap picks the city. The city pickers' lists (all, popular, recent) differ
 * only in whom they tell.
 */
abstract class CityRowsAdapter extends RecyclerView.Adapter<CityRowsAdapter.ViewHolder> {

    /**
     * The activity is used only for its layout inflater when rows are created.
     */
    private final Activity activity;
    /**
     * The list is kept by reference, so changes to the caller's list show after a notify call; a
     * null list counts as empty.
     */
    private final List<String> cities;

    CityRowsAdapter(Activity activity, List<String> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    abstract void picked(String city);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, as this cast assumes.
        return new ViewHolder((TextView) activity.getLayoutInflater().inflate(R.layout.row_cab_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String city = cities.get(position);
        holder.name.setText(city);
        // The listener is set again on each bind, because a recycled row would otherwise report
        // the city it showed before.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
