/*
 * Spinner adapter that shows each upcoming stop as "Name (CODE)". getDropDownView delegates to
 * getView, so dropdown rows look the same as the selected row. Each call inflates a new row from
 * the layout id given to the constructor and does not reuse convertView. The context must be an
 * Activity for the inflater cast.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;

import java.util.List;

public class AdapterOnTheGoDialog extends ArrayAdapter<UpcomingStop> {

    Context _context;
    int LayoutResourceId;
    List<UpcomingStop> upcomingStopsList;

    Boolean loadDetailsView;

    public AdapterOnTheGoDialog(Context context, int LayoutResourceId, List<UpcomingStop> upcomingStopsList) {
        super(context, LayoutResourceId, upcomingStopsList);
        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        this.upcomingStopsList = upcomingStopsList;
    }


    /**
     * Splits minutes into whole hours and the remainder: 135 gives "2h:15m late", and 65 gives
     * "1h:5m late", because minutes are not zero-padded.
     */
    public String timeConvert(int mins) {
        String hour = (mins / 60) + "h";
        String min = ":" + (mins % 60) + "m late";
        return hour + min;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((Activity) _context).getLayoutInflater().inflate(this.LayoutResourceId, parent, false);
        TimeTableHolder timeTableHolder;
        timeTableHolder = new TimeTableHolder();
        timeTableHolder.txtStationName = (TextView) row.findViewById(R.id.txtStationName);
        row.setTag(timeTableHolder);

        UpcomingStop currentUpcomingStop = this.upcomingStopsList.get(position);

        // For example, name "Howrah" and code "HWH" show as "Howrah (HWH)".
        timeTableHolder.txtStationName.setText(currentUpcomingStop.getStationName() + " (" + currentUpcomingStop.getStationCode() + ")");

        return row;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getView(position, cnvtView, prnt);
    }

    static class TimeTableHolder {
        TextView txtStationName, txtStationStatus, txtStationETA;

    }

}
