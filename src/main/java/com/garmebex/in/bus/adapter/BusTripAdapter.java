/*
 * Binds each AvailableTrip in the given list, in list order, to a row and sends a tap on the whole
 * row to the BusTripCallback the caller passes in. The list is read live at bind time, so the rows
 * follow whatever the caller's list holds when they are bound.
 */
package com.garmebex.in.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The buses of a search, one row each (operator, type, departure and arrival, duration, seats
 * left, fare); a tap hands the bus to the callback.
 */
public class BusTripAdapter extends RecyclerView.Adapter<BusTripAdapter.ViewHolder> {

    public interface BusTripCallback {
        void onBusTripSelected(AvailableTrip availableTrip);
    }

    private final Context context;
    private final List<AvailableTrip> trips;
    private final BusTripCallback callback;

    public BusTripAdapter(Context context, List<AvailableTrip> trips, BusTripCallback callback) {
        this.context = context;
        this.trips = trips;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_bus_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener made below captures this row's trip. The listener is
        // replaced on each bind, so a recycled row never reports a trip it showed earlier.
        final AvailableTrip trip = trips.get(position);
        holder.travels.setText(trip.getTravels());
        holder.busType.setText(trip.getBusType());
        holder.times.setText(trip.getDepartureTime() + " - " + trip.getArrivalTime());
        // The duration arrives as minutes in text. Null or "NA" shows "NA"; any other value is
        // parsed and formatted by CommonDateTimeUtility.getTimeFromMinutesBus.
        String duration = "NA";
        if (trip.getDurationTime() != null && !trip.getDurationTime().equals("NA")) {
            duration = CommonDateTimeUtility.getTimeFromMinutesBus(Integer.parseInt(trip.getDurationTime()));
        }
        holder.duration.setText(duration);
        holder.seats.setText(context.getResources().getString(R.string.str_seats_left, trip.getAvailableSeats()));
        // The fare is rounded to whole units with no decimals, e.g. 549.5 shows as 550 after the
        // rupee sign.
        holder.fare.setText(context.getResources().getString(R.string.rupee_sign) + " " + String.format("%.0f", trip.getFare()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBusTripSelected(trip);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return trips == null ? 0 : trips.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView travels, busType, times, duration, seats, fare;

        ViewHolder(View view) {
            super(view);
            travels = (TextView) view.findViewById(R.id.tvTravels);
            busType = (TextView) view.findViewById(R.id.tvBusType);
            times = (TextView) view.findViewById(R.id.tvBusTimes);
            duration = (TextView) view.findViewById(R.id.tvTripDuration);
            seats = (TextView) view.findViewById(R.id.tvSeatsLeft);
            fare = (TextView) view.findViewById(R.id.tvBusFare);
        }
    }
}
