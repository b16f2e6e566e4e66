/*
 * Keeps the chosen duration as a string in selected. Every bind compares its hour with selected to
 * choose white text on the selected background or primary text on the unselected one. A tap
 * updates selected, redraws all rows so the old choice loses its mark, and then calls
 * onHourSelected on the context, which must be an ActivityShortStayListing.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.hotel.hotel_activity.ActivityShortStayListing;
import com.garmebex.in.mobile.R;

/**
 * The durations a short stay can be booked for, in a row; the asked one is marked, and a tap asks the listing
 * for the hotels of that duration.
 */
public class HourListAdapter extends RecyclerView.Adapter<HourListAdapter.HourHolder> {

    private final Context context;
    private final String[] hours;
    /**
     * Starts as the duration passed in. If it matches none of the hours, no row is marked until
     * the user taps one.
     */
    private String selected;

    public HourListAdapter(Context context, String[] hours, String duration) {
        this.context = context;
        this.hours = hours;
        this.selected = duration;
    }

    @Override
    public HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourHolder(LayoutInflater.from(context).inflate(R.layout.row_short_stay_hour, parent, false));
    }

    @Override
    public void onBindViewHolder(HourHolder holder, final int position) {
        final String hour = hours[position];
        // A plain string comparison, so "3" and "03" do not match.
        boolean isSelected = hour.equals(selected);
        // The stored value is the bare string and the suffix is added only for display, so "3"
        // shows as "3 Hrs".
        holder.hourText.setText(hour + " Hrs");
        holder.hourText.setTextColor(isSelected ? Color.WHITE : context.getResources().getColor(R.color.primary_text));
        holder.hourText.setBackgroundResource(isSelected ? R.drawable.start_filter_selected : R.drawable.start_filter_unselected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = hour;
                // A full refresh is needed because both the newly selected row and the previously
                // selected one must be redrawn.
                notifyDataSetChanged();
                ((ActivityShortStayListing) context).onHourSelected(position, hour);
            }
        });
    }

    @Override
    public int getItemCount() {
        // hours must not be null; unlike the other adapters, there is no null check here.
        return hours.length;
    }

    static class HourHolder extends RecyclerView.ViewHolder {
        final TextView hourText;

        HourHolder(View view) {
            super(view);
            hourText = (TextView) view.findViewById(R.id.tvShortStayHour);
        }
    }
}
