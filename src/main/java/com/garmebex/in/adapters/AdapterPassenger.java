/*
 * Shows one row per passenger of a PNR: serial number, seat as booked, current status and
 * confirmation probability. The probability is replaced by "-" once the chart is prepared. Each
 * getView inflates a new row_pnr row instead of reusing convertView.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterPassenger extends ArrayAdapter<Passenger> {

    Context _context;
    int LayoutResourceId;
    List<Passenger> passengersList;
    TripEntity upcomingTripEntity;
    boolean chartPrepared;

    public AdapterPassenger(Context context, int LayoutResourceId, TripEntity upcomingTripEntity, List<Passenger> passengersList, boolean chartPrepared) {
        super(context, LayoutResourceId, passengersList);
        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        this.upcomingTripEntity = upcomingTripEntity;
        this.passengersList = passengersList;
        this.chartPrepared = chartPrepared;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((Activity) _context).getLayoutInflater().inflate(R.layout.row_pnr, parent, false);
        PassengerHolder passengerHolder;
        passengerHolder = new PassengerHolder();
        passengerHolder.serialNo = (TextView) row.findViewById(R.id.serialNo);
        passengerHolder.booking_status = (TextView) row.findViewById(R.id.booking_status);
        passengerHolder.current_status = (TextView) row.findViewById(R.id.current_status);
        passengerHolder.confirmation_probability = (TextView) row.findViewById(R.id.confirmation_probability);
        row.setTag(passengerHolder);
        Passenger currentPassengerData = this.passengersList.get(position);
        // Evaluated left to right as integer addition, then string concatenation, so position 0
        // shows "1".
        passengerHolder.serialNo.setText(position + 1 + "");

        // The log tag includes the position so each passenger's line can be told apart.
        DeBug.showLog("booking_status" + position, currentPassengerData.getSeat_number());
        passengerHolder.booking_status.setText(currentPassengerData.getSeat_number());

        DeBug.showLog("current_status", currentPassengerData.getStatus());
        passengerHolder.current_status.setText(currentPassengerData.getStatus());

        if (!chartPrepared) {
            // Prefixing "" makes this the string overload of setText, whatever type getCnf_prob
            // returns.
            passengerHolder.confirmation_probability.setText("" + currentPassengerData.getCnf_prob());
        } else
            passengerHolder.confirmation_probability.setText("-");
        return row;
    }

    static class PassengerHolder {
        TextView serialNo, booking_status, current_status, confirmation_probability;
    }
}
