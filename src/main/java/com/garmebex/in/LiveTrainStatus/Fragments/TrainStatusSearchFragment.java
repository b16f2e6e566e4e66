/*
 * Builds the start-day spinner from the StartDayType values and the live_start_days string array,
 * keeping a parallel list of yyyy-MM-dd dates. On the button tap, it parses the typed train and
 * starts OnTheGoActivity with the train number and the date at the spinner's selected position.
 */
package com.garmebex.in.LiveTrainStatus.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import android.garmebex.lts.utils.EnumUtils;

import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The running-status tool (HomePageContainerActivity with CONTAINER_ID
 * fragment_card_trainno_onthego, the home page's "Running status" tile): a train number and the
 * day the train started (today back to four days ago) open its live status.
 */
public class TrainStatusSearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_trainno_onthego, container, false);
        final EditText trainNo = (EditText) root.findViewById(R.id.etLiveTrainNo);
        final Spinner startDay = (Spinner) root.findViewById(R.id.spStartDay);
        // Parallel to labels: index i in both lists is the same day, so the spinner position picks
        // the date that gets sent.
        final List<String> startDates = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Locale.ENGLISH keeps the digits and month names fixed whatever the device language, so
        // the date extra has a stable form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat labelFormat = new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);
        String[] dayNames = getResources().getStringArray(R.array.live_start_days);
        for (EnumUtils.StartDayType day : EnumUtils.StartDayType.values()) {
            // A fresh calendar on each pass keeps the offsets from adding up. For example, a value
            // of 2 gives the date two days before today.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -day.getValue());
            startDates.add(dateFormat.format(calendar.getTime()));
            // dayNames is indexed by the enum's value, so the array needs an entry for every
            // value. The label is that day's name followed by the date in parentheses.
            labels.add(dayNames[day.getValue()] + " (" + labelFormat.format(calendar.getTime()) + ")");
        }
        startDay.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, labels));
        root.findViewById(R.id.btnLiveStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "12951 - Mumbai Rajdhani" as the train search writes it, or the number alone
                List<String> train = CommonUtility.getTrain_station_subString_Slip(trainNo.getText().toString());
                // A null result means the text gave no train. A red message is shown and nothing
                // is opened.
                if (train == null) {
                    CustomCrouton.make(getActivity(), getString(R.string.live_enter_train_number), R.color.angry_red);
                    return;
                }
                // train.get(0) is the number part of the parsed text, which is what the extra
                // carries.
                startActivity(new Intent(getActivity(), OnTheGoActivity.class)
                        .putExtra("trainNo", train.get(0))
                        .putExtra("todayDate", startDates.get(startDay.getSelectedItemPosition())));
            }
        });
        return root;
    }
}
