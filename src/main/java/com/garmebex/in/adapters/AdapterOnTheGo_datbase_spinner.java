/*
 * Spinner adapter over plain strings. Each row is inflated fresh from row_on_the_go_dialog,
 * whatever layout id was passed to the constructor, and convertView is not reused. An empty-string
 * entry hides the text and shows the row's other view instead. The context must be an Activity for
 * the inflater cast.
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

public class AdapterOnTheGo_datbase_spinner extends ArrayAdapter<String> {

    Context _context;
    int LayoutResourceId;
    List<String> list;
    LayoutInflater inflater;

    public AdapterOnTheGo_datbase_spinner(Context context, int LayoutResourceId, List<String> list) {
        super(context, LayoutResourceId, list);
        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((Activity) _context).getLayoutInflater().inflate(R.layout.row_on_the_go_dialog, parent, false);
        TimeTableHolder timeTableHolder;
        timeTableHolder = new TimeTableHolder();
        timeTableHolder.txtStationName = (TextView) row.findViewById(R.id.txtStationName);
        timeTableHolder.view= row.findViewById(R.id.view);
        timeTableHolder.txtStationName.setText(list.get(position));
        // Entries must be non-null because equals is called on them. For "", the text is still set
        // before it is hidden, so the row shows only the extra view.
        if(list.get(position).equals(""))
        {
            timeTableHolder.view.setVisibility(View.VISIBLE);
            timeTableHolder.txtStationName.setVisibility(View.GONE);
        }
        row.setTag(timeTableHolder);
        return row;
    }

    static class TimeTableHolder {
        TextView txtStationName;
        View view;

    }

}
