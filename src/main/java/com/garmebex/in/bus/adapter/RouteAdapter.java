/*
 * Binds each BusRouteEntity, in list order, to a row that shows its cities joined by an arrow
 * string, plus its bus type and duration text as given. A tap on the row goes to the
 * RouteClickListener, and nothing is formatted or computed here.
 */
package com.garmebex.in.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BusRouteEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Recommended bus routes, one row each (cities, bus type, duration); a tap hands the route to the
 * listener.
 */
public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {

    public interface RouteClickListener {
        void onRouteSelected(BusRouteEntity route);
    }

    private final Context context;
    private final List<BusRouteEntity> routes;
    private final RouteClickListener listener;

    public RouteAdapter(Context context, List<BusRouteEntity> routes, RouteClickListener listener) {
        this.context = context;
        this.routes = routes;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_bus_route_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so this bind's click listener captures this row's route. Setting a new listener on
        // each bind keeps a recycled row from reporting a route it showed earlier.
        final BusRouteEntity route = routes.get(position);
        // The source and destination names are joined by the arrow string resource, with a space
        // on each side.
        holder.cities.setText(route.getSourceCityName() + " " + context.getString(R.string.str_right_arrow) + " " + route.getDestinationCityName());
        holder.info.setText(route.getBusType());
        holder.duration.setText(route.getDuration());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRouteSelected(route);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return routes == null ? 0 : routes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView cities, info, duration;

        ViewHolder(View view) {
            super(view);
            cities = (TextView) view.findViewById(R.id.tvFromCityToCity);
            info = (TextView) view.findViewById(R.id.tvInfoRoute);
            duration = (TextView) view.findViewById(R.id.tvTripDuration);
        }
    }
}
