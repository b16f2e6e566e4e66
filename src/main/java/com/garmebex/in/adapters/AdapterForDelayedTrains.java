/*
 * Lists related trains with their delay, recycling rows through a holder stored in each row's tag.
 * The delay text is empty when there is no data, 0 when the train is on time, or a minute count
 * that timeConvert turns into hours and minutes. Each of the three cases gets its own text colour.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.entities.RelatedTrains;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterForDelayedTrains extends ArrayAdapter<RelatedTrains> {

    int LayoutResourceId;
    Context _context;
    List<RelatedTrains> trains_list;

    public AdapterForDelayedTrains(Context context, int LayoutResourceId, List<RelatedTrains> trains_list) {
        super(context, LayoutResourceId, trains_list);
        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        // Keeps its own copy, so changes to the caller's list after construction are not seen by
        // getCount or getView.
        this.trains_list = new ArrayList<RelatedTrains>(trains_list);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return trains_list.size();
    }

    //Convert minutes into hours and minutes
    public String timeConvert(int time) {

        String mints = "", hours = "";

        // Integer division and remainder split the minutes. For example, 135 gives "2h:" and "15m
        // late", so the result is "2h:15m late", and 45 gives "0h:45m late".
        hours = (time / 60) + "h:";

        mints = (time % 60) + "m late";

        return (hours) + (mints);

    }

    @Override
    public View getView(int position, View view, ViewGroup parents) {
        View row = view;
        TimeTableHolder holder;


        if (row == null) {
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

            row = inflater.inflate(LayoutResourceId, parents, false);

            holder = new TimeTableHolder();
            holder.txttrainname = (TextView) row.findViewById(R.id.trainname_etx);
            holder.txtdelay = (TextView) row.findViewById(R.id.delay_txtvw);
            row.setTag(holder);

        } else {
            holder = (TimeTableHolder) row.getTag();
        }

        RelatedTrains trains = trains_list.get(position);
        holder.txttrainname.setText(trains.getTrainNumber() + "- " + trains.getTrainName());


        // An empty string means no delay data. Any other text must be a whole number, or parseInt
        // throws NumberFormatException.
        if (!(trains.getDelay().equals(""))) {

            int delay = Integer.parseInt(trains.getDelay());

            if (delay == 0) {
                holder.txtdelay.setText("On Time");
                holder.txtdelay.setTextColor(_context.getResources().getColor(R.color.green));
            } else {
                holder.txtdelay.setText(timeConvert(delay));
                holder.txtdelay.setTextColor(Color.RED);
            }
        } else {
            holder.txtdelay.setText("Not Available");
            holder.txtdelay.setTextColor(_context.getResources().getColor(R.color.light_blue));
        }


        return row;


    }


    public String ChangeFormat(Date time) {

        // The pattern H:mm gives a 24-hour hour without zero padding, for example 9:05 or 21:30.
        SimpleDateFormat formater = new SimpleDateFormat("H:mm");

        String strtime = formater.format(time);

        return strtime;

    }

    class TimeTableHolder {
        TextView txttrainname, txtdelay;
    }

}
