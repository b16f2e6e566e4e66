package com.garmebex.in.LiveTrainStatus.Activities;

import android.net.Uri;
import android.os.Bundle;

import com.garmebex.in.activities.OnTheGoActivity;

import java.util.List;

/**
 * The live running status of a train, as the live-status card ("check train status"), the
 * background status notification and a shared status link open it: the running-status screen
 * (OnTheGoActivity) for the "trainNo" and "todayDate" (yyyy-MM-dd start date) extras, or for the
 * train and date of a link .../live-train-status/TRAIN/DATE.
 */
public class TrainStatusActivity extends OnTheGoActivity<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Uri link = getIntent().getData();
        List<String> segments = link == null ? null : link.getPathSegments();
        if (getIntent().getStringExtra("trainNo") == null && segments != null && segments.size() >= 3) {
            getIntent().putExtra("trainNo", segments.get(1)).putExtra("todayDate", segments.get(2));
        }
        super.onCreate(savedInstanceState);
    }
}
