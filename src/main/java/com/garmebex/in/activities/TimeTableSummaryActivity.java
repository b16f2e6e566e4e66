/*
 * Fetches one train's schedule and shows a summary of it. onCreate takes the train number from the
 * extras, or else from the link's last path segment, wires the all-stations tick box and the
 * full-schedule button, and calls loadSchedule to send a GET. onNetworkTaskComplete keeps the
 * answer in schedule and allStations, which showStations and openFullSchedule both read. Until a
 * non-empty answer arrives, schedule is null and both methods return at once. A failed or empty
 * answer hides the time-table block and shows an error instead.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterTimeTableforAllStation;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;

import java.util.ArrayList;
import java.util.List;

/**
 * A train's time table ("trainNo" extra): the train, its run days and its stops with their times
 * and platforms, or every station it passes. The full schedule opens TimeTableScheduleDetailActivity,
 * which also keeps it for offline use. "request_date" asks for the schedule of that day; a refresh
 * notification ("timeTableUpdate") also rewrites the saved copy, and "isDetails" goes on to the
 * full schedule at once. A shared time-table link (.../train-timetable/<train>) opens it too.
 */
public class TimeTableSummaryActivity extends BaseActivity implements NetworkAsyncListener<TimeTableSchedule> {

    /**
     * Comes from the extras or the link. It is used in the URL and the titles, and is parsed as an
     * int for the saved copy.
     */
    private String trainNo;
    /**
     * Null unless the caller asks for a given day. It is also passed on to the full schedule.
     */
    private String requestDate;
    /**
     * Set only by a non-empty answer and null until then; showStations and openFullSchedule return
     * early while it is null.
     */
    private TimeTableSchedule schedule;
    /**
     * Holds every route row of the answer, separator rows included. It is cleared and refilled on
     * each answer rather than replaced, which is why the field can stay final.
     */
    private final List<TrainRoute> allStations = new ArrayList<TrainRoute>();
    private ListView timeTableList;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_summary);
        // An intent without extras gets an empty Bundle, so the getString calls below return null
        // instead of throwing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        trainNo = extras.getString("trainNo");
        if (trainNo == null && getIntent().getData() != null) {
            // a shared time table: http://m.share.example/train-timetable/12951
            trainNo = getIntent().getData().getLastPathSegment();
        }
        requestDate = extras.getString("request_date");
        String trainName = extras.getString("trainName");
        // Until the schedule arrives, the subtitle is just the number, or the number and name when
        // the caller passed a name.
        setToolbarTitle(getString(R.string.time_table), trainName == null ? trainNo : trainNo + " - " + trainName);

        timeTableList = (ListView) findViewById(R.id.lvTimeTable);
        errorText = (TextView) findViewById(R.id.tvTimeTableError);
        ((CompoundButton) findViewById(R.id.cbAllStations)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches the list between every station and the filtered stops. It does nothing
                // before the schedule has loaded.
                showStations(isChecked);
            }
        });
        findViewById(R.id.btnFullSchedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullSchedule();
            }
        });
        loadSchedule();
    }

    private void loadSchedule() {
        if (!CommonUtility.isNetworkAvailable(this)) {
            showError(getString(R.string.Str_noNetwork_msg));
            return;
        }
        // The template takes the train number and 0. request_date is added with "&", which assumes
        // the formatted URL already has a query part.
        String url = String.format(ServerConfig.Url_TimeTable_Schedule(), trainNo, 0);
        if (requestDate != null) {
            url += "&request_date=" + requestDate;
        }
        showProgressDialog(this);
        NetAsyncTask<TimeTableSchedule> task = new NetAsyncTask<TimeTableSchedule>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_TimeTableSchedule, url, this);
        task.execute();
        finishActivity(this, progressDialog, task, null, null);
    }

    @Override
    public void onNetworkTaskComplete(TimeTableSchedule result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // Skips all view updates for a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        // An answer without route rows counts as no time table for this train.
        if (result == null || result.getTrainRoutesList() == null || result.getTrainRoutesList().isEmpty()) {
            showError(getString(R.string.no_time_table_found, trainNo));
            return;
        }
        schedule = result;
        MainApplication application = (MainApplication) getApplicationContext();
        // Stores the application's last schedule response as its time-table JSON; the saved copy
        // below is written from that value.
        application.setTimeTableJson(application.getTimeTableScheduleResponse());
        // The saved copy is rewritten only on a refresh notification and only for numbers without
        // "slip", because the number is parsed as an int for the database row.
        if (getIntent().getBooleanExtra("timeTableUpdate", false) && !trainNo.contains("slip")) {
            new DBAdapter(this).updateTimeTable(Integer.parseInt(trainNo), "", "", application.getTimeTableJson(), null);
        }
        // Cleared first so that a second answer replaces the first instead of adding to it.
        allStations.clear();
        allStations.addAll(schedule.getTrainRoutesList());

        // A TrainBetweenStation is used here only to format the schedule's run-day list.
        TrainBetweenStation runDays = new TrainBetweenStation();
        runDays.setRunDays(schedule.getRun_daylist());
        // The title now takes the server's train name. The from-to line below runs from the first
        // real station to the last route row.
        setToolbarTitle(getString(R.string.time_table), trainNo + " - " + schedule.getTrain_name());
        ((TextView) findViewById(R.id.tvTrainName)).setText(trainNo + " - " + schedule.getTrain_name());
        ((TextView) findViewById(R.id.tvRunDays)).setText(runDays.getRunDaysString(runDays.getRunDays()));
        ((TextView) findViewById(R.id.tvFromTo)).setText(CommonUtility.toCamelCase(firstStation().getStation_name())
                + " - " + CommonUtility.toCamelCase(allStations.get(allStations.size() - 1).getStation_name()));
        // The block is shown only once it is filled; showError hides it again.
        findViewById(R.id.llTimeTable).setVisibility(View.VISIBLE);
        // Uses whatever state the tick box already has, so a box ticked before the answer arrived
        // is honoured.
        showStations(((CompoundButton) findViewById(R.id.cbAllStations)).isChecked());

        // With isDetails, the summary loads first and then opens the full schedule on top of
        // itself.
        if (getIntent().getBooleanExtra("isDetails", false)) {
            openFullSchedule();
        }
    }

    /** The first real station (the route list starts with a "Day 1" separator row). */
    private TrainRoute firstStation() {
        // Skips rows with an empty station code, such as the day separator. If every row is like
        // that, the first row is used, so the list must not be empty; the caller has already
        // checked this.
        for (TrainRoute route : allStations) {
            if (!route.getStation_code().equals("")) {
                return route;
            }
        }
        return allStations.get(0);
    }

    private void showStations(boolean all) {
        if (schedule == null) {
            return;
        }
        if (all) {
            // The from and to extras go to the adapter with the rows; they are null when the
            // caller gave none.
            timeTableList.setAdapter(new AdapterTimeTableforAllStation(this, R.layout.row_timetable_all_station, allStations,
                    getIntent().getStringExtra("from"), getIntent().getStringExtra("to")));
        } else {
            // When unticked, only the rows that CommonUtility.FilterList keeps from the full list
            // are shown.
            timeTableList.setAdapter(new AdapterTimeTableforAllStation(this, R.layout.row_timetable_all_station, CommonUtility.FilterList(allStations),
                    getIntent().getStringExtra("from"), getIntent().getStringExtra("to")));
        }
    }

    private void openFullSchedule() {
        if (schedule == null) {
            return;
        }
        Intent detail = new Intent(this, TimeTableScheduleDetailActivity.class);
        // Passes the loaded schedule object itself along with the number. From here filterlist is
        // always true.
        detail.putExtra("TimeTableSchedule", schedule);
        detail.putExtra("trainNo", trainNo);
        detail.putExtra("filterlist", true);
        detail.putExtra("isLocal", schedule.getIs_local());
        if (requestDate != null) {
            detail.putExtra("request_date", requestDate);
        }
        // From and to are passed only as a pair; if one is missing, both are left out.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("to") != null) {
            detail.putExtra("from", getIntent().getStringExtra("from"));
            detail.putExtra("to", getIntent().getStringExtra("to"));
        }
        startActivity(detail);
    }

    private void showError(String message) {
        // Hides the time-table block so an error never appears beside earlier rows.
        findViewById(R.id.llTimeTable).setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }
}
