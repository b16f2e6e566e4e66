/*
 * Opens TimeTableSummaryActivity for a train number typed in, and lists the time tables stored in
 * SavedTimeTables, newest save first. A saved entry opens from its stored JSON in
 * TimeTableScheduleDetailActivity. The list is read again in each onResume, so saves or deletions
 * made elsewhere show when the user comes back. onResume finds its views through root, which
 * onCreateView sets, so that order is required.
 */
package com.garmebex.in.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.garmebex.in.activities.TimeTableScheduleDetailActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.adapters.AdapterForSavedTimeTable;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import org.json.JSONException;

import java.util.List;

/**
 * The time-table tool (R.layout.fragment_card_trainno_timetablenew): a train's time table by its
 * number, and the time tables kept for offline use, each openable without network and refreshable.
 */
public class TrainTimeTableFragment extends Fragment {

    /**
     * Set in onCreateView; onResume finds the saved list and its heading through it.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_card_trainno_timetablenew, container, false);
        final EditText trainNo = (EditText) root.findViewById(R.id.etTimeTableTrainNo);
        root.findViewById(R.id.btnGetTimeTable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "12951 - Mumbai Rajdhani" from the train search gives 12951
                String number = trainNo.getText().toString().trim().split(" ")[0];
                // An empty field or one with only spaces becomes "" after trim and split, so a
                // message is shown instead of opening the summary.
                if (number.length() == 0) {
                    CustomCrouton.make(getActivity(), getString(R.string.enter_train_number), R.color.angry_red);
                    return;
                }
                startActivity(new Intent(getActivity(), TimeTableSummaryActivity.class).putExtra("trainNo", number));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh read on every resume; ORDER BY saved_timestamp DESC puts the latest save at the
        // top.
        final List<TimeTableEntity> saved = new DBAdapter(getActivity()).getTimeTableRecords("Select * from SavedTimeTables ORDER BY saved_timestamp DESC");
        ListView savedList = (ListView) root.findViewById(R.id.lvSavedTimeTables);
        savedList.setAdapter(new AdapterForSavedTimeTable(getActivity(), R.layout.row_saved_item, saved));
        // The heading is shown only when at least one time table is saved.
        root.findViewById(R.id.tvSavedTimeTables).setVisibility(saved.isEmpty() ? View.GONE : View.VISIBLE);
        // The listener captures the list read in this resume, so a tapped position maps to the row
        // shown.
        savedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSaved(saved.get(position));
            }
        });
    }

    /** Opens a kept time table as it was saved, with no network. */
    private void openSaved(TimeTableEntity entity) {
        TimeTableSchedule schedule;
        try {
            // Parses the stored data string. If parsing fails, a generic error is shown and
            // nothing opens.
            schedule = new JSONParser().parseTimeTableSchedule(entity.data);
        } catch (JSONException e) {
            CustomCrouton.make(getActivity(), getString(R.string.Str_err_msg), R.color.angry_red);
            return;
        }
        // Carries the time the entry was saved along with the parsed schedule.
        schedule.setLocaly_saved_time(entity.savedTimestamp);
        ((MainApplication) getActivity().getApplicationContext()).setTimeTableJson(entity.data);
        Intent detail = new Intent(getActivity(), TimeTableScheduleDetailActivity.class);
        detail.putExtra("TimeTableSchedule", schedule);
        // Uses slip_train_no when it is set, otherwise the numeric trainNo as text.
        detail.putExtra("trainNo", entity.slip_train_no != null ? entity.slip_train_no : String.valueOf(entity.trainNo));
        detail.putExtra("filterlist", true);
        detail.putExtra("offlineSave", true);
        startActivity(detail);
    }
}
