/*
 * Lets a user pick a boarding station and a destination on one train, then save that pair as a
 * regular route. onCreate reads the train number and name from the intent and requests the train's
 * timetable. When the timetable arrives, onNetworkTaskComplete builds the layout and fills the
 * from spinner, and each from selection refills the to spinner with only the later stations. The
 * save button asks the server about the commuter pair. A true reply leads to a local insert into
 * RegularRoute, and the database callback then shows a success or failure dialog.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterForCustomSpinner;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class RegularUserActivity<T> extends BaseActivity<T> implements View.OnClickListener, AdapterView.OnItemSelectedListener, DBAsyncTaskCompleteListner, NetworkAsyncListener<Object> {
    TextView trainNameText;
    Spinner fromSpinner, toSpinner;
    Button saveButton;
    Context context;
    String trainName, trainNo;
    /**
     * routes holds the filtered timetable stops in spinner order. filteredRoutes is a subList view
     * of routes holding the stops after the chosen from station, and it is replaced on each from
     * selection.
     */
    List<TrainRoute> routes, filteredRoutes = null;
    AdapterForCustomSpinner fromSpinnerAdapter, toSpinnerAdapter;
    NoNetworkErrorMessages noNetworkMessages;
    /**
     * Index of the current from selection, which is also an index into routes; it stays 0 until
     * the from spinner reports a selection.
     */
    int selectedPosition;


    @Override
    public void onDBTaskComplete(Object results, Context context, CommonKeyUtility.DB_QUERY_TYPE functionName) {

        // The result is cast to Boolean before it reaches showSaveResult, so the RegularRoute
        // insert task must report a Boolean.
        showSaveResult((Boolean) results, context, functionName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bundle, trainNo and trainName stay null, and onClick then shows the
        // get_problem message instead of saving.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trainNo = bundle.getString("trainNo");
            trainName = bundle.getString("trainName");
        }
        // The dialog is created before any fetch because fetchTimeTableSchedule and
        // fetchDailyCommuter both reuse this one instance.
        progressDialog = new ProgressDialog(this);
        routes = new ArrayList<>();
        filteredRoutes = new ArrayList<>();

        // context must be set before fetchTimeTableSchedule runs, because the network check there
        // reads this field.
        context = this;

        // No layout is set yet; the screen gets its content only once the timetable response
        // arrives in onNetworkTaskComplete.
        fetchTimeTableSchedule();

    }

    /**
     * Runs from bindViews after the card layout is inflated, since the toolbar view only exists in
     * that layout; the navigation arrow goes through onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_daily_commute));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegularUserActivity.this.onBackPressed();
            }
        });

    }

    public void fetchTimeTableSchedule() {
        // Without a connection nothing is requested and only the no-network message is shown, so
        // no layout is ever set.
        if (CommonUtility.isNetworkAvailable(context)) {
            // The template receives the train number and the fixed value 1, in that order.
            String url = String.format(ServerConfig.Url_TimeTable_Schedule(), trainNo, 1);
            DeBug.showLog("url", url);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            DeBug.showLog("url for time", url);
            NetAsyncTask timeTableSchedule = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_TimeTableSchedule, url, this);
            timeTableSchedule.execute(new String[0]);
            // Passes this activity as the first argument to the inherited finishActivity helper,
            // together with the dialog and the task; fetchDailyCommuter passes null in that slot
            // instead.
            finishActivity(this, progressDialog, timeTableSchedule, null, null);
        } else {
            noNetworkMessages = new NoNetworkErrorMessages(context);
            noNetworkMessages.show();
        }
    }

    /**
     * Unlike fetchTimeTableSchedule, this does not check for a network first. The reply comes back
     * through onNetworkTaskComplete, where a Boolean true triggers insertRegularRoute.
     */
    public void fetchDailyCommuter(String trainNo, String fromStationCode, String toStationCode) {
        // Template arguments, in order: stored app id, train number, from station code, to station
        // code.
        String url = String.format(ServerConfig.URL_DAILY_COMMUTER(), SharedPreferenceManager.getSharedPrefrenceAppId(this), trainNo, fromStationCode, toStationCode);
        DeBug.showLog("url", url);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        DeBug.showLog("url for DailyCommuter", url);
        NetAsyncTask dailyCommuter = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.DAILY_COMMUTER, url, this);
        dailyCommuter.execute(new String[0]);
        finishActivity(null, progressDialog, dailyCommuter, null, null);
    }

    /**
     * Builds an INSERT for RegularRoute by wrapping every value in double quotes, the day numbers
     * included, and runs it on a DBAsyncTask whose result arrives in onDBTaskComplete. Mind the
     * parameter order: fromDay comes first and toDay last, while the column list places from_day
     * and to_day before fromSta and toStd.
     */
    public void insertRegularRoute(int fromDay, String TrainNumber, String TrainName, String FromStationName, String FromStationCode, String ToStationName, String ToStationCode, String fromSta, String toStd,int toDay) {
        // Each text value goes through escapeQuotes first, so a train name of A"B is written as
        // "A""B" inside the statement.
        String traintNumber = " \"" + escapeQuotes(TrainNumber) + "\"";
        String trainName = "\"" + escapeQuotes(TrainName) + "\"";
        String tFromStationName = "\"" + escapeQuotes(FromStationName) + "\"";
        String tFromStationCode = "\"" + escapeQuotes(FromStationCode) + "\"";
        String tToStationName = "\"" + escapeQuotes(ToStationName) + "\"";
        String tToStationCode = "\"" + escapeQuotes(ToStationCode) + "\"";
        // The integer days are quoted as well, so a fromDay of 2 becomes "2".
        String fstartdate = "\"" + fromDay + "\"";
        String tstartdate = "\"" + toDay + "\"";
        String fsta = "\"" + escapeQuotes(fromSta) + "\"";
        String tstd = "\"" + escapeQuotes(toStd) + "\"";
        String query = String.format("INSERT INTO RegularRoute (TrainNo,TrainName,FromStationName,FromStationCode,ToStationName,ToStationCode,from_day,to_day,fromSta,toStd) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)", traintNumber, trainName, tFromStationName, tFromStationCode, tToStationName, tToStationCode, fstartdate, tstartdate, fsta, tstd);
        DeBug.showLog("insert Query Trains------------------>", query);
        // The query type tag identifies this operation to the database task, and the result is
        // delivered back to this activity.
        DBAsyncTask db = new DBAsyncTask<>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_REGULAR_ROUTE, query, this);
        db.execute(new String[]{""});

    }

    // Doubles embedded quotes so a value cannot leave its quoted SQL literal
    private static String escapeQuotes(String value) {
        // String.valueOf turns a null argument into the text null, so a missing value is stored as
        // that word in quotes.
        return String.valueOf(value).replace("\"", "\"\"");
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics start call here is paired with the stop call in onStop.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }


    // Override onStop method of activity or fragment
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    /**
     * Handles the save button. It needs a train number, a from station inside routes and at least
     * one later station before it asks the server; the to station is read directly from toSpinner.
     */
    @Override
    public void onClick(View v) {

        // selectedPosition indexes routes because the from spinner adapter was built on that same
        // list; an index past its end yields null and the get_problem message.
        TrainRoute fromStation = selectedPosition < routes.size() ? routes.get(selectedPosition) : null;
        if (trainNo != null && fromStation != null) {
            try {
                // An empty filteredRoutes means the last stop was chosen as the starting point,
                // which leaves nothing to travel to.
                if (filteredRoutes != null && filteredRoutes.size() > 0) {
                    TrainRoute toStation = (TrainRoute) toSpinner.getSelectedItem();
                    fetchDailyCommuter(trainNo, fromStation.getStation_code(), toStation.getStation_code());
                } else {
                    CustomCrouton.make(this, getResources().getString(R.string.station_select), R.color.angry_red);
                }
            } catch (SQLException e) {
                e.getMessage();
            }


        } else {
            CustomCrouton.make(this, getResources().getString(R.string.get_problem), R.color.angry_red);
        }

    }


    /**
     * Handles both network replies and tells them apart by type: a TimeTableSchedule from the
     * initial fetch, or a Boolean from fetchDailyCommuter. A null result only dismisses the
     * dialog.
     */
    @Override
    public void onNetworkTaskComplete(Object results, Context context, CommonKeyUtility.CallerFunction functionName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (results != null) {
            if (results instanceof TimeTableSchedule) {
                List<TrainRoute> newList = new ArrayList<>();
                // routes is replaced with the filtered stop list, and the from spinner is built on
                // it so that spinner positions match indexes into routes.
                routes = CommonUtility.FilterList(((TimeTableSchedule) results).getTrainRoutesList());
                // The layout is inflated only now, so bindViews must run before any view field is
                // used.
                setContentView(R.layout.card_daily_commuters);
                bindViews();
                fromSpinnerAdapter = new AdapterForCustomSpinner(this, R.layout.row_custom_spinner, routes);
                fromSpinner.setAdapter(fromSpinnerAdapter);
            }
            if (results instanceof Boolean) {
                if ((Boolean) results) {
                    TrainRoute fromStation = (TrainRoute) fromSpinner.getSelectedItem();
                    TrainRoute toStation = (TrainRoute) toSpinner.getSelectedItem();
                    // The from time is the arrival minute unless that is "0", in which case the
                    // departure minute is used. The to time is the departure minute unless that is
                    // "0", in which case the arrival minute is used. For example, a from stop with
                    // sta_min "0" and std_min "360" gives fromTime "360".
                    String fromTime = fromStation.getSta_min().equals("0") ? fromStation.getStd_min() : fromStation.getSta_min();
                    String toTime = toStation.getStd_min().equals("0") ? toStation.getSta_min() : toStation.getStd_min();


                    // Both day numbers come from the chosen stops and are passed as the first and
                    // last arguments.
                    insertRegularRoute(fromStation.getDay(), trainNo, trainName, fromStation.getStation_name(),
                            fromStation.getStation_code(), toStation.getStation_name(),
                            toStation.getStation_code(), fromTime, toTime,toStation.getDay());
                } else {
                    CustomCrouton.make(this, getResources().getString(R.string.save_route_error), R.color.angry_red);
                }
            }


        }
    }

    /**
     * Must run after setContentView(R.layout.card_daily_commuters), since every lookup targets
     * that layout. The header text joins number and name as trainNo-trainName.
     */
    public void bindViews() {
        setupToolbar();
        fromSpinner = findViewById(R.id.from_spinner);
        toSpinner = findViewById(R.id.to_spinner);
        saveButton = findViewById(R.id.btn_Save);
        trainNameText = findViewById(R.id.txtVw_train_name_number);
        trainNameText.setText(trainNo + "-" + trainName);
        saveButton.setOnClickListener(this);
        // toSpinner gets its adapter only through onItemSelected, which is registered here.
        fromSpinner.setOnItemSelectedListener(this);
    }


    /**
     * Each from selection rebuilds the to spinner from the stops after it. With five routes and
     * position 1, filteredRoutes is subList(2, 5), which holds the stops at indexes 2, 3 and 4.
     * subList is a view over routes rather than a copy, so routes must not be structurally changed
     * while that view is in use.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;

           filteredRoutes = routes.subList(position + 1, routes.size());

           toSpinnerAdapter = new AdapterForCustomSpinner(this, android.R.layout.simple_spinner_dropdown_item, filteredRoutes);
           toSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

           toSpinner.setAdapter(toSpinnerAdapter);
    }

        /**
         * When nothing is selected, the previous to list and selectedPosition stay as they were.
         */
        @Override
        public void onNothingSelected (AdapterView < ? > parent){

        }


        /**
         * Every menu item, not only home, is treated as back and reported as handled.
         */
        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            onBackPressed();
            return true;
        }

        /**
         * On success, shows a dialog whose title, message and button text come from resources; on
         * failure, shows the error title and message with an Okay button. The error message is
         * read through the context passed in by the callback.
         */
        public void showSaveResult (Boolean status, Context context, CommonKeyUtility.DB_QUERY_TYPE queryType){

            if (status) {

                CommonUtility.alertDialogShow(this, getResources().getString(R.string.success_route), getResources().getString(R.string.shortcut_route), getResources().getString(R.string.route_msg));

            } else
                CommonUtility.alertDialogShow(this, getResources().getString(R.string.route_not_save), context.getResources().getString(R.string.Str_err_msg), "Okay");

        }
}
