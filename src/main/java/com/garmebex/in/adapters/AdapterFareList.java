/*
 * Shows one value per route entry: rows at or before the clicked position show a dash, and later
 * rows show the entry's sta_min minus the row index.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterFareList extends ArrayAdapter<TrainRoute> {

    Context context;
    int LayoutResourceId;
    List<TrainRoute> trainRoutesList;
    String From, To;
    int clicked_position;

    public AdapterFareList(Context context, int layoutResourceId, List<TrainRoute> object, String From,
                           String To, int clicked_position) {

        super(context, layoutResourceId, object);

        this.context = context;
        LayoutResourceId = layoutResourceId;
        trainRoutesList = object;
        this.From = From;
        this.To = To;
        this.clicked_position = clicked_position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; the context must be an Activity for the cast to
        // succeed.
        View view = ((Activity) context).getLayoutInflater().inflate(LayoutResourceId, parent, false);

        TimeTableHolder TimeTableHolder = new TimeTableHolder();
        TimeTableHolder.st_name = (TextView) view.findViewById(R.id.st_name);

        TrainRoute trainRoute = trainRoutesList.get(position);

        // Every row with an index up to and including clicked_position shows a dash, whatever its
        // data.
        if (clicked_position >= position) {

            TimeTableHolder.st_name.setText("-");
        } else {

            if (trainRoute.getSta_min() != null && !trainRoute.getSta_min().equals("")) {

                // Later rows parse sta_min as an integer and subtract the row index, so "30" at
                // row 5 shows 25. A non-numeric value throws NumberFormatException, and a null or
                // empty value shows a dash.
                TimeTableHolder.st_name.setText(String.valueOf(Integer.parseInt(trainRoute.getSta_min()) - position));
            } else {

                TimeTableHolder.st_name.setText("-");
            }
        }

        return view;
    }

    static class TimeTableHolder {

        public TextView st_name;

        RadioButton radioBtn;
    }

}
