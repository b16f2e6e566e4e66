/*
 * Builds spinner rows from a list of maps. Each row shows an on or off radio image chosen by the
 * map's "checked" entry, and shows the map's "number" entry as its text.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.List;

public class AdapterForCommonSpinner extends ArrayAdapter<HashMap<String, Object>> {

    List<HashMap<String, Object>> coachMatrixList;
    Context context;
    int LayoutResourceId;

    public AdapterForCommonSpinner (Context ctx, int layoutToBeInflated, List<HashMap<String, Object>> coachMatrixList) {

        super(ctx, layoutToBeInflated, coachMatrixList);
        this.context = ctx;
        this.LayoutResourceId = layoutToBeInflated;
        this.coachMatrixList = coachMatrixList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; the context must be an Activity for the cast to
        // work.
        View view = ((Activity) context).getLayoutInflater().inflate(LayoutResourceId, parent, false);

        TimeTableHolder timeTableHolder = new TimeTableHolder();

        timeTableHolder.radio_button = (ImageView) view.findViewById(R.id.radio_button);
        timeTableHolder.st_name = (TextView) view.findViewById(R.id.st_name);

        HashMap<String, Object> hashMap = coachMatrixList.get(position);

        // The "checked" entry must be a Boolean. If it is missing, unboxing null throws
        // NullPointerException.
        if ((Boolean) hashMap.get("checked")) {

            timeTableHolder.radio_button.setImageResource(R.drawable.radio_button_on);
        } else {

            timeTableHolder.radio_button.setImageResource(R.drawable.radio_button_off);
        }

        // Concatenating with an empty string turns any value into text, and a missing "number" key
        // shows as "null".
        timeTableHolder.st_name.setText("" + hashMap.get("number"));

        return view;
    }

    static class TimeTableHolder {

        public TextView st_name;
        RadioButton radioBtn;
        ImageView radio_button;

    }

}
