/*
 * Lists the trains between two stations. Each row shows the number and name, the from and to times
 * with the station names, the run days, and a compare box. Ticks are stored on the
 * TrainBetweenStation objects themselves, so they survive row recycling and selectedCount can
 * count them across the whole list.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;

import java.util.ArrayList;
import java.util.List;

/**
 * The trains between two stations with a tick box each, for choosing up to three trains whose
 * seat availability to compare. The ticks are kept in the trains' selected flags.
 */
public class AdapterTrainBetweenStation extends ArrayAdapter<TrainBetweenStation> {

    /** The most trains that can be compared at once. */
    static final int MAX_SELECTED = 3;

    /**
     * A new list holding the same train objects as the constructor argument. The rows and the
     * count read this list, while the ArrayAdapter base keeps the list it was given.
     */
    public ArrayList<TrainBetweenStation> trainBetweenStations;
    private final int layoutResourceId;
    private final String from, to;

    public AdapterTrainBetweenStation(Activity context, int layoutResourceId, List<TrainBetweenStation> trains, String from, String to) {
        super(context, layoutResourceId, trains);
        this.trainBetweenStations = new ArrayList<TrainBetweenStation>(trains);
        this.layoutResourceId = layoutResourceId;
        this.from = from;
        this.to = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
        final TrainBetweenStation train = trainBetweenStations.get(position);
        ((TextView) row.findViewById(R.id.tvTrainNumberName)).setText(train.getTrainNumber() + " - " + train.getTrainName());
        ((TextView) row.findViewById(R.id.tvTrainTimes)).setText(from + " " + train.getFromStd() + "  \u2794  " + to + " " + train.getToSta());
        ((TextView) row.findViewById(R.id.tvRunDays)).setText(train.getRunDaysString(train.getRunDays()));
        final CheckBox compareBox = (CheckBox) row.findViewById(R.id.cbCompare);
        // Removes any change listener before setChecked, so setting the recycled box to this
        // train's flag triggers nothing.
        compareBox.setOnCheckedChangeListener(null);
        compareBox.setChecked(train.getSelected());
        compareBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled. Ticking a fourth train
                // while three are flagged passes the check, so the box is unticked again and the
                // flag stays false. Unticking always goes through.
                if (compareBox.isChecked() && selectedCount() >= MAX_SELECTED) {
                    compareBox.setChecked(false);
                    Toast.makeText(getContext(), getContext().getString(R.string.max_three), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag follows the box only after the limit check.
                train.setSelected(compareBox.isChecked());
            }
        });
        return row;
    }

    /**
     * Counts flagged trains across every train in the list, not just the visible rows.
     */
    private int selectedCount() {
        int count = 0;
        for (TrainBetweenStation train : trainBetweenStations) {
            if (train.getSelected()) {
                count++;
            }
        }
        return count;
    }
}
