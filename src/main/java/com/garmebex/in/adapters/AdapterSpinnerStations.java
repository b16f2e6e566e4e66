/*
 * Spinner adapter that shows the station name of each Stoppage, building the same row for the
 * closed spinner and its dropdown. getCount reports one item fewer than the list holds, so the
 * spinner requests positions only up to the second-to-last stoppage.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Stoppage;

import java.util.List;

public class AdapterSpinnerStations extends ArrayAdapter<Stoppage>
{

    private final Context mContext;
    private final List<Stoppage> stoppageList;
    private final LayoutInflater inflater;

    public AdapterSpinnerStations(Context context, int textViewResourceId, List<Stoppage> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        stoppageList = objects;
        inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // the last stoppage is not offered for selection
    @Override
    public int getCount() {
        // With five stoppages the count is 4, so positions 0 to 3 are offered; an empty list stays
        // at 0 instead of going negative.
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call; convertView is not reused.
        View rowView= inflater.inflate(R.layout.adapter_spinner_stations, parent, false);
        TextView stationName = (TextView) rowView.findViewById(R.id.txt_station_name);
        stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stationName.setText(stoppageList.get(position).getStationName());
        return rowView;
    }

}
