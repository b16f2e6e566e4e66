/*
 * Collects a train, two station codes, a journey date, a class and a quota, checks them in
 * checkAvailability and sends them through openAvailability to SeatAvailabilityActivity. The
 * saved-search list reuses openAvailability. Station fields open SearchStationsActivity for a
 * result, and onActivityResult stores the picked code according to the request code. The date
 * lives in the shared journeyDate Calendar and is shown in yyyy-MM-dd form, the same string that
 * is sent. It defaults to tomorrow unless the arguments fill the form, so fillFrom must run before
 * the date text is written.
 */
package com.garmebex.in.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.activities.AdvanceSearchInputSeatAvailability;
import com.garmebex.in.activities.CurrentSeatAvailabilityToSelectStationActivity;
import com.garmebex.in.activities.SeatAvailabilityActivity;
import com.garmebex.in.adapters.AdapterSeatAvailabilityList;
import com.garmebex.in.common.CommonTrainSearchBox;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.SearchTrainListener;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.helper.DatabaseHelper;
import com.garmebex.in.mobile.R;
import com.garmebex.in.train_ticketing.activities.SearchStationsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The seat availability tile (HomePageContainerActivity with fragment_card_seat_availability):
 * train, stations, date, class and quota for SeatAvailabilityActivity, the searches kept before,
 * and the ways to compare trains and to see the seats free now. Opened from a train of the
 * between-stations list it comes filled in (trainNumberWithName, from, from_name, to, to_name,
 * travelDate).
 */
public class SeatAvailabilityFragment extends Fragment implements View.OnClickListener, SearchTrainListener<Object> {

