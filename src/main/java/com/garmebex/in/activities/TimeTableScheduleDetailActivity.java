/*
 * Shows one train's timetable as a scrolling list of stops, with the trip duration and running
 * days, built from a schedule passed in the launching intent or fetched by train number. onCreate
 * reads the extras and always requests the train's alert header. It then either builds the screen
 * at once through setupView or starts a network load whose callback builds it. setupView fills the
 * recycler with one of two adapters, stores the schedule in the local SavedTimeTables table and
 * shows an undo popup that can delete that row again. Network and database results come back
 * through onNetworkTaskComplete, onRetrofitTaskComplete and onDBTaskComplete, which share the
 * schedule, adapter, progressDialog and popup fields.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.adapters.AdapterTimeTableScheduleNew;
import com.garmebex.in.adapters.AdapterTimeTableforAllStationNew;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.DB_QUERY_TYPE;
import com.garmebex.in.common.CommonKeyUtility.WISDOM_ALERT_TYPE;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DataBaseHelper;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.LocalSavedTimeTable;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.WisdomEntity;
import com.garmebex.in.helper.DatabaseHelper;
import com.garmebex.in.inappcampaign.CampaignTracker;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;
import com.garmebex.in.retrofitentities.timetablealert.TimeTableAlertHeader;
import com.garmebex.in.webviewgeneric.WebViewGeneric;
import com.squareup.okhttp.ResponseBody;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit.Response;

import static com.garmebex.in.common.CommonKeyUtility.CallerFunction.GET_TimeTableSchedule;
import static com.garmebex.in.common.CommonKeyUtility.CallerFunction.MARK_FAVORITES;
import static com.garmebex.in.common.CommonKeyUtility.DB_QUERY_TYPE.INSERT_FAV;
import static com.garmebex.in.common.CommonKeyUtility.DB_QUERY_TYPE.REMOVE_SAVED_TIMETABLE;
import static com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE.GET;
import static com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE.POST;

/**
 * The activity is its own click listener, the adapter's "more alerts" listener and the callback
 * for its DB, NetAsyncTask and Retrofit tasks, so every request started here reports back to this
 * same instance and its fields. C is only passed through to BaseActivity and to the cast of the
 * favorite task.
 */
