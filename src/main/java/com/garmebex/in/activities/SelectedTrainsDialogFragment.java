/*
 * A dialog that lists the ticked trains and lets the user choose a class, a quota and a journey
 * date, which defaults to tomorrow. Its button writes those choices into the SelectedTrainsList
 * and starts the availability comparison with it. The date is held twice: journeyDate seeds the
 * picker, and the text of dateView is what is finally checked and sent, so picking a date updates
 * both. choices builds both spinner adapters from string arrays.
 */
package com.garmebex.in.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.entities.SelectedTrains;
import com.garmebex.in.entities.SelectedTrainsList;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Asks for the journey date, class and quota for the trains ticked on ComparableTrainListActivity
 * (the "selectedTrainList" argument), then compares their seat availability
 * (AndroidListViewWithLoadMoreButtonActivity).
 */
public class SelectedTrainsDialogFragment extends DialogFragment {

    /**
     * The zero-padded yyyy-MM-dd form makes text order match date order, which the past-date check
     * relies on for its plain string comparison.
     */
    private final SimpleDateFormat journeyDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Holds the moment the fragment was created; onCreateView then moves it forward one day.
     */
    private final Calendar journeyDate = Calendar.getInstance();
    private TextView dateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument must be present; the list is filled in place and then passed on.
        final SelectedTrainsList selectedTrains = (SelectedTrainsList) getArguments().getSerializable("selectedTrainList");
        View view = inflater.inflate(R.layout.dialog_selected_trains, container, false);
        if (getDialog() != null) {
            getDialog().setTitle(R.string.compare_availavility);
        }
        StringBuilder trains = new StringBuilder();
        // One line per train, as "number - name"; trim drops the trailing newline.
        for (SelectedTrains train : selectedTrains.getSelectedTrainList()) {
            trains.append(train.getTrain_number()).append(" - ").append(train.getTrain_name()).append('\n');
        }
        ((TextView) view.findViewById(R.id.tvSelectedTrains)).setText(trains.toString().trim());

        final Spinner classSpinner = (Spinner) view.findViewById(R.id.spClass);
        classSpinner.setAdapter(choices(R.array.travel_classes));
        final Spinner quotaSpinner = (Spinner) view.findViewById(R.id.spQuota);
        quotaSpinner.setAdapter(choices(R.array.quotas));

        // Calendar.add rolls the month and year over, so the last day of a month becomes the first
        // day of the next.
        journeyDate.add(Calendar.DATE, 1);
        dateView = (TextView) view.findViewById(R.id.tvJourneyDate);
        dateView.setText(journeyDateFormat.format(journeyDate.getTime()));
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's zero-based month goes straight into Calendar.set, which
                        // uses the same convention.
                        journeyDate.set(year, month, day);
                        dateView.setText(journeyDateFormat.format(journeyDate.getTime()));
                    }
                }, journeyDate.get(Calendar.YEAR), journeyDate.get(Calendar.MONTH), journeyDate.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today can still be picked while earlier
                // days cannot.
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });

        view.findViewById(R.id.btnGetAvailability).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = dateView.getText().toString();
                // Equal strings compare as 0, so today's date passes and only earlier dates are
                // rejected.
                if (date.compareTo(journeyDateFormat.format(Calendar.getInstance().getTime())) < 0) {
                    Toast.makeText(getActivity(), R.string.past_date, Toast.LENGTH_LONG).show();
                    return;
                }
                selectedTrains.setDate(date);
                // The spinners' shown text is sent as the class and quota without change.
                selectedTrains.setT_class(classSpinner.getSelectedItem().toString());
                selectedTrains.setQuota(quotaSpinner.getSelectedItem().toString());
                Intent compare = new Intent(getActivity(), AndroidListViewWithLoadMoreButtonActivity.class);
                compare.putExtra("selectedTrainList", selectedTrains);
                startActivity(compare);
                // Dismissed after the start, so going back from the comparison returns to the
                // screen underneath without this dialog.
                dismiss();
            }
        });
        return view;
    }

    /**
     * The closed spinner uses simple_spinner_item and its dropdown rows use
     * simple_spinner_dropdown_item.
     */
    private ArrayAdapter<String> choices(int arrayId) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(arrayId));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

}