    /**
     * Request codes that tell onActivityResult which of the two station fields the picked station
     * belongs to.
     */
    private static final int PICK_FROM = 1, PICK_TO = 2;
    /**
     * Year-month-day with fixed widths makes plain string order match date order, which the
     * past-date check relies on.
     */
    private final SimpleDateFormat journeyDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private AutoCompleteTextView trainField;
    private EditText fromField, toField;
    private TextView dateView;
    private Spinner classSpinner, quotaSpinner;
    /**
     * The codes are kept apart from the display text and stay null until a station is picked or
     * passed in; checkAvailability refuses to go on while either is null.
     */
    private String fromCode, toCode;
    /**
     * Shared by the default date, the argument date, the picker and the saved-search clicks, so
     * the last one to set it wins.
     */
    private final Calendar journeyDate = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_seat_availability, container, false);
        trainField = (AutoCompleteTextView) view.findViewById(R.id.edtTxt_train);
        // The selection comes back through onTrainSearchComplete, which does nothing here;
        // checkAvailability parses the field's text instead.
        new CommonTrainSearchBox<Object>(getActivity(), trainField, (ImageView) view.findViewById(R.id.ivTrainClear), this,
                (ProgressBar) view.findViewById(R.id.progressBarTrain), true);
        fromField = (EditText) view.findViewById(R.id.etFromStation);
        toField = (EditText) view.findViewById(R.id.etToStation);
        dateView = (TextView) view.findViewById(R.id.tvJourneyDate);
        classSpinner = (Spinner) view.findViewById(R.id.spClass);
        classSpinner.setAdapter(choices(R.array.travel_classes));
        quotaSpinner = (Spinner) view.findViewById(R.id.spQuota);
        quotaSpinner.setAdapter(choices(R.array.quotas));
        // All six views share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.etFromStation, R.id.etToStation, R.id.tvJourneyDate, R.id.btnCheckAvailability,
                R.id.tvCompareTrains, R.id.tvSeatsNow}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The date starts from now plus one calendar day, i.e. tomorrow at the current time;
        // Calendar.add rolls over month and year ends.
        journeyDate.setTimeInMillis(System.currentTimeMillis());
        journeyDate.add(Calendar.DATE, 1);
        // fillFrom may replace journeyDate, so it must run before the date is formatted on the
        // next line.
        fillFrom(getArguments());
        dateView.setText(journeyDateFormat.format(journeyDate.getTime()));
        showSavedSearches((ListView) view.findViewById(R.id.lvSavedSeatAvailability));
        return view;
    }

    /** The train, stations and date of a train picked on the between-stations list. */
    private void fillFrom(Bundle args) {
        // The form is filled only when the arguments carry list_item_clicked set to true;
        // otherwise the defaults stay.
        if (args == null || !args.getBoolean("list_item_clicked")) {
            return;
        }
        trainField.setText(args.getString("trainNumberWithName"));
        fromCode = args.getString("from");
        toCode = args.getString("to");
        // Station fields show "Name [CODE]" while the bare codes go into fromCode and toCode.
        fromField.setText(args.getString("from_name") + " [" + fromCode + "]");
        toField.setText(args.getString("to_name") + " [" + toCode + "]");
        String travelDate = args.getString("travelDate");
        // Day-first is tried before year-first. Strict parsing makes a year-first value fail the
        // first pattern, because its leading year cannot be a day.
        for (String format : new String[]{"dd-MM-yyyy", "yyyy-MM-dd"}) {
            try {
                // A null travelDate skips both patterns. If neither pattern parses, the date stays
                // tomorrow.
                if (travelDate != null) {
                    SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                    parser.setLenient(false);
                    journeyDate.setTime(parser.parse(travelDate));
                    // Stops at the first pattern that parses, so a value is never parsed twice.
                    return;
                }
            } catch (ParseException e) {
                // the other form
            }
        }
    }

    private void showSavedSearches(ListView savedList) {
        // Saved searches are listed newest first by rowid.
        final List<SeatAvailabilityEntity> saved = new DatabaseHelper(getActivity())
                .getSeatAvailabilityRecords("select * from SaveSeatAvailability order by rowid desc");
        // With no saved searches, the list is hidden rather than shown empty.
        if (saved == null || saved.isEmpty()) {
            savedList.setVisibility(View.GONE);
            return;
        }
        savedList.setAdapter(new AdapterSeatAvailabilityList<Object>(getActivity(), R.layout.row_saved_seat_availability, saved));
        savedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SeatAvailabilityEntity search = saved.get(position);
                // A saved search reuses its train, stations, class and quota but takes the date
                // currently set in journeyDate.
                openAvailability(search.getTrainNum(), search.getTrain_Name(), search.getFromStationCode(),
                        search.getToStationCode(), journeyDateFormat.format(journeyDate.getTime()), search.getPrimary_class(), search.getQuota());
            }
        });
    }

    @Override
    public void onTrainSearchComplete(Object result, Context context) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etFromStation:
                startActivityForResult(new Intent(getActivity(), SearchStationsActivity.class), PICK_FROM);
                break;
            case R.id.etToStation:
                startActivityForResult(new Intent(getActivity(), SearchStationsActivity.class), PICK_TO);
                break;
            case R.id.tvJourneyDate:
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePickerDialog reports a zero-based month, the same base Calendar.set
                        // expects, so the value is stored unchanged.
                        journeyDate.set(year, month, day);
                        dateView.setText(journeyDateFormat.format(journeyDate.getTime()));
                    }
                }, journeyDate.get(Calendar.YEAR), journeyDate.get(Calendar.MONTH), journeyDate.get(Calendar.DAY_OF_MONTH));
                picker.show();
                break;
            case R.id.btnCheckAvailability:
                checkAvailability();
                break;
            case R.id.tvCompareTrains:
                startActivity(new Intent(getActivity(), AdvanceSearchInputSeatAvailability.class));
                break;
            case R.id.tvSeatsNow:
                startActivity(new Intent(getActivity(), CurrentSeatAvailabilityToSelectStationActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no station comes back, both fields keep their earlier code and text.
        SearchStationEntity station = SearchStationsActivity.pickedStation(resultCode, data);
        if (station == null) {
            return;
        }
        String text = SearchStationsActivity.label(station);
        // Only the two known request codes fill a field; any other code leaves both fields as they
        // are.
        if (requestCode == PICK_FROM) {
            fromCode = station.getStationCode();
            fromField.setText(text);
        } else if (requestCode == PICK_TO) {
            toCode = station.getStationCode();
            toField.setText(text);
        }
    }

    private void checkAvailability() {
        // Null means the text could not be split into a train; otherwise index 0 holds the number
        // and index 1 the name, as used below.
        List<String> train = CommonUtility.getTrain_station_subString_Slip(trainField.getText().toString());
        if (train == null) {
            Toast.makeText(getActivity(), R.string.select_train_from_list, Toast.LENGTH_SHORT).show();
        } else if (fromCode == null || toCode == null) {
            Toast.makeText(getActivity(), R.string.choose_both_stations, Toast.LENGTH_SHORT).show();
        } else if (fromCode.equalsIgnoreCase(toCode)) {
            Toast.makeText(getActivity(), R.string.different_station, Toast.LENGTH_SHORT).show();
        } else if (dateView.getText().toString().compareTo(journeyDateFormat.format(Calendar.getInstance().getTime())) < 0) {
            Toast.makeText(getActivity(), R.string.past_date, Toast.LENGTH_SHORT).show();
        } else {
            // The date is sent as the displayed yyyy-MM-dd string.
            openAvailability(train.get(0), train.get(1), fromCode, toCode, dateView.getText().toString(),
                    classSpinner.getSelectedItem().toString(), quotaSpinner.getSelectedItem().toString());
        }
    }

    private void openAvailability(String trainNo, String trainName, String from, String to, String date, String travelClass, String quota) {
        Intent availability = new Intent(getActivity(), SeatAvailabilityActivity.class);
        availability.putExtra("trainNo", trainNo);
        availability.putExtra("trainName", trainName);
        // The stations travel as codes under "stnCode" and "tostnCode", not as their display text.
        availability.putExtra("stnCode", from);
        availability.putExtra("tostnCode", to);
        availability.putExtra("date", date);
        availability.putExtra("primaryClass", travelClass);
        availability.putExtra("quota", quota);
        startActivity(availability);
    }

    private ArrayAdapter<String> choices(int arrayId) {
        // Arrays.asList gives a fixed-size list; copying it into an ArrayList lets the adapter add
        // or remove items without throwing.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(arrayId))));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