public class TimeTableScheduleDetailActivity<C> extends BaseActivity<C> implements View.OnClickListener, AdapterTimeTableScheduleNew.ShowAllAlertListner, DBAsyncTaskCompleteListner, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    /**
     * Full stop list of the current schedule; populateSchedule clears and refills this list in
     * place rather than replacing it.
     */
    List<TrainRoute> routes;
    /**
     * Stops kept by CommonUtility.filteredStopsTimeTable, shown when filterList is true; refilled
     * in place like routes.
     */
    List<TrainRoute> filteredRoutes;
    RecyclerView recyclerView;
    AdapterTimeTableScheduleNew scheduleAdapter;
    /**
     * Trip length text from formatDuration, such as "2hr 15m", handed to both adapters.
     */
    String duration;
    DatabaseHelper databaseHelper = null;
    String runDays;
    Context context;
    /**
     * Today's date as yyyy-MM-dd, used only in the live-status share link.
     */
    String today = "";
    TextView mapViewText;
    TextView networkText;
    ImageButton mapViewButton;
    ImageButton networkButton;
    LinearLayout mapViewLayout;
    LinearLayout networkLayout;

    TextView overlayTextView;
    /**
     * Current schedule; replaced by every network load. Menu and click handlers call
     * schedule.getTrain_name(), so they rely on a schedule having been loaded first.
     */
    TimeTableSchedule schedule;
    /**
     * Can be a plain number or a value containing "slip"; wherever a number is needed the code
     * takes the text before the first underscore, so "12345_slip" gives 12345.
     */
    String trainNo;
    /**
     * Picks the adapter in populateSchedule: true shows filteredRoutes in
     * AdapterTimeTableScheduleNew, false shows all routes in AdapterTimeTableforAllStationNew. The
     * NetAsyncTask load sets it to true.
     */
    boolean filterList;

    /**
     * Set only when a NetAsyncTask returns a WisdomEntity; for local trains the alert buttons open
     * the alert list only if its list is non-empty.
     */
    private WisdomEntity wisdomEntity;

    /**
     * Built in onClick as "[trainNo] - name" and read again in onNetworkTaskComplete, so the local
     * Favorites row is written only after the server confirms.
     */
    private String favoriteName;
    NetAsyncTask<Object> favoriteTask;
    ImageView favoriteIcon;
    DBAsyncTask<Boolean> dbTask;
    /**
     * Optional request_date from the extras, appended to the schedule URL on refresh.
     */
    String requestDate = null;
    /**
     * Set to "z" when the extras lack either station and after every network load; passed to the
     * adapters unchanged.
     */
    String fromStation, toStation;
    TimeTableSchedule filteredSchedule;
    private Toolbar toolbar;
    /**
     * True when the extras hold no serialized schedule; the screen is then built only after
     * loadScheduleFromNetwork returns.
     */
    boolean trainNoOnly=false;
    ImageView closeIcon;
    private PopupWindow undoPopup;
    private Handler handler;
    private Button undoButton;
    private TextView undoText;
    String url;
    boolean isLocal;
    /**
     * Alert header from loadAlert. It may arrive before or after the adapter exists, so both
     * onRetrofitTaskComplete and populateSchedule apply it.
     */
    TimeTableAlertHeader alertHeader = null;
    RelativeLayout platformPopup;
    private View popupView;

    /**
     * Every DB task here is a DBAsyncTask<Boolean>, so the result is cast to Boolean before
     * dispatch.
     */
    @Override
    public void onDBTaskComplete(Object result, Context mContext, CommonKeyUtility.DB_QUERY_TYPE caller) {
        handleDbResult((Boolean) result, mContext, caller);
    }


    /**
     * Scroll and scroll-to-end analytics events each fire at most once per activity instance;
     * these flags are never reset, even when setupView adds another scroll listener.
     */
    boolean scrolled=false;
    boolean scrolledToEnd=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        CampaignTracker.trackEvent("Time_Table","On_Create",this);


        context = this;
        databaseHelper =new DatabaseHelper(context);
        routes = new ArrayList<>();
        filteredRoutes = new ArrayList<>();
        handler = new Handler();

        Date currDate = new Date();
        // Format gives, for example, "2024-01-31" style text for the share link.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = simpleDateFormat.format(currDate);
        boolean offlineSave=false;



        Bundle extras = getIntent().getExtras();

        // A serialized schedule means the screen can be built without waiting; only on this path
        // are filterlist, isLocal, request_date and offlineSave read.
        if (extras != null && extras.containsKey("TimeTableSchedule")) {
            schedule =(TimeTableSchedule)extras.getSerializable("TimeTableSchedule");
            trainNo = extras.getString("trainNo");
            filterList = extras.getBoolean("filterlist");
            isLocal=extras.getBoolean("isLocal");
            if(getIntent().hasExtra("request_date")) {
                requestDate = extras.getString("request_date");
            }
            trainNoOnly=false;
            offlineSave=extras.getBoolean("offlineSave",false);

        } else {
            // Without a schedule only trainNo is read and trainNoOnly makes onCreate wait for the
            // network load.
            trainNo = extras.getString("trainNo");
            trainNoOnly=true;


        }
        // Sent on both paths before any view exists; the reply lands in onRetrofitTaskComplete,
        // which keeps alertHeader until an adapter can take it.
        loadAlert();

        if (!trainNoOnly) {

            // Both stations must be present to be used; if either is missing both become "z".
            if (extras.getString("from") != null && extras.getString("to") != null) {
                fromStation = extras.getString("from");
                toStation = extras.getString("to");
            } else {
                fromStation = "z";
                toStation = "z";
            }
            setupView();
        }else {
            loadScheduleFromNetwork();
        }

        // offlineSave can only be true on the schedule path, where setupView has already created
        // toolbar. The else branch checks for null because on the train-number path the toolbar is
        // not set up until the network reply arrives.
        if (offlineSave) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.offline_toolbar_color));
            if (schedule!=null){
                // The subtitle shows the local save time; it is left empty when the conversion
                // returns null or there is no schedule.
                if(CommonDateTimeUtility.convertTimeStampToDateFormat(schedule.getLocaly_saved_time())!=null) {
                    toolbar.setSubtitle("Downloaded on " + CommonDateTimeUtility.convertTimeStampToDateFormat(schedule.getLocaly_saved_time()));
                } else {
                    toolbar.setSubtitle("");
                }
            } else {
                toolbar.setSubtitle("");
            }
        } else {
            if (toolbar != null)
                toolbar.setBackgroundColor(getResources().getColor(R.color.blue_midtone));
        }

    }

    /**
     * Formats the train number into the alert URL and sends a Retrofit GET tagged ALERT; the
     * TimeTableAlertHeader branch of onRetrofitTaskComplete handles the reply, while failures only
     * dismiss any progress dialog.
     */
    public void loadAlert() {

        String mUrlToGetTimeTableAlert = String.format(ServerConfig.URL_TO_GET_TIME_TABLE_ALERT(), trainNo);
        DeBug.showLog("URL",mUrlToGetTimeTableAlert + "trainNum " + trainNo);
        RetrofitRequestTask<Object> task = new RetrofitRequestTask<>(this, GET, CallerFunction.ALERT, mUrlToGetTimeTableAlert, getApplicationContext());
        task.sendRequest();
        DeBug.showLog("URL","task");

    }

    /**
     * Refresh: builds a list whose first entry is this train stamped with the current time,
     * followed by every SavedTimeTables row newest first. The list is attached to
     * localSavedTimeTable only when the table has rows; then the request is a POST carrying it,
     * otherwise a plain GET. The raw reply body is parsed in onRetrofitTaskComplete.
     */
    private void loadSchedule() {
        LocalSavedTimeTable localSavedTimeTable = new LocalSavedTimeTable();
        List<TimeTableEntity> entities = new ArrayList<>();
        TimeTableEntity entity = new TimeTableEntity();
        // Slip train numbers keep only the numeric part before the first underscore;
        // Integer.parseInt throws on any other non-numeric trainNo.
        entity.trainNo = Integer.parseInt(trainNo.contains("slip") ? trainNo.split("_")[0] : trainNo);
        entity.savedTimestamp = Timestamp.valueOf(DataBaseHelper.getDateTime());
        entities.add(entity);
        DBAdapter sqliteHelper = new DBAdapter(context);
        // Fills the savedTimeTables field declared near the end of the class.
        savedTimeTables = sqliteHelper.getTimeTableRecords("Select * from SavedTimeTables ORDER BY saved_timestamp DESC");
        if (savedTimeTables != null && savedTimeTables.size()>0) {
            for (int i=0;i<savedTimeTables.size();i++){
                TimeTableEntity timeTableEntity=new TimeTableEntity();
                timeTableEntity.savedTimestamp = savedTimeTables.get(i).savedTimestamp;
                timeTableEntity.trainNo = savedTimeTables.get(i).trainNo;
                entities.add(timeTableEntity);
            }
            localSavedTimeTable.setTimeTableList(entities);
            DeBug.showLog("local saved time table", new Gson().toJson(localSavedTimeTable));
        }
        // The second format argument is always 0 here and in loadScheduleFromNetwork.
        url = String.format(ServerConfig.Url_TimeTable_Schedule(), trainNo, 0);
        // request_date is appended only when the formatted URL does not already contain it,
        // checked case-insensitively, so the parameter is never added twice.
        if (requestDate != null && !url.toLowerCase().contains("request_date")){
            url += "&request_date=" + requestDate;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        // Not cancelable; it closes only in onRetrofitTaskComplete or one of the two failure
        // callbacks.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        DeBug.showLog("url for time", url);
        // The saved list is present only when SavedTimeTables had rows, which is what chooses POST
        // over GET.
        if(localSavedTimeTable!=null&&localSavedTimeTable.getTimeTableList()!=null&&localSavedTimeTable.getTimeTableList().size()>0)
            timeTableTask = new RetrofitRequestTask<>(this, POST, GET_TimeTableSchedule, url, this, localSavedTimeTable);
        else
            timeTableTask = new RetrofitRequestTask<>(this, GET, GET_TimeTableSchedule, url, this);
        timeTableTask.sendRequest();
    }

    RetrofitRequestTask<Object> timeTableTask;

    /**
     * Refresh is forced visible whatever the menu resource sets.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_timetable, menu);

        menu.findItem(R.id.action_refresh).setVisible(true);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // This method is called every time the timetable menu is to be displayed
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true for every item, including ids not handled below. The commuter-card and map
     * items read schedule.getTrain_name(), so they need a loaded schedule.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle;
        Context mContext = context;
        Intent myIntent = new Intent();
        bundle = new Bundle();
        switch (item.getItemId()) {

            case R.id.Medical_Emergengy:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Time Table Detail","clicked","Medical by Train(Live train status)");
                Intent medicalIntent = new Intent();
                bundle.putString("TRAIN_NO", trainNo);
                medicalIntent.setClass(mContext, MedicalEmergencyForTrainActivity.class);
                medicalIntent.putExtras(bundle);
                startActivity(medicalIntent);
                break;
            case R.id.action_refresh:
                // Refresh needs network; without it a no-network alert is shown and nothing is
                // loaded.
                if (CommonUtility.isNetworkAvailable(mContext))
                    loadSchedule();
                else
                    CommonUtility.createNoNetworkAlert((Activity) mContext);
                break;
            case R.id.favTrain:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,"Time Table Detail","clicked","Commuter card");
                // The commuter card opens only with network; otherwise a red crouton is shown.
                if (CommonUtility.isNetworkAvailable(TimeTableScheduleDetailActivity.this)) {
                    myIntent.setClass(mContext, RegularUserActivity.class);
                     myIntent.putExtra("trainNo", trainNo);
                    myIntent.putExtra("trainName",schedule.getTrain_name());
                    startActivity(myIntent);
                } else {
                    CustomCrouton.make(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
                }
                break;
            case R.id.trainOnMap:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Time Table Detail","clicked","Map View(time table)");
                Bundle mapBundle = new Bundle();
                Intent mapIntent = new Intent(this, MapActivity.class);
                mapBundle.putString("trainNo", trainNo);
                mapBundle.putString("trainName",schedule.getTrain_name());
                mapIntent.putExtras(mapBundle);
                startActivity(mapIntent);
                break;
            case R.id.share:
                // The live-status share link combines the train number with today's date.
                String url = String.format("http://m.share.example/live-train-status/%s/%s", trainNo, today);
                CommonMenuMethods.ActionSetting(TimeTableScheduleDetailActivity.this,getResources().getString(R.string.status_train),url);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,"Time Table Detail","clicked","Share view(Live train status)");
                break;
        }
        return true;
    }

    /**
     * Order matters: the layout is set before setupToolbar and setupViews look up their views, and
     * populateSchedule needs recyclerView from setupViews. It runs again after every network load,
     * so the layout is inflated afresh each time.
     */
    private void setupView() {

        setContentView(R.layout.timetable_schedule_new);
        setupToolbar();

        setupViews();
        populateSchedule();
        // The schedule is stored locally only while the table holds 30 rows or fewer: at 30 a 31st
        // can still be added, at 31 a crouton is shown instead.
        if (databaseHelper.getCount("select count(*) from  SavedTimeTables").intValue() <= 30) {
            showUndoPopup();
        }else {
            CustomCrouton.make(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.local_save), R.color.angry_red);
        }

        // The overlay text opens the platform FAQ page in WebViewGeneric.
        overlayTextView.setOnClickListener(this);
    }



    /**
     * Used when only a train number is known. The GET runs on a NetAsyncTask, and its
     * TimeTableSchedule result reaches onNetworkTaskComplete, which sets filterList and builds the
     * screen. Unlike refresh, this dialog can be cancelled.
     */
    public void loadScheduleFromNetwork() {
        String mUrlToGetTimeTable = String.format(ServerConfig.Url_TimeTable_Schedule(), trainNo, 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        NetAsyncTask asyncTask = new NetAsyncTask<>(this, GET, CallerFunction.GET_TimeTableSchedule, mUrlToGetTimeTable, this);
        asyncTask.execute(new String[0]);
        finishActivity(this, progressDialog, asyncTask, null, null);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The action bar may not exist yet on the train-number path, before setupToolbar has run.
        if (getSupportActionBar()!=null)
        getSupportActionBar().setTitle(getResources().getString(R.string.time_table));
    }
    /**
     * Makes the layout's toolbar the action bar with an up button; tapping it behaves like the
     * back key.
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
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    /**
     * Starts the analytics session and sends a screen-start event with an empty payload.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        JSONObject data= new JSONObject();
        QGraphConfig.createEventOnQGraph(getApplicationContext(),"Time_Table_Screen_Start",data);
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        // Closes a showing undo popup and cancels its pending timed dismissal, so that dismissal
        // cannot run after the screen is stopped.
        if (undoPopup != null && undoPopup.isShowing()) {
            undoPopup.dismiss();
            handler.removeCallbacks(dismissPopup);
        }
    }
    /**
     * Copies the schedule into routes and filteredRoutes, derives run days and duration, then
     * picks an adapter. With no schedule and an empty routes list, the screen is replaced by
     * row_on_the_go and an error dialog.
     */
    public void populateSchedule() {
        if (schedule != null) {
            filteredSchedule = CommonUtility.filteredStopsTimeTable(schedule);
            // The lists are cleared and refilled rather than replaced, so the same list objects
            // stay in use across reloads.
            if (routes != null) {
                routes.clear();
            }
            routes.addAll(schedule.getTrainRoutesList());
            if (filteredRoutes != null) {
                filteredRoutes.clear();
            }
            filteredRoutes.addAll(filteredSchedule.getTrainRoutesList());
            // Run days are formatted through TrainBetweenStation's own conversion of the
            // schedule's run-day list.
            TrainBetweenStation trainBetweenStation = new TrainBetweenStation();
            trainBetweenStation.setRunDays(schedule.getRun_daylist());
            runDays = trainBetweenStation.getRunDaysString(trainBetweenStation.getRunDays());
            // Duration uses the departure minutes of the route at index 1 and the arrival minutes
            // of the last route, so this step needs at least two routes. For example, 480 and 615
            // give 135, shown as "2hr 15m".
            String std_time = routes.get(1).getStd_min().toString();
            String sta_time = routes.get(routes.size() - 1).getSta_min().toString();
            int stdmin = Integer.parseInt(std_time);
            int stamin = Integer.parseInt(sta_time);
            int min = stamin - stdmin;
            duration = String.valueOf(formatDuration(min));

        }
        if (routes != null && routes.size() > 0) {
            DeBug.showLog("size of time table Schedule", String.valueOf(routes.size()));
            if (filterList) {
                scheduleAdapter = new AdapterTimeTableScheduleNew(this, R.layout.row_time_table_schedule_new, filteredRoutes, fromStation, toStation, trainNo, schedule.getTrain_name(), duration, runDays);

                // Applies an alert header that arrived before this adapter existed.
                if (alertHeader != null && scheduleAdapter.getTt() == null) {
                    scheduleAdapter.setTt(alertHeader);
                }
                recyclerView.setAdapter(scheduleAdapter);
                CampaignTracker.trackEvent("Time_Table","On_Data_Load",this);
            } else {
                // The all-station list hides the platform update card and receives the local flag
                // and update time of the schedule.
                platformPopup.setVisibility(View.GONE);
                AdapterTimeTableforAllStationNew adapter_all_station;
                adapter_all_station = new AdapterTimeTableforAllStationNew(this, R.layout.row_timetable_schedule_intermediate, routes, fromStation, toStation, trainNo, schedule.getTrain_name(), duration, runDays,schedule.getIs_local(),schedule.getUpdated_at());
                recyclerView.setAdapter(adapter_all_station);
                CampaignTracker.trackEvent("Time_Table","On_Data_Load",this);
            }

        } else {
            setContentView(R.layout.row_on_the_go);
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.time_table_status), getResources().getString(R.string.Str_err_msg), "Ok");
        }

    }

    /**
     * Splits minutes into hours and remainder with integer division and modulo: 45 gives "45m",
     * 135 gives "2hr 15m", and 120 gives "2hr 0m".
     */
    public String formatDuration(int duration) {
        String returnTime = "";
        int hours = duration / 60;
        int minutes = duration % 60;
        if (hours == 0) {
            returnTime = minutes + "m";
        } else
            returnTime = hours + "hr " + minutes + "m";
        return returnTime;

        }

    /**
     * Binds the layout's views and listeners. The label, button and layout of the network group
     * all open the same screen, and so do those of the map group.
     */
    public void setupViews() {
        mapViewButton = (ImageButton) findViewById(R.id.ibtn_map_view);
        networkButton = (ImageButton) findViewById(R.id.ibtn_network);
        networkLayout=(LinearLayout)findViewById(R.id.ll_network);
        mapViewLayout = (LinearLayout)findViewById(R.id.ll_map_view);
        mapViewButton.setColorFilter(ContextCompat.getColor(context, R.color.map_route_passed));
        closeIcon = (ImageView) findViewById(R.id.ImageView01);
        overlayTextView=(TextView)findViewById(R.id.overlay_text_view);
        networkText=(TextView)findViewById(R.id.txt_network);
        mapViewText=(TextView)findViewById(R.id.txt_map_view);
        favoriteIcon = (ImageView) findViewById(R.id.favorite_view);
        networkLayout.setOnClickListener(this);
        mapViewLayout.setOnClickListener(this);
        networkButton.setOnClickListener(this);
        networkText.setOnClickListener(this);
        mapViewText.setOnClickListener(this);
        mapViewButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.list_timetable_schedule);

        platformPopup = (RelativeLayout) findViewById(R.id.newPopuPlateform);
        // The platform update card stays visible until its close icon is tapped; that stores a
        // preference so the card stays hidden on later visits.
        if (!SharedPreferenceManager.getPlateformUdateCard(context)) {
            platformPopup.setVisibility(popupView.VISIBLE);
        } else {
            platformPopup.setVisibility(popupView.GONE);
        }
        // The recycler's own size does not depend on its content, so it can skip a relayout when
        // items change.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceManager.setPlateformUdateCard(context, true);
                platformPopup.setVisibility(popupView.GONE);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy is a downward scroll; only the first one sends the scroll event.
                if (dy > 0 && !scrolled) {
                    scrolled = true;
                    CampaignTracker.trackEvent("Time_Table","On_Scroll",TimeTableScheduleDetailActivity.this);

                }

                int visibleItemCount=layoutManager.getChildCount();
                int totalItemCount=layoutManager.getItemCount();

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


                // End has been reached
                if ( (visibleItemCount + firstVisibleItemPosition) >= totalItemCount ) {
                    if (!scrolledToEnd){

                        scrolledToEnd=true;
                        CampaignTracker.trackEvent("Time_Table","On_Scroll_Complete",TimeTableScheduleDetailActivity.this);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the platform FAQ in the generic web view with a toolbar and its older web view
            // mode.
            case R.id.overlay_text_view:
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isToolBar", true);
                bundle.putString("title", context.getResources().getString(R.string.faq));
                bundle.putString("URL", ServerConfig.WEBVIEW_URL_Plate_Form());
                bundle.putBoolean("isOldWebView", true);
                Intent i = new Intent(context, WebViewGeneric.class);
                context.startActivity(i.putExtras(bundle));
            }
            break;
            case R.id.ll_network:
            case R.id.ibtn_network:
            case R.id.txt_network:
            {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Time Table Detail","clicked","Network Mapping (Coverage)");
                Bundle bundle = new Bundle();
                Intent netwrk = new Intent(context, NetworkMappingActivity.class);
                bundle.putString("TRAIN_NO", trainNo);
                bundle.putString("trainName", schedule.getTrain_name());
                netwrk.putExtras(bundle);
                startActivity(netwrk);
            }
            break;
            case R.id.ll_map_view:
            case R.id.ibtn_map_view:
            case R.id.txt_map_view:
            {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Time Table Detail","clicked","Network Mapping (Map View)");
                Bundle bundle = new Bundle();
                Intent net = new Intent(this, MapActivity.class);
                bundle.putString("trainNo", trainNo);
                bundle.putString("trainName", schedule.getTrain_name());
                net.putExtras(bundle);
                startActivity(net);
            }
            break;
            case R.id.favorite_view:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Time Table Detail", "clicked", "Favorite(time table)");
                // The favorite text matches the Favorites row format; if CountFavorites finds it,
                // a crouton says so, otherwise the server is asked first through addFavorite.
                favoriteName="[" + trainNo + "] - " + schedule.getTrain_name();
                boolean ifFav=new DBAdapter(this).CountFavorites(favoriteName);
                if(!ifFav){
                    addFavorite(trainNo);
                }else {
                    CustomCrouton.make(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.already_fav), R.color.angry_red);
                }
                break;

            case R.id.map_view:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Time Table Detail", "clicked", "Map View(time table)");
                Bundle bundle = new Bundle();
                Intent map = new Intent(this, MapActivity.class);
                bundle.putString("trainNo", trainNo);
                bundle.putString("trainName",schedule.getTrain_name());
                map.putExtras(bundle);
                startActivity(map);
                break;

            case R.id.share_view:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Time Table Detail","clicked","Share(time table)");
                // The timetable share link uses only the train number, without a date.
                String url = String.format("http://m.share.example/train-timetable/%s", trainNo);
                CommonMenuMethods.ActionSetting(TimeTableScheduleDetailActivity.this,"Time Table - " + trainNo,url);
                break;

            case R.id.alerts_view:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Time Table Detail", "clicked", "Alert(time table)");
                // Local trains open the alert list only when the wisdom list is non-empty; other
                // trains need a non-zero primary_alert in the schedule.
                if (isLocal) {
                    if (wisdomEntity != null && wisdomEntity.getWisdomList().size() != 0) {

                        Intent i = new Intent(TimeTableScheduleDetailActivity.this, EndlessWisdomsActivity.class);
                        Bundle mbundle = new Bundle();
                        mbundle.putInt("TYPE", WISDOM_ALERT_TYPE.search_url.ordinal());
                        mbundle.putString("VENUE_NAME", "[" + trainNo + "]");
                        startActivity(i.putExtras(mbundle));

                    } else {
                        Toast.makeText(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.no_alerts), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (schedule.getPrimary_alert() != 0) {
                        Intent i = new Intent(TimeTableScheduleDetailActivity.this, EndlessWisdomsActivity.class);
                        Bundle mbundle = new Bundle();
                        mbundle.putInt("TYPE", WISDOM_ALERT_TYPE.search_url.ordinal());
                        mbundle.putString("VENUE_NAME", "[" + trainNo + "]");
                        startActivity(i.putExtras(mbundle));

                    } else {
                        Toast.makeText(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.no_alerts), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.loutMedicalEmergency:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this,"Time Table Detail","clicked","Medical by Train(time table)");
                Bundle bundleAlert = new Bundle();
                Intent ListMedicalShops = new Intent(context, MedicalEmergencyForTrainActivity.class);
                bundleAlert.putString("TRAIN_NO", trainNo);
                ListMedicalShops.putExtras(bundleAlert);
                startActivity(ListMedicalShops);
                break;
        }

    }


    /**
     * Sends the app id and train number with two "false" flags to the save-favorite URL on a
     * NetAsyncTask tagged MARK_FAVORITES. When the reply is true, onNetworkTaskComplete writes the
     * local Favorites row.
     */
    public void addFavorite(String trainNo) {

        if (CommonUtility.isNetworkAvailable(getApplicationContext())) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.wait_progress));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            String mUrlToinsert = String.format( ServerConfig.URL_SAVE_FAV_STN(), SharedPreferenceManager.getSharedPrefrenceAppId(TimeTableScheduleDetailActivity.this), trainNo, "false", "false");
            favoriteTask = new NetAsyncTask<>(this, GET, MARK_FAVORITES, mUrlToinsert, this);
            favoriteTask.execute("");
            finishActivity(null, progressDialog, (NetAsyncTask<C>) favoriteTask, null, null);
        } else {
            CustomCrouton.make(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.Str_noGps_msg), R.color.angry_red);
        }

    }

    /**
     * Dispatches on the result type: Boolean for favorites, TimeTableSchedule for the number-only
     * load, WisdomEntity for alerts. A null result always shows the error dialog, and a Boolean is
     * acted on only when the caller is MARK_FAVORITES.
     */
    @Override
    public void onNetworkTaskComplete(Object result, Context mContext, CallerFunction caller) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (result != null) {
            if (result instanceof Boolean) {
                if (caller == MARK_FAVORITES) {
                    if ((boolean) result){
                        // The local favorite is written only after the server returns true, using
                        // the favoriteName stored when the star was tapped.
                        saveFavoriteRecord("2", favoriteName);
                    } else {
                        CommonUtility.simpleAlertDialog(this, "", getResources().getString(R.string.Str_err_msg), "Ok");
                    }
                }


            } else if (result instanceof TimeTableSchedule) {
                JSONObject data= new JSONObject();

                QGraphConfig.createEventOnQGraph(getApplicationContext(),"time_table_screen_data_loaded",data);
                // A schedule loaded by number always uses the filtered adapter, takes its local
                // flag from the schedule, and uses "z" for both stations before the screen is
                // built.
                schedule = (TimeTableSchedule) result;
                filterList = true;
                isLocal=schedule.getIs_local();
                fromStation = "z";
                toStation = "z";
                setupView();
            } else if (result instanceof WisdomEntity) {
                // Kept for the alert buttons; nothing else happens on arrival.
                wisdomEntity = (WisdomEntity) result;
                if (wisdomEntity != null && wisdomEntity.getWisdomList().size() != 0) {
                }
            }
        } else
            CommonUtility.simpleAlertDialog(this, "", getResources().getString(R.string.Str_err_msg), "Ok");
    }


    /**
     * Writes the favorite with the current local time, formatted as yyyy-MM-dd HH:mm:ss, on a
     * DBAsyncTask. OR IGNORE makes a conflicting row a no-op instead of an error. Completion
     * reaches handleDbResult as INSERT_FAV.
     */
    private void saveFavoriteRecord(String favoriteType, String favoriteText) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String now = format.format(curDate);
        // double quotes inside the quoted value are doubled so the text cannot end the literal
        String insert = String.format("INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)",
                "\"" + (favoriteText == null ? null : favoriteText.replace("\"", "\"\"")) + "\"",
                favoriteType, "\"" + now + "\"");
        dbTask = new DBAsyncTask<>(this, INSERT_FAV, insert, this);
        dbTask.execute("");

    }

    /**
     * The undo popup stays up 5 × 1000 = 5000 ms unless undo or onStop closes it first.
     */
    private int popupDelayMs = 5 * 1000;

    private boolean popupShown = false;

    /**
     * Stores the schedule JSON cached in MainApplication as a local timetable row, but only when
     * the JSON is non-empty and no row exists for this train yet. It then shows an undo popup at
     * the bottom of the window for five seconds.
     */
    private void showUndoPopup() {
        String json = ((MainApplication) getApplicationContext()).getTimeTableJson();
        if (json != null && !json.equals("")) {
            String query;
            String trainNo2;
            // The train number is wrapped in single quotes with any inner quote doubled, so it
            // always stays inside the SQL string literal.
            String quotedTrainNo = "'" + trainNo.replace("'", "''") + "'";
            // Slip trains are matched on slip_train_no; plain trains need a Train_no match and a
            // null slip_train_no, so a plain train is not matched by a slip row.
            if (trainNo.contains("slip")) {
                query = "select count(*) from  SavedTimeTables where slip_train_no =" + quotedTrainNo;
            } else
                query = "select count(*) from  SavedTimeTables where Train_no =" + quotedTrainNo + " AND slip_train_no is null";
            if (databaseHelper.getCount(query)== 0) {
                // A slip row stores the numeric part as the train number and the full slip text
                // separately; a plain row stores null for the slip.
                if (trainNo.contains("slip")) {
                    String[] parts = trainNo.split("_");
                    trainNo2 = parts[0];
                    databaseHelper.savesTimeTable(Integer.parseInt(trainNo2), schedule.getTrain_name(), "TimeTable", json, trainNo);
                } else
                        databaseHelper.savesTimeTable(Integer.parseInt(trainNo), schedule.getTrain_name(), "TimeTable", json, null);

                    // initialize a pop up window type
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    final View customView = layoutInflater.inflate(R.layout.undo_popup, null);
                    undoButton = (Button) customView.findViewById(R.id.undo);
                    undoButton.setText(getResources().getString(R.string.undo));
                    undoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeSavedTimeTable();
                        }
                    });

                    undoText = (TextView) customView.findViewById(com.citrus.library.R.id.text);
                    undoText.setText(getResources().getString(R.string.time_table_download));
                    // Density converts dp to pixels for width, height and bottom offset.
                    final float scale = getResources().getDisplayMetrics().density;
                    undoPopup = new PopupWindow(customView);

                    undoPopup.setAnimationStyle(R.style.fade_animation);


                    int dismissalHeightDp = 56;
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // Screen width in dp picks the popup width: under 300 gives 280dp, under 350
                    // gives 300dp, under 500 gives 330dp, else 450dp. At density 3 a 1080px screen
                    // is 360dp, so the popup is 330 × 3 = 990px wide.
                    width = (int) (width / scale);
                    // for width of pop up
                    if (width < 300) {
                        width = (int) (280 * scale);

                    } else if (width < 350) {
                        width = (int) (300 * scale);

                    } else if (width < 500) {
                        width = (int) (330 * scale);

                    } else
                        width = (int) (450 * scale);
                    undoPopup.setWidth(width);


                    // The 56dp height becomes 112px at density 2.
                    undoPopup.setHeight((int) (dismissalHeightDp * getResources().getDisplayMetrics().density));

                    // Shown once the screen is up, over the screen's window: the note's own view has
                    // no window until it is shown.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int paddingDp = 15;

                            undoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (scale * paddingDp));

                        }
                    });

                    // The timed dismissal is removed again by onStop and by a successful undo, so
                    // it only fires if the popup is still up.
                    handler.postDelayed(dismissPopup, popupDelayMs);

            }

        }
    }
    /**
     * Closes the undo popup when the five-second delay ends.
     */
    private Runnable dismissPopup = new Runnable() {
        @Override
        public void run() {
            undoPopup.dismiss();
        }
    };

    /**
     * False results are ignored. INSERT_FAV shows a toast and fills the star icon;
     * REMOVE_SAVED_TIMETABLE closes the undo popup and cancels its timed dismissal.
     */
    public void handleDbResult(Boolean result, Context mContext, DB_QUERY_TYPE caller) {
        if (result) {
            if (caller == INSERT_FAV) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.train_marked), Toast.LENGTH_LONG).show();
                favoriteIcon.setImageResource(R.drawable.ic_star_black_24dp);

            } else if (caller==REMOVE_SAVED_TIMETABLE) {
                    undoPopup.dismiss();
                    handler.removeCallbacks(dismissPopup);


            }
        }
    }
    /**
     * Runs the REMOVE_SAVED_TIMETABLE task with the full train number, including any slip suffix,
     * as its argument; success comes back through handleDbResult.
     */
    private void removeSavedTimeTable(){

        dbTask = new DBAsyncTask<>(this, REMOVE_SAVED_TIMETABLE, trainNo, this);
        dbTask.execute("");



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Platform update result; a back-out returns no data and changes nothing. The first route
        // with a matching station code gets the new platform number. The schedule is then stored
        // again in MainApplication as a one-element JSON array, and the screen is replaced by
        // TimeTableSummaryActivity.
        if (requestCode == 565) {
            if (data != null && data.getBooleanExtra("update", false)) {
                int platformNumber = data.getIntExtra("PLATFORM_UPDATE_VALE", 0);
                String stationCode = data.getStringExtra("PLATFORM_station_code");
                // routes backs the list on screen, while the schedule's own route list is what
                // gets serialized, so both are searched for the station.
                for (TrainRoute route : routes) {
                    if (route != null && route.getStation_code() != null && stationCode != null) {
                        if (route.getStation_code().equalsIgnoreCase(stationCode)) {
                            route.setPlatformNo(platformNumber);
                            break;
                        }
                    }
                }
                for (TrainRoute trainRoute : schedule.getTrainRoutesList()) {
                    if (trainRoute.getStation_code().equalsIgnoreCase(stationCode)) {
                        trainRoute.setPlatformNo(platformNumber);
                        break;
                    }
                }
                TimeTableSchedule[] timeTableArray = new TimeTableSchedule[1];
                timeTableArray[0] = schedule;
                String json = new Gson().toJson(timeTableArray);
                ((MainApplication) context.getApplicationContext()).setTimeTableJson(json);
                // The new adapter shows all routes in the filtered layout, with any alert header
                // applied, before this screen is replaced.
                scheduleAdapter = new AdapterTimeTableScheduleNew(TimeTableScheduleDetailActivity.this, R.layout.row_time_table_schedule_new, routes, fromStation, toStation, trainNo, schedule.getTrain_name(), duration, runDays);
                if (alertHeader != null && scheduleAdapter.getTt() == null) {
                    scheduleAdapter.setTt(alertHeader);
                }
                recyclerView.setAdapter(scheduleAdapter);

                Bundle bundle = new Bundle();

                Intent map = new Intent(this, TimeTableSummaryActivity.class);
                bundle.putString("trainNo", trainNo);
                map.putExtra("pfLive", true);
                // CLEAR_TOP reuses an existing summary screen in the task, and pfLive tells it the
                // platform data changed; finish closes this screen.
                map.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                map.putExtras(bundle);
                startActivity(map);
                finish();



            }
        }
    }

    /**
     * A TimeTableAlertHeader body comes from loadAlert; any other body is read as the raw
     * ResponseBody of the schedule request from loadSchedule.
     */
    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context mContext, CallerFunction caller) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (response != null &&response.body()!=null) {
            if (response.body() instanceof TimeTableAlertHeader){
            alertHeader = (TimeTableAlertHeader) response.body();
            // With an adapter already shown, the alert count is copied into the schedule so the
            // alert buttons see it; without one, populateSchedule applies the header later.
            if (scheduleAdapter!=null){
                schedule.setPrimary_alert(alertHeader.getPrimaryAlert());
                scheduleAdapter.setTt(alertHeader);
            }
            } else {
            try {
                String json = null;
                // Reads the whole body as text, which is both parsed and stored as is.
                json = ((ResponseBody) response.body()).string();
                JSONParser parser = new JSONParser();
                TimeTableSchedule timeTableResponse = parser.parseTimeTableSchedule(json);
                ((MainApplication) mContext.getApplicationContext()).setTimeTableJson(json);
                schedule = timeTableResponse;
                // Slip trains update their row by slip text with train number 0; plain trains use
                // the parsed number and a null slip.
                if(trainNo.contains("slip"))
                {
                    new DBAdapter(this).updateTimeTable(0,"","",json,trainNo);
                }
                else {
                    new DBAdapter(this).updateTimeTable(Integer.parseInt(trainNo), "", "", json, null);
                    DeBug.showLog("order",json);
                }
                isLocal = schedule.getIs_local();
                fromStation = "z";
                toStation = "z";
                // Rebuilds the screen from the new schedule; filterList keeps its previous value
                // on this path.
                setupView();
            } catch (Exception e) {
                DeBug.showLog("time_table_exception",  e.getLocalizedMessage());
                CommonUtility.simpleAlertDialog(this, "", getResources().getString(R.string.Str_err_msg), "Ok");
            }
        }
        }
    }

    /**
     * Request failures only close the progress dialog; no message is shown.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable t, CallerFunction caller) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CallerFunction caller) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes a still-showing dialog so it does not outlive the destroyed activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Rows of SavedTimeTables read by loadSchedule for the refresh request body.
     */
    List<TimeTableEntity> savedTimeTables;


    /**
     * Opens the alert list or shows a "no alerts" toast. Unlike the alerts_view branch, a local
     * train with an empty wisdom list still opens the list when primary_alert is non-zero.
     */
    private void openAlerts() {
        if (isLocal) {
            if (wisdomEntity != null && wisdomEntity.getWisdomList().size() != 0) {

                Intent i = new Intent(TimeTableScheduleDetailActivity.this, EndlessWisdomsActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putInt("TYPE", WISDOM_ALERT_TYPE.search_url.ordinal());
                mbundle.putString("VENUE_NAME", "[" + trainNo + "]");
                startActivity(i.putExtras(mbundle));

            }else if (schedule.getPrimary_alert() != 0) {
                Intent i = new Intent(TimeTableScheduleDetailActivity.this, EndlessWisdomsActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putInt("TYPE", WISDOM_ALERT_TYPE.search_url.ordinal());
                mbundle.putString("VENUE_NAME", "[" + trainNo + "]");
                startActivity(i.putExtras(mbundle));

            } else {
                Toast.makeText(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.no_alerts), Toast.LENGTH_LONG).show();
            }
        } else {
            if (schedule.getPrimary_alert() != 0) {
                Intent i = new Intent(TimeTableScheduleDetailActivity.this, EndlessWisdomsActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putInt("TYPE", WISDOM_ALERT_TYPE.search_url.ordinal());
                mbundle.putString("VENUE_NAME", "[" + trainNo + "]");
                startActivity(i.putExtras(mbundle));

            } else {
                Toast.makeText(TimeTableScheduleDetailActivity.this, getResources().getString(R.string.no_alerts), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by AdapterTimeTableScheduleNew when its "more alerts" control is used.
     */
    @Override
    public void onClickMoreAlerts() {
        openAlerts();
    }
}
