package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.events.EventAlarmNotification;
import com.garmebex.in.mobile.R;

import java.util.List;
import java.util.Locale;

/**
 * Offline tracking's station list: the stations of the route the phone follows, those the train
 * has passed (before alarmIndex) greyed, the one it runs towards marked, each with its time of
 * the day (timeInMinutes) and its distance from the source. The fix's time (locationTimestamp)
 * is shown by the screen itself.
 */
public class TrainStatusAdapter extends RecyclerView.Adapter<TrainStatusAdapter.StationHolder> {

    private final List<EventAlarmNotification> stations;
    private final Context context;
    private final int alarmIndex;
    private final int currentTime;

    public TrainStatusAdapter(List<EventAlarmNotification> stations, Context context, int alarmIndex, int currentTime, long locationTimestamp) {
        this.stations = stations;
        this.context = context;
        this.alarmIndex = alarmIndex;
        this.currentTime = currentTime;
    }

    @Override
    public StationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_station, parent, false));
    }

    @Override
    public void onBindViewHolder(StationHolder holder, int position) {
        EventAlarmNotification station = stations.get(position);
        if (station.getStation() == null) {
            holder.name.setText("");
            holder.time.setText("");
            holder.distance.setText("");
            holder.status.setVisibility(View.GONE);
            return;
        }
        int minutes = (int) Double.parseDouble(station.getStation().timeInMinutes);
        holder.name.setText(station.getStation().stationName);
        holder.time.setText(String.format(Locale.ENGLISH, "%02d:%02d", (minutes / 60) % 24, minutes % 60));
        holder.distance.setText((int) station.getStation().distance + " km");
        int color = position < alarmIndex ? R.color.live_passed : position == alarmIndex ? R.color.live_toolbar : R.color.live_text;
        holder.name.setTextColor(ContextCompat.getColor(context, color));
        // The station the train runs towards: minutes left from the last station passed.
        holder.status.setVisibility(position == alarmIndex ? View.VISIBLE : View.GONE);
        if (position == alarmIndex) {
            holder.status.setText(context.getString(R.string.live_next_in, Math.max(0, minutes - currentTime)));
        }
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    static class StationHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView distance;
        final TextView status;

        StationHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvOfflineStation);
            time = (TextView) view.findViewById(R.id.tvOfflineTime);
            distance = (TextView) view.findViewById(R.id.tvOfflineDistance);
            status = (TextView) view.findViewById(R.id.tvOfflineStatus);
        }
    }
}
