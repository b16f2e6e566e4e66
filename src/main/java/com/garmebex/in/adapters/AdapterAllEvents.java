/*
 * Lists events per station, showing each EventEntity's station name and its getEventLocation value
 * in two text views. Rows are recycled through a holder kept in the view tag.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.localtrains.EventEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterAllEvents extends ArrayAdapter<EventEntity> {
    
    Context _context;
    int LayoutResourceId;
    List<EventEntity> eventEntities;
    
    public AdapterAllEvents(Context context, int layoutResourceId, List<EventEntity> eventEntities) {
        super(context, layoutResourceId, eventEntities);
        LayoutResourceId = layoutResourceId;
        _context = context;
        this.eventEntities = eventEntities;
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TimeTableHolder holder;
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            row = inflater.inflate(LayoutResourceId, parent, false);
            holder = new TimeTableHolder();
            
            holder.station_name = (TextView) row.findViewById(R.id.station_name);
            holder.number_of_event_at_station = (TextView) row.findViewById(R.id.number_of_event_at_station);
            row.setTag(holder);
        } else {
            holder = (TimeTableHolder) row.getTag();
        }
        
        EventEntity eventEntity = eventEntities.get(position);
        
        holder.station_name.setText(eventEntity.getStationName());
        // Concatenating with "" turns the value into a String, so setText treats it as display
        // text whatever type getEventLocation returns.
        holder.number_of_event_at_station.setText("" + eventEntity.getEventLocation());
        
        return row;
    }
    
    
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class TimeTableHolder {
        TextView station_name;
        TextView number_of_event_at_station;
    }
    
}
