/*
 * Builds one tick box per run day and per train type from string resources, ticks those named in
 * the incoming filter JSON, and returns the ticked names. The days and types lists keep the boxes
 * in resource order so Apply can read them back. Apply writes both arrays and finishes with
 * RESULT_OK, while Reset finishes with no data.
 */
package com.garmebex.in.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the trains between stations by run day and train type. It opens on the filter given as
 * "filterJsonString" ({"days":["Mon",..],"type":["RAJDHANI",..]}) and hands the chosen one back as
 * "result"; Reset hands back RESULT_CANCELED, which clears the filter.
 */
public class TrainBetweenStationsFilterActivity extends BaseActivity {

    /**
     * The run-day boxes, in the order of R.array.run_days; types holds the boxes for
     * R.array.train_types in the same way.
     */
    private final List<CheckBox> days = new ArrayList<CheckBox>();
    private final List<CheckBox> types = new ArrayList<CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_between_stations_filter);
        setToolbarTitle(getString(R.string.filter_trains));
        // Starts as an empty object, so with no extra optJSONArray returns null and no box is
        // ticked.
        JSONObject filter = new JSONObject();
        try {
            if (getIntent().getStringExtra("filterJsonString") != null) {
                filter = new JSONObject(getIntent().getStringExtra("filterJsonString"));
            }
        } catch (JSONException e) {
            // an unreadable filter leaves every box clear
        }
        addBoxes((LinearLayout) findViewById(R.id.llDays), getResources().getStringArray(R.array.run_days), filter.optJSONArray("days"), days);
        addBoxes((LinearLayout) findViewById(R.id.llTrainTypes), getResources().getStringArray(R.array.train_types), filter.optJSONArray("type"), types);
        findViewById(R.id.btnApplyFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject result = new JSONObject();
                try {
                    // If nothing is ticked, the result has empty arrays, {"days":[],"type":[]},
                    // and is still returned as RESULT_OK.
                    result.put("days", checked(days));
                    result.put("type", checked(types));
                } catch (JSONException e) {
                    // If a put fails, the screen stays open and nothing is returned.
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
                finish();
            }
        });
        findViewById(R.id.btnResetFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result intent is set, so the caller gets RESULT_CANCELED with null data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void addBoxes(LinearLayout parent, String[] names, JSONArray chosen, List<CheckBox> boxes) {
        for (String name : names) {
            CheckBox box = new CheckBox(this);
            box.setText(name);
            // Looks for the name with its quotes in the array's JSON text. So "Mon" is ticked for
            // ["Mon","Tue"] but not for ["Monday"], and a null array ticks nothing.
            box.setChecked(chosen != null && chosen.toString().contains("\"" + name + "\""));
            parent.addView(box);
            boxes.add(box);
        }
    }

    private static JSONArray checked(List<CheckBox> boxes) {
        JSONArray names = new JSONArray();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                // The box's text is the name from the resource array, so a returned filter reopens
                // with the same boxes ticked.
                names.put(box.getText().toString());
            }
        }
        return names;
    }
}
