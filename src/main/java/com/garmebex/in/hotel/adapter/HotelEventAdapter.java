/*
 * Binds the name, city and date of each HotelEvent into one row. The date is reformatted from its
 * stored pattern to day and short month. A tap reports the event to the context, which is cast to
 * HotelEventClickListener, so the creating screen must implement that interface.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.hotel.hotel_entity.event.HotelEvent;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The suggested events of a month, one row each (name, city, date); a tap hands the event to the screen, which
 * implements HotelEventClickListener.
 */
public class HotelEventAdapter extends RecyclerView.Adapter<HotelEventAdapter.EventHolder> {

    private final Context context;
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private final List<HotelEvent> events;

    public HotelEventAdapter(Context context, List<HotelEvent> events) {
        this.context = context;
        this.events = events;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolder(LayoutInflater.from(context).inflate(R.layout.row_hotel_event, parent, false));
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        final HotelEvent event = events.get(position);
        holder.nameText.setText(event.getName());
        holder.cityText.setText(event.getCityName());
        // CommonUtility.getFormattedDate parses and formats the date. The stored value must match
        // the pattern with a literal T between date and time, and the output keeps only the day
        // number and short month name.
        holder.dateText.setText(CommonUtility.getFormattedDate(event.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM"));
        // A new listener is set on every bind so a recycled row reports its current event. The
        // cast of context happens only on a tap, so a context that does not implement the
        // interface fails only then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HotelEventClickListener) context).onHotelEventSelected(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return events == null ? 0 : events.size();
    }

    /**
     * Implemented by the screen that creates the adapter, not passed in as an argument.
     */
    public interface HotelEventClickListener {
        void onHotelEventSelected(HotelEvent hotelEvent);
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView cityText;
        final TextView dateText;

        EventHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvEventName);
            cityText = (TextView) view.findViewById(R.id.tvEventCity);
            dateText = (TextView) view.findViewById(R.id.tvEventDate);
        }
    }
}
