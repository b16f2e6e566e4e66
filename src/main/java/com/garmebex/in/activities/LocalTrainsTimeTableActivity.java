/*
 * Shows the stops of one train's timetable in a list and can keep a copy of its JSON offline. The
 * schedule comes from one of three places: a serialized TimeTableSchedule in the launching intent,
 * a GET started by fetchTimeTable, or refreshTimeTable's Retrofit request, which posts the saved
 * timetable list when one exists. Each success path inflates the layout, creates the handler and
 * calls onScheduleLoaded. That method binds the routes to the RecyclerView adapter and may save
 * the schedule, showing a timed undo popup. The schedule, trainRoutes, handler and popupWindow
 * fields are shared across these callbacks, so the layout and handler must exist before binding or
 * showing the popup.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.adapters.AdapterTimeTableforAllStationNew;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DataBaseHelper;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.LocalSavedTimeTable;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.helper.DatabaseHelper;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;
import com.squareup.okhttp.ResponseBody;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Response;

/**
 * Listens to three async sources: DBAsyncTask results arrive in onDBTaskComplete, NetAsyncTask
 * results in onNetworkTaskComplete, and Retrofit results in the onRetrofitTask callbacks.
 */
public class LocalTrainsTimeTableActivity<T> extends BaseActivity<T> implements
        DBAsyncTaskCompleteListner,
        NetworkAsyncListener<Object>,RetrofitTaskListener<Object> {

    RecyclerView recyclerView;
    /**
     * Holds the loaded schedule; it is replaced by each successful load and read when binding,
     * saving and updating platforms.
     */
    TimeTableSchedule schedule;
    /**
     * Chooses between the isLocal adapter branches in bindRoutes; it is reset from the schedule
     * after a Retrofit load.
     */
    boolean isLocal;
    String firstStationName;
    String firstStationCode;
    String trainNo;
    String lastStationCode;
    String lastStationName;
    /**
     * Kept as one list instance that bindRoutes clears and refills, so the adapter built on it and
     * the platform update loop see the same list.
     */
    List<TrainRoute> trainRoutes;
    DBAsyncTask<Boolean> dbTask;
    String fromStation;
    String toStation;
    String scheduleUrl;
    Context context;
    PopupWindow popupWindow;
    TextView popupText;
    Button undoButton;
    String runDaysText;
    String duration;
    /**
     * When true, setupViews colours the toolbar for an offline copy and shows its download time;
     * resetToolbar undoes this after a fresh load.
     */
    boolean offlineSave;
    Toolbar toolbar;
    private DatabaseHelper databaseHelper;
    private String favoriteText;
    CustomDialogForLoader loaderDialog;
    List<TimeTableEntity> savedTimeTables;

    @Override
    public void onDBTaskComplete(Object result, Context context, CommonKeyUtility.DB_QUERY_TYPE queryType) {
        // The result is cast to Boolean and unboxed in handleDbResult, so DB tasks reporting here
        // are expected to deliver a non-null Boolean.
        handleDbResult((Boolean)result, context, queryType);
    }



    String requestUrl;
    boolean alternateAdapter = false;
    private Handler handler;
    /**
     * Time in milliseconds the "downloaded" popup stays on screen before dismissPopupTask closes
     * it.
     */
    private int popupDelayMillis = 5000;
    /**
     * Appended as request_date to the refresh URL only while non-null.
     */
    String requestDate = null;


    /**
     * Posted through handler when the popup is shown; onStop and a successful undo remove it so it
     * does not run after the popup is gone.
     */
    private Runnable dismissPopupTask = new Runnable() {
        @Override
        public void run() {
            popupWindow.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        trainRoutes = new ArrayList<TrainRoute>();
        databaseHelper = new DatabaseHelper(this);
        loaderDialog = new CustomDialogForLoader(context);
        Bundle extras = getIntent().getExtras();
        // With a schedule already in the extras, no network request is made and the screen is
        // built straight from it.
        if (extras != null && extras.containsKey("TimeTableSchedule")) {
            schedule = (TimeTableSchedule) extras
                    .getSerializable("TimeTableSchedule");
        }
        // trainNo is used in request URLs and DB rows. It may contain "slip" (e.g. "12345_slip");
        // Integer.parseInt only ever gets a number without it.
        trainNo = extras.getString("trainNo");
        isLocal = extras.getBoolean("isLocal");
        offlineSave = extras.getBoolean("offlineSave", false);
        // If either from or to is missing, both fall back to "z", which is passed unchanged to the
        // adapter.
        if (extras.getString("from") != null && extras.getString("to") != null) {
            fromStation = extras.getString("from");
            toStation = extras.getString("to");
        } else {
            fromStation = "z";
            toStation = "z";
        }
        // Passing the schedule to onNetworkTaskComplete reuses the same path as a finished
        // download: inflate the layout, create the handler, then bind.
        if (schedule != null) {
            onNetworkTaskComplete(schedule, this, CommonKeyUtility.CallerFunction.GET_TimeTableSchedule);
        } else {
            fetchTimeTable();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
            GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        // Dismisses a visible popup and cancels its pending timed dismissal so that it does not
        // fire after the activity stops.
        if (popupWindow != null
                && popupWindow.isShowing()) {
            popupWindow.dismiss();
           handler.removeCallbacks(dismissPopupTask);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_localtrain, menu);
        MenuItem item = menu.findItem(R.id.action_refresh);
        // The refresh item is forced visible whatever the menu resource sets.
        item.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Without a connection no request is sent and only the no-network alert is shown.
                if (CommonUtility.isNetworkAvailable(context)) {
                    refreshTimeTable();
                } else {
                    CommonUtility.createNoNetworkAlert((Activity) context);
                }
                break;
        }
        return true;
    }

    public void fetchTimeTable() {

        // Formats the schedule URL with the train number and 0; the task is given this activity as
        // listener and GET_TimeTableSchedule as caller.
        scheduleUrl = String.format(ServerConfig.Url_TimeTable_Schedule(),
                trainNo,0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        // This dialog can be cancelled with back, unlike the one in refreshTimeTable.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        DeBug.showLog("url for time", scheduleUrl);
        NetAsyncTask task = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_TimeTableSchedule, scheduleUrl, this);
        task.execute(new String[0]);
        finishActivity(this, progressDialog, task, null, null);
    }



    /**
     * Splits minutes into hours and remainder by integer division. Example: 135 gives 2 and 15, so
     * "2hr 15m"; 45 gives "45m" since hours is 0; 120 gives "2hr 0m". A negative input such as -30
     * gives "-30m", because Java division truncates toward zero.
     */
    public String formatDuration(int durationInMin) {
        String duration;
        int hours = durationInMin / 60;
        int minutes = durationInMin % 60;
        if (hours == 0) {
            duration = minutes + "m";
        } else {
            duration = hours + "hr" + " " + minutes + "m";
        }
        return duration;
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout; it also fills
     * the toolbar field that resetToolbar relies on.
     */
    public void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list_timetable_schedule);

        setupToolbar();
        if (offlineSave) {
            // setting background for offline ticket
            toolbar.setBackgroundColor(getResources().getColor(R.color.offline_toolbar_color));
            if (schedule != null) {
                // The subtitle is set only when the saved timestamp converts to a date; otherwise
                // it is cleared so no stale text stays.
                if (CommonDateTimeUtility.convertTimeStampToDateFormat(schedule.getLocaly_saved_time()) != null) {
                    toolbar.setSubtitle("Downloaded on " + CommonDateTimeUtility.convertTimeStampToDateFormat(schedule.getLocaly_saved_time()));
                }else{
                    toolbar.setSubtitle("");
                }
            }else{
                toolbar.setSubtitle("");
            }
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue_midtone));
        }


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm =  new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
    }

    /**
     * The toolbar's navigation arrow goes through onBackPressed, so it behaves the same as the
     * system back button.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.time_table));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Removes the saved row for trainNo in the background; the outcome reaches handleDbResult as
     * REMOVE_SAVED_TIMETABLE, which closes the popup.
     */
    private void removeSavedTimeTable() {
        dbTask = new DBAsyncTask<Boolean>(this, CommonKeyUtility.DB_QUERY_TYPE.REMOVE_SAVED_TIMETABLE,
                trainNo, this);
        dbTask.execute(new String[]{""});


    }

    /**
     * Saves the JSON last stored in MainApplication, but only when no row exists for this train
     * with a null slip_train_no. It then offers an undo popup. Slip trains are not saved here.
     */
    private void showDownloadedPopup() {

        // Raw JSON held by MainApplication; the Retrofit path sets it just before calling
        // onScheduleLoaded.
        String key = ((MainApplication) getApplicationContext()).getTimeTableJson();
        if (key != null && !key.equals("") && !trainNo.contains("slip")) {
            // The train number is quoted and escaped with sqlEscapeString before it goes into the
            // query text.
            String sqlQuery = String.format("select count(*) from  SavedTimeTables where Train_no =%s AND slip_train_no is null", DatabaseUtils.sqlEscapeString(String.valueOf(trainNo)));
            int count = databaseHelper.getCount(sqlQuery);
            if (count == 0) {
                // The final null is the slip train number, matching the null slip_train_no that
                // the count checked.
                databaseHelper.savesTimeTable(Integer.parseInt(trainNo), schedule.getTrain_name(), "TimeTable", key, null);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = inflater.inflate(R.layout.undo_popup, null);
                undoButton = (Button) popupView.findViewById(R.id.undo);
                undoButton.setText(getResources().getString(R.string.undo));
                undoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSavedTimeTable();
                    }
                });
                popupText = (TextView) popupView.findViewById(com.citrus.library.R.id.text);
                popupText.setText("Time Table downloaded");

                // Widths are chosen in dp and converted back to pixels with density. Example: 1080
                // px at density 3 is 360 dp, which falls under 500, so the popup is 330 dp, or 990
                // px, wide.
                final float density = getResources().getDisplayMetrics().density;
                popupWindow = new PopupWindow(popupView);
                popupWindow.setAnimationStyle(R.style.fade_animation);
                int width = (int) (getResources().getDisplayMetrics().widthPixels / density);
                if (width < 300) {
                    popupWindow.setWidth((int) (280 * density));
                } else if (width < 350) {
                    popupWindow.setWidth((int) (300 * density));
                } else if (width < 500) {
                    popupWindow.setWidth((int) (330 * density));
                } else
                    popupWindow.setWidth((int) (450 * density));
                // Height is 56 dp; the popup is centred horizontally and sits 15 dp above the
                // bottom edge.
                popupWindow.setHeight((int) (56 * density));
                // Showing is posted to the RecyclerView so it runs after the current layout pass,
                // once the anchor view is attached to a window.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (15 * density));
                    }
                });
                // handler is created in onNetworkTaskComplete before onScheduleLoaded runs, so it
                // exists by the time this is reached.
                handler.postDelayed(dismissPopupTask, popupDelayMillis);
            }

        }
    }


    /**
     * Called directly from onCreate for a schedule from the intent, and as the
     * NetworkAsyncListener callback for the task started in fetchTimeTable. A null result only
     * closes the progress dialog and leaves the screen as it was.
     */
    @Override
    public void onNetworkTaskComplete(Object scheduleObj,
                                                 Context context, CommonKeyUtility.CallerFunction function) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (scheduleObj != null) {

            // The layout is inflated on each non-null result, so the views and the handler are
            // rebuilt before any binding.
            setContentView(R.layout.local_time_table_schedule_new);
            handler = new Handler();
            setupViews();

            if (scheduleObj instanceof TimeTableSchedule) {
                schedule = (TimeTableSchedule) scheduleObj;
                onScheduleLoaded();
            } else if (scheduleObj instanceof Boolean) {
                insertFavorite("2", favoriteText);
            } else {
                CommonUtility.simpleAlertDialog(LocalTrainsTimeTableActivity. this,"", getResources().getString(R.string.Str_err_msg), "Ok");
            }
        }

    }

    /**
     * Builds the INSERT as text: the text argument is escaped with sqlEscapeString, the type goes
     * in unquoted, and the entry date is the current time as yyyy-MM-dd HH:mm:ss in double quotes.
     * A null text becomes the string "null" through String.valueOf. The insert runs in the
     * background and its result arrives in handleDbResult as INSERT_FAV.
     */
    private void insertFavorite(String type, String text) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String favFrom = dateFormat.format(date);
        String favText;
        final String favQuery;

        favFrom = "\"" + favFrom + "\"";
        favText = DatabaseUtils.sqlEscapeString(String.valueOf(text));

        // With INSERT OR IGNORE, SQLite skips a row that violates a table constraint instead of
        // failing, so such a row leaves the table unchanged.
        favQuery = String.format("INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)", favText, type, favFrom);

        dbTask = new DBAsyncTask<Boolean>(LocalTrainsTimeTableActivity.this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_FAV,
                favQuery, this);
        dbTask.execute(new String[]{""});

    }


    /**
     * A false result is ignored for both query types, so a failed undo leaves the popup to close
     * on its timer.
     */
    public void handleDbResult(Boolean success, Context context, CommonKeyUtility.DB_QUERY_TYPE queryType) {

        if (success) {
            if (queryType == CommonKeyUtility.DB_QUERY_TYPE.INSERT_FAV) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.marked_fav), Toast.LENGTH_LONG).show();
            } else if (queryType == CommonKeyUtility.DB_QUERY_TYPE.REMOVE_SAVED_TIMETABLE) {
                // Also cancels the pending timed dismissal, so it does not run on a popup that is
                // already closed.
                popupWindow.dismiss();
                handler.removeCallbacks(dismissPopupTask);
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 565 that carry update=true are handled; all others are ignored.
        if(requestCode == 565 && data != null) {
            if(data.getBooleanExtra("update", false)) {
                int platform = 0;
                String stationCode = null;
                // The platform number and station code are each read from whichever of two extra
                // names is present; if neither is present they stay 0 and null.
                if (data.hasExtra("platform_no")){
                     platform = data.getIntExtra("platform_no", 0);
                }
                else if (data.hasExtra("PLATFORM_UPDATE_VALE")){
                    platform = data.getIntExtra("PLATFORM_UPDATE_VALE", 0);

                }
                if (data.hasExtra("station_code")){
                    stationCode = data.getStringExtra("station_code");
                }
                else if (data.hasExtra("PLATFORM_station_code")){
                    stationCode = data.getStringExtra("PLATFORM_station_code");
                }
                // Only the first route whose station code matches, ignoring case, gets the new
                // platform; with a null station code equalsIgnoreCase returns false and nothing
                // changes.
                for(TrainRoute route: trainRoutes) {
                    if (route != null && route.getStation_code() != null && route.getStation_code().equalsIgnoreCase(stationCode)) {
                        route.setPlatformNo(platform);
                        break;
                    }
                }
                // The same update runs on the schedule's own route list, so the schedule
                // serialised below carries the new platform.
                for (TrainRoute route : schedule.getTrainRoutesList()) {
                    if (route.getStation_code().equalsIgnoreCase(stationCode)) {
                        route.setPlatformNo(platform);
                        break;
                    }
                }


                // The schedule is wrapped in a one-element array before Gson serialisation, and
                // the resulting JSON array is kept in MainApplication.
                TimeTableSchedule scheduledata[] = new TimeTableSchedule[1];
                scheduledata[0] = schedule;
                String jsonSchedule = new Gson().toJson(scheduledata);
                MainApplication key =((MainApplication) getApplicationContext());
                key.setTimeTableArrayJson(jsonSchedule);

                // The adapter is rebuilt so the list shows the new platform at once;
                // fetchTimeTable then requests the schedule again from the server.
                AdapterTimeTableforAllStationNew mAdapterTimeTable = new AdapterTimeTableforAllStationNew(
                        this, R.layout.row_timetable_schedule_intermediate,
                        trainRoutes, fromStation, toStation, trainNo, schedule.getTrain_name(),
                        duration, runDaysText, schedule.getIs_local(), schedule.getUpdated_at());

                recyclerView.setAdapter(mAdapterTimeTable);

                fetchTimeTable();
            }
        }

    }

    /**
     * Requests a fresh schedule with Retrofit. The body lists the current train first, stamped
     * with the current time, then every saved timetable newest first; a slip number such as
     * "12345_slip" is reduced to 12345.
     */
    private void refreshTimeTable() {

        LocalSavedTimeTable localSavedTimeTable = new LocalSavedTimeTable();
        List<TimeTableEntity> timetables = new ArrayList<TimeTableEntity>();

        TimeTableEntity selectedTimeTableEntity = new TimeTableEntity();
        selectedTimeTableEntity.trainNo = Integer.parseInt(trainNo.contains("slip") ? trainNo.split("_")[0] : trainNo);
        // Timestamp.valueOf requires the yyyy-mm-dd hh:mm:ss form and throws
        // IllegalArgumentException otherwise.
        selectedTimeTableEntity.savedTimestamp = Timestamp.valueOf(DataBaseHelper.getDateTime());
        timetables.add(selectedTimeTableEntity);

        DBAdapter dbAdapter = new DBAdapter(context);
        savedTimeTables = dbAdapter.getTimeTableRecords("Select * from SavedTimeTables ORDER BY saved_timestamp DESC");
        // The list is attached to the request body only here, so with no saved rows it stays null
        // and the request below is a GET.
        if (savedTimeTables != null && savedTimeTables.size() > 0) {

            for (int i = 0; i < savedTimeTables.size(); i++) {

                TimeTableEntity timeTableEntity = new TimeTableEntity();
                timeTableEntity.savedTimestamp = savedTimeTables.get(i).savedTimestamp;
                timeTableEntity.trainNo = savedTimeTables.get(i).trainNo;

                timetables.add(timeTableEntity);

            }

            localSavedTimeTable.setTimeTableList(timetables);
            String jsonSchedulePnrString = new Gson().toJson(localSavedTimeTable);
            com.garmebex.in.common.DeBug.showLog("local saved time table", jsonSchedulePnrString);

        }

        requestUrl = String.format(
                ServerConfig.Url_TimeTable_Schedule(), trainNo,0);

        if(requestDate != null) {
            // request_date is added only when requestDate is set and the URL does not already
            // carry that parameter, checked case-insensitively.
            if(!requestUrl.toLowerCase().contains("request_date")) {
                requestUrl = requestUrl + "&request_date=" + requestDate;
            }
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);

        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        // Not cancelable, so the user waits until a Retrofit callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        DeBug.showLog("url for time", requestUrl);

       // Uses POST with the saved list when at least one saved row exists, otherwise a plain GET;
       // both report to the same callbacks with GET_TimeTableSchedule.
       if (localSavedTimeTable != null && localSavedTimeTable.getTimeTableList() != null && localSavedTimeTable.getTimeTableList().size() > 0) {
           retrofitTask = new RetrofitRequestTask(LocalTrainsTimeTableActivity.this,
                   CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.GET_TimeTableSchedule, requestUrl, this, localSavedTimeTable);

       } else {
           retrofitTask = new RetrofitRequestTask(LocalTrainsTimeTableActivity.this,
                   CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_TimeTableSchedule, requestUrl, this);
       }
        retrofitTask.sendRequest();
    }

    RetrofitRequestTask<Object> retrofitTask ;
    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction function) {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        DeBug.showLog("timetable",response + "---------------");

        if(response !=null && response.body()!= null){

            try{
                String jsonSchedule  =((ResponseBody) response.body()).string();
                JSONParser parser = new JSONParser();
                TimeTableSchedule  schedule = parser.parseTimeTableSchedule(jsonSchedule);

                MainApplication key =((MainApplication) context.getApplicationContext());
                key.setTimeTableJson(jsonSchedule);
                LocalTrainsTimeTableActivity.this.schedule = schedule;
                // Slip trains update their stored row by the slip number with train number 0;
                // other trains update by the parsed train number with a null slip number.
                if(trainNo.contains("slip")){
                    DBAdapter dbAdapter = new DBAdapter(LocalTrainsTimeTableActivity.this);
                    dbAdapter.updateTimeTable(0, "", "", jsonSchedule, trainNo);
                }else{
                    DBAdapter dbAdapter = new DBAdapter(LocalTrainsTimeTableActivity.this);
                    dbAdapter.updateTimeTable(Integer.parseInt(trainNo), "", "", jsonSchedule, null);
                }
                isLocal = (LocalTrainsTimeTableActivity.this.schedule.getIs_local());
                onScheduleLoaded();
                // After fresh data the offline toolbar colour and download subtitle no longer
                // apply, so they are reset.
                resetToolbar();
            }catch (Exception e){
                DeBug.showLog("time_table_exception",e.getLocalizedMessage());
                if (loaderDialog != null) {
                    loaderDialog.showErrorForCancelActivity2(LocalTrainsTimeTableActivity. this);
                }
            }
        }else{

            // A missing response or body is handled the same way as a failed parse.
            if (loaderDialog != null) {
                loaderDialog.showErrorForCancelActivity2(LocalTrainsTimeTableActivity. this);
            }
        }


    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction function) {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (loaderDialog != null) {
            loaderDialog.showErrorForCancelActivity2(LocalTrainsTimeTableActivity. this);
        }

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction function) {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        NoNetworkErrorMessages msg = new NoNetworkErrorMessages(context);
        msg.show();
    }

    /**
     * Binds first, then chooses between saving and a warning by the number of saved rows. Example:
     * with 30 rows showDownloadedPopup still runs; with 31 it does not, and a red crouton shows
     * the local_save message.
     */
    private void onScheduleLoaded() {
        bindRoutes();

        int count = databaseHelper.getCount("select count(*) from  SavedTimeTables");
        if (count <= 30) {
            showDownloadedPopup();
        } else {
            CustomCrouton.make(LocalTrainsTimeTableActivity.this, getResources().getString(R.string.local_save), R.color.angry_red);
        }
    }

    /**
     * Fills trainRoutes from the schedule, takes the first station from index 1 and the last from
     * the end of the list, so the route list needs at least two entries.
     */
    public void bindRoutes() {

        // The new routes replace whatever trainRoutes held before.
        trainRoutes.clear();
        trainRoutes.addAll(schedule.getTrainRoutesList());

        firstStationCode = trainRoutes.get(1).getStation_code().toString();
        firstStationName = trainRoutes.get(1).getStation_name().toString();
        lastStationCode = trainRoutes.get(trainRoutes.size() - 1)
                .getStation_code().toString();
        lastStationName = trainRoutes.get(trainRoutes.size() - 1)
                .getStation_name().toString();

        // TrainBetweenStation is used only to turn the schedule's run day list into display text.
        TrainBetweenStation tets = new TrainBetweenStation();
        tets.setRunDays(schedule.getRun_daylist());

        runDaysText = tets.getRunDaysString(tets.getRunDays());

        String firstStationStdMin = trainRoutes.get(1).getStd_min().toString();
        String lastStationStaMin = trainRoutes.get(trainRoutes.size() - 1)
                .getSta_min().toString();
        // Duration is the last stop's arrival minute minus the departure minute at index 1.
        // Example: a departure of 480 and an arrival of 615 give 135, shown as "2hr 15m".
        int onwardJourneyTime = Integer.parseInt(lastStationStaMin)
                - Integer.parseInt(firstStationStdMin);
        duration = formatDuration(onwardJourneyTime);
        if ((trainRoutes != null) && (trainRoutes.size() > 0)) {

            DeBug.showLog("size of time table Schedule",
                    trainRoutes.size() + "");
            // Each branch builds the adapter over trainRoutes with the schedule's name, local flag
            // and update time, plus the derived duration and run days text.
            if (alternateAdapter) {
                com.garmebex.in.adapters.AdapterTimeTableforAllStationNew mAdapterTimeTable = null;
                if (isLocal) {
                    mAdapterTimeTable = new com.garmebex.in.adapters.AdapterTimeTableforAllStationNew(
                            this, R.layout.row_timetable_schedule_intermediate,
                            trainRoutes, fromStation, toStation, trainNo, schedule.getTrain_name(),
                            duration, runDaysText, schedule.getIs_local(), schedule.getUpdated_at());
                } else {
                    mAdapterTimeTable = new com.garmebex.in.adapters.AdapterTimeTableforAllStationNew(
                            this, R.layout.row_timetable_schedule_intermediate,
                            trainRoutes, fromStation, toStation, trainNo,  schedule.getTrain_name(),
                            duration, runDaysText, schedule.getIs_local(), schedule.getUpdated_at());
                }
                recyclerView.setAdapter(mAdapterTimeTable);
            } else {
                AdapterTimeTableforAllStationNew mAdapterTimeTable = null;
                if (isLocal) {
                    mAdapterTimeTable = new com.garmebex.in.adapters.AdapterTimeTableforAllStationNew(
                            this, R.layout.row_timetable_schedule_intermediate,
                            trainRoutes, fromStation, toStation, trainNo, schedule.getTrain_name(),
                            duration, runDaysText, schedule.getIs_local(), schedule.getUpdated_at());
                } else {
                    mAdapterTimeTable = new com.garmebex.in.adapters.AdapterTimeTableforAllStationNew(
                            this, R.layout.row_timetable_schedule_intermediate,
                            trainRoutes, fromStation, toStation, trainNo,  schedule.getTrain_name(),
                            duration, runDaysText, schedule.getIs_local(), schedule.getUpdated_at());
                }

                recyclerView.setAdapter(mAdapterTimeTable);

            }



        }

    }

    /**
     * Called after a Retrofit load; the null check covers a call made before setupViews has found
     * the toolbar.
     */
    public void resetToolbar() {
        DeBug.showLog("timetable",toolbar + "&&&&&&&&&&&&&&&&&&&&&&&");
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue_midtone));
            toolbar.setSubtitle("");
        }

    }



}
