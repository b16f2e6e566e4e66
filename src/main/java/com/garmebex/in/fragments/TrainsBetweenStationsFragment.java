/*
 * Collects From and To stations through SearchStationsActivity and a journey date through a date
 * picker, today by default. It then opens TrainBetweenStationsActivityNew with both codes, both
 * names and the date as "dd-MM-yyyy" text. It also lists the searches saved by MyFileWriter.
 * travelDate holds the chosen day and dateView shows it formatted. findTrains reads the date back
 * from dateView's text, so the two must change together, as they do at start and in onDateSet.
 */
package com.garmebex.in.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.activities.TrainBetweenStationsActivityNew;
import com.garmebex.in.adapters.AdapterDownloadedTrainsBetweenStations;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.train_ticketing.activities.SearchStationsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The trains-between-stations tile (HomePageContainerActivity with fragment_card_between_stations):
 * two stations and a journey date for TrainBetweenStationsActivityNew, and the searches kept for
 * offline use.
 */
public class TrainsBetweenStationsFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes that route a picked station to From or To in onActivityResult.
     */
    private static final int PICK_FROM = 1, PICK_TO = 2;
    /**
     * Two-digit day and month and a four-digit year. Locale.US keeps the digits and separators the
     * same on every device locale.
     */
    private final SimpleDateFormat travelDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Starts at the current moment, which makes today the default; only the date picker changes
     * it.
     */
    private final Calendar travelDate = Calendar.getInstance();
    private SearchStationEntity from, to;
    private EditText fromField, toField;
    private TextView dateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_between_stations, container, false);
        fromField = (EditText) view.findViewById(R.id.etFromStation);
        toField = (EditText) view.findViewById(R.id.etToStation);
        dateView = (TextView) view.findViewById(R.id.tvTravelDate);
        dateView.setText(travelDateFormat.format(travelDate.getTime()));
        // One listener serves all four views, and onClick tells them apart by id.
        for (int id : new int[]{R.id.etFromStation, R.id.etToStation, R.id.tvTravelDate, R.id.btnFindTrains}) {
            view.findViewById(id).setOnClickListener(this);
        }
        ArrayList<String> downloaded = MyFileWriter.readAllDownloadedTrainsBetweenStations();
        TextView noDownloads = (TextView) view.findViewById(R.id.tvNoDownloadedResults);
        ListView downloads = (ListView) view.findViewById(R.id.lvDownloadedSearches);
        // Only when at least one saved search exists is the list filled and the "no downloads"
        // text hidden. The adapter also receives that text view.
        if (downloaded != null && !downloaded.isEmpty()) {
            downloads.setAdapter(new AdapterDownloadedTrainsBetweenStations(getActivity(),
                    R.layout.row_downloaded_trains_between_stations, downloaded, noDownloads));
            noDownloads.setVisibility(View.GONE);
        }
        return view;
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
            case R.id.tvTravelDate:
                // The picker opens at the current travelDate. Its month is zero-based, as
                // Calendar.set expects, so the value passes through unchanged.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        travelDate.set(year, month, day);
                        dateView.setText(travelDateFormat.format(travelDate.getTime()));
                    }
                }, travelDate.get(Calendar.YEAR), travelDate.get(Calendar.MONTH), travelDate.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btnFindTrains:
                findTrains();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker gives no station, both fields keep their earlier picks.
        SearchStationEntity station = SearchStationsActivity.pickedStation(resultCode, data);
        if (station == null) {
            return;
        }
        String text = SearchStationsActivity.label(station);
        if (requestCode == PICK_FROM) {
            from = station;
            fromField.setText(text);
        } else if (requestCode == PICK_TO) {
            to = station;
            toField.setText(text);
        }
    }

    private void findTrains() {
        // Both stations are required before the search can start.
        if (from == null || to == null) {
            Toast.makeText(getActivity(), R.string.choose_both_stations, Toast.LENGTH_SHORT).show();
        } else if (from.getStationCode().equalsIgnoreCase(to.getStationCode())) {
            Toast.makeText(getActivity(), R.string.different_station, Toast.LENGTH_SHORT).show();
        } else {
            Intent trains = new Intent(getActivity(), TrainBetweenStationsActivityNew.class);
            trains.putExtra("FromstnCode", from.getStationCode());
            trains.putExtra("FromstnName", from.getStationName());
            trains.putExtra("TostnCode", to.getStationCode());
            trains.putExtra("TostnName", to.getStationName());
            // The date is sent as the text shown, for example "05-03-" followed by the four-digit
            // year.
            trains.putExtra("travelDate", dateView.getText().toString());
            startActivity(trains);
        }
    }
}
