/*
 * Binds metro route stops to RecyclerView rows, each showing the station name, the route type with
 * elevation, and the arrival time in 12-hour text. Rows are inflated from row_metro_time_table and
 * filled by position from the list. A null list counts as empty, and getItem then returns null.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.entities.MetroRoute;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterMetroTimeTable extends RecyclerView.Adapter<AdapterMetroTimeTable.MetroStationRowHolder> {

    private final List<MetroRoute> metroRouteList;
    private Context context;

    public AdapterMetroTimeTable(Context context, List<MetroRoute> metroRouteList) {
        this.context = context;
        this.metroRouteList = metroRouteList;
    }


    @Override
    public MetroStationRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_metro_time_table, viewGroup, false);
        return new MetroStationRowHolder(view);
    }

    // inflate values to viewHolder(widget)
    @Override
    public void onBindViewHolder(MetroStationRowHolder holder, int position) {
        MetroRoute metroRoute = metroRouteList.get(position);
        holder.stn_name.setText(metroRoute.getStationname());
        // Shown as the route type, a slash, then the elevation.
        holder.line_txtVw.setText(metroRoute.getRouteType() + " / " + metroRoute.getElevation());
        // getSta is turned into 12-hour time by CommonDateTimeUtility, so its expected input
        // format is whatever that utility accepts.
        holder.time_txtVw.setText(CommonDateTimeUtility.getTimeInTwelveHourFormat(metroRoute.getSta()));
    }

    @Override
    public int getItemCount() {
        return (null != metroRouteList ? metroRouteList.size() : 0);
    }

    public MetroRoute getItem(int position) {
        // With a non-null list, a position outside the list throws, as List.get does.
        return metroRouteList != null ? metroRouteList.get(position) : null;
    }

    class MetroStationRowHolder extends RecyclerView.ViewHolder {

        TextView stn_name, line_txtVw, time_txtVw;

        private MetroStationRowHolder(View view) {
            super(view);

            stn_name = (TextView) view.findViewById(R.id.stn_name);
            line_txtVw = (TextView) view.findViewById(R.id.line_txtVw);
            time_txtVw = (TextView) view.findViewById(R.id.time_txtVw);
        }
    }
}
