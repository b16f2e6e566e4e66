/*
 * Shows the stops of a route in a list or spinner, one row per stop, using a row layout the caller
 * chooses; the row's txtStationName text gets the station's name followed by its code in brackets.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The stations of a train's route for a pick list, each as "Name (CODE)".
 */
public class AdapterTrainRouteDialog extends ArrayAdapter<TrainRoute> {

    private final Context _context;
    private final int layoutResourceId;
    private final List<TrainRoute> routes;

    public AdapterTrainRouteDialog(Context context, int layoutResourceId, List<TrainRoute> routes) {
        super(context, layoutResourceId, routes);
        this._context = context;
        this.layoutResourceId = layoutResourceId;
        this.routes = routes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, because its inflater is reached through a cast. A
        // recycled row is reused as it is, and only its text is rewritten.
        View row = convertView != null ? convertView : ((Activity) _context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        // A stop named Agra Cantt with code AGC shows as "Agra Cantt (AGC)".
        TrainRoute route = routes.get(position);
        ((TextView) row.findViewById(R.id.txtStationName)).setText(route.getStation_name() + " (" + route.getStation_code() + ")");
        return row;
    }
}
