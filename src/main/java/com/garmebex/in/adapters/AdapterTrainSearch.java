package com.garmebex.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The suggestions of a train (or station) search box, one "number - name" text a row, in the
 * row layout the caller names.
 */
public class AdapterTrainSearch extends ArrayAdapter<String> {

    private final int layoutResourceId;

    public AdapterTrainSearch(Context context, int resourceId, List<String> list) {
        super(context, resourceId, list);
        this.layoutResourceId = resourceId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(com.garmebex.in.mobile.R.id.txtTrainName);
        text.setText(getItem(position));
        return convertView;
    }
}
