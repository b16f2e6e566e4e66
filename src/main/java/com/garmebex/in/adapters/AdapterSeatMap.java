/*
 * Shows each string of the list as one row, putting the text into the trainname_txtvw view of the
 * row_related_trains layout.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterSeatMap extends ArrayAdapter<String> {

    Context _context;
    int LayoutResourceId;
    List<String> list;
    LayoutInflater inflater;

    public AdapterSeatMap(Context context, int resource, List<String> objects) {
        super(context, resource, objects);

        this.LayoutResourceId = resource;
        _context = context;
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call through the Activity's inflater and ignores
        // convertView, so the context must be an Activity or the cast throws ClassCastException.
        View row = ((Activity) _context).getLayoutInflater().inflate(R.layout.row_related_trains, parent, false);
        SeatMapHolder holder = new SeatMapHolder();
        holder.txtStationName = (TextView) row.findViewById(R.id.trainname_txtvw);

        holder.txtStationName.setText(list.get(position));
        // The holder is attached as the row's tag; nothing in this adapter reads it back.
        row.setTag(holder);
        return row;
    }

    static class SeatMapHolder {
        TextView txtStationName;
    }
}
