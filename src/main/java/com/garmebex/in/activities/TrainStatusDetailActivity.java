/*
 * Shows the live running status of one train and offers actions on it, starting from an OnTheGo
 * object, train number and yyyy-MM-dd date passed in the launching intent's extras. onCreate reads
 * those extras before bindViews and populateViews, because both read onTheGo and populateViews
 * parses todayDate. Refresh and mark-as-favorite each start a NetAsyncTask stored in the shared
 * statusTask field, and both report to onNetworkTaskComplete, which picks its path by the response
 * type. An OnTheGo response replaces the current state and re-binds the views. A Boolean true runs
 * a local INSERT through DBAsyncTask, whose result comes back through onDBTaskComplete to
 * onFavoriteInserted.
 */
package com.garmebex.in.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.garmebex.in.adapters.AdapterOnTheGo;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.playservices.PlayServicesHelper;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.trainstatus.OnTheGo;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class TrainStatusDetailActivity<T> extends BaseActivity<T> implements View.OnClickListener ,
        ToolTipView.OnToolTipViewClickedListener ,DBAsyncTaskCompleteListner, NetworkAsyncListener<Object> {

    /**
     * Header texts, filled by populateViews only when the status object reports success.
     */
    TextView trainNoText, trainNameText, stationFromText, stationToText,
            timeDistanceText;

    /**
     * Shared by the refresh and favorite requests, so starting one overwrites the reference to the
     * other.
     */
    NetAsyncTask<Object> statusTask;
    String statusUrl;
    String trainNo;
    /**
     * Expected as yyyy-MM-dd. It is parsed in populateViews and also goes into the status URL, the
     * shared text, the alerts extras and the restart intent.
     */
    String todayDate;
    ListView stopsList;
    ToolTipRelativeLayout tooltipLayout;
    LinearLayout etaView, mapView, favoriteView, refreshView, shareView;
    RelativeLayout alertsView;
    ImageView refreshIcon;
    TextView alertsText;
    View actionBarLayout;

    /**
     * Rebuilt as a new list on each populateViews call, so a refresh replaces the stops rather
     * than appending to them. onActivityResult edits platform numbers in place.
     */
    List<UpcomingStop> upcomingStops;
    Boolean success;
    String formattedDate;
    private String runCompleteMessage;
    private String rescheduleMessage;
    private String changeStartDayMessage;
    int instanceAlert, primaryAlert;

    List<Fragment> fragments = new Vector<>();

    OnTheGo onTheGo;
    Boolean atSrcDstn, atSrc, atDstn;

    DBAsyncTask<Boolean> favoriteTask;
    /**
     * Set in onClick as "[trainNo] - trainName". The duplicate check uses it, and insertFavorite
     * uses it again later when the server confirms, so it must not change between the two.
     */
    private String favoriteText;

    Context context;

    /**
     * Built in onCreate, then started in onStart and stopped in onStop, together with
     * googleClient.
     */
    com.google.android.gms.common.api.c_2 apiClient;
    com.google.android.gms.a.a_2 googleClient;

    /**
     * Non-null only while the ETA tooltip is on screen. onClick uses it as the show/hide toggle
     * state.
     */
    private ToolTipView tooltip;

    /**
     * Stays false unless the launching extras contain this key.
     */
    private boolean fromDeepLinkCrawl = false;

    /**
     * The only DB task started here is the favorite insert, so the result is cast straight to
     * Boolean.
     */
    @Override
    public void onDBTaskComplete(Object obj, Context context, CommonKeyUtility.DB_QUERY_TYPE db_query_type) {
        onFavoriteInserted((Boolean)obj, context , db_query_type);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_the_go);
        context = this;

        apiClient = PlayServicesHelper.buildApiClient(context);
        // The intent must carry extras: the key "onTheGoNew" holds the serialized status, and
        // "trainNo" and "todayDate" hold the train number and date.
        Bundle bundle = getIntent().getExtras();
        onTheGo = (OnTheGo) bundle.getSerializable("onTheGoNew");
        trainNo = bundle.getString("trainNo");
        todayDate = bundle.getString("todayDate");
        // Views are bound before populateViews writes to them. bindViews also reads onTheGo for
        // the alert badge.
        bindViews();
        setupToolbar();
        populateViews();
        favoriteView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        alertsView.setOnClickListener(this);
        mapView.setOnClickListener(this);
        etaView.setOnClickListener(this);
        if(bundle.containsKey("fromDeepLinkCrawl")){
            fromDeepLinkCrawl = bundle.getBoolean("fromDeepLinkCrawl");
        }

    }

    /**
     * Both the toolbar navigation icon and every options item (see onOptionsItemSelected) lead to
     * onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a cancelable dialog, then requests fresh status using the trainNo field and todayDate.
     * The result arrives in onNetworkTaskComplete, where an OnTheGo response re-binds and
     * repopulates the screen.
     */
    public void loadOnTheGoStatus(String trainNo) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(this.getResources().getString(
                R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        statusUrl = String.format(ServerConfig.URL_OnTheGo(), this.trainNo, todayDate);

        DeBug.showLog("URL onthe go", statusUrl);
        statusTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_ON_THE_GO, statusUrl,this.getApplicationContext());
        statusTask.execute();
        finishActivity(null, progressDialog,
                (NetAsyncTask<T>) statusTask, null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        PlayServicesHelper.startApiClient(apiClient,googleClient);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        PlayServicesHelper.stopApiClient(apiClient , googleClient );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.onBackPressed();
        return true;
    }

    /**
     * The action buttons are looked up inside actionBarLayout, not the whole window. The alert
     * badge shows the primary alert count, for example 3 shows "3". A count of 0 makes the badge
     * INVISIBLE, so the layout keeps its space.
     */
    public void bindViews() {
        stopsList = (ListView) findViewById(R.id.listonTheGo);

        trainNoText = (TextView) findViewById(R.id.trainNo);
        trainNameText = (TextView) findViewById(R.id.trainName);

        stationFromText = (TextView) findViewById(R.id.btn_station_from);
        stationToText = (TextView) findViewById(R.id.btn_to_station);

        timeDistanceText = (TextView) findViewById(R.id.trainTime_distance);
        tooltipLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
        etaView = (LinearLayout) findViewById(R.id.linLyt_ETA);

        actionBarLayout = findViewById(R.id.actionbar_lyt);

        favoriteView = (LinearLayout) actionBarLayout.findViewById(R.id.favorite_view);
        shareView = (LinearLayout) actionBarLayout.findViewById(R.id.share_view);
        refreshView = (LinearLayout) actionBarLayout.findViewById(R.id.save_refresh_view);
        refreshIcon = (ImageView) actionBarLayout.findViewById(R.id.image_save_refresh);
        // The slot with id save_refresh_view shows the refresh icon here, and onClick treats a tap
        // on it as refresh.
        refreshIcon.setImageResource(R.drawable.refresh_icon);
        mapView = (LinearLayout) actionBarLayout.findViewById(R.id.map_view);
        alertsView = (RelativeLayout) actionBarLayout.findViewById(R.id.alerts_view);
        alertsText = (TextView) actionBarLayout.findViewById(R.id.txtVw_for_alerts);

        if (onTheGo.getPrimaryAlert() != 0) {
            alertsText.setVisibility(View.VISIBLE);
            alertsText.setText("" + onTheGo.getPrimaryAlert());
        } else
            alertsText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        Intent intent;
        switch (view.getId()) {
            case R.id.linLyt_ETA:
                // The first tap shows the tooltip and the second removes it and clears the field.
                // Tapping the tooltip itself clears the field through onToolTipViewClicked.
                if (tooltip == null) {
                    showTooltip();
                } else {
                    tooltip.remove();
                    tooltip = null;
                }
                break;
            case R.id.favorite_view:
                // For example, train number 12345 named "Night Mail" gives "[12345] - Night Mail".
                favoriteText="["+trainNo+"] - "+onTheGo.getTrainName();
                DBAdapter dbAdapter = new DBAdapter(this);
                // A true result from CountFavorites is treated as already saved, and shows a red
                // crouton instead of calling the server.
                if(!dbAdapter.CountFavorites(favoriteText)){
                    markAsFavorite(trainNo);
                }else{
                    CustomCrouton.make(this,""+
                            this.getResources().getString(
                                    R.string.already_fav),
                            R.color.angry_red);
                }

                break;
            case R.id.map_view:
                bundle = new Bundle();
                intent = new Intent(this, MapActivity.class);
                bundle.putString("trainNo", trainNo);
                bundle.putString("trainName", onTheGo.getTrainName());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.save_refresh_view:
                loadOnTheGoStatus(trainNo);
                break;
            case R.id.share_view:
                // The shared text is a status link built from the train number and todayDate.
                String ShareMsg = String.format("http://m.shortlink.example/live-train-status/%s/%s", trainNo , todayDate);
                CommonMenuMethods.ActionSetting(this,
                        this.getResources().getString(R.string.status_train)
                                , ShareMsg);
                break;
            case R.id.alerts_view:
                // The alerts screen opens only when there is at least one primary alert. It
                // receives the numofAlert ordinal as TYPE, plus the train number and date.
                if (onTheGo.getPrimaryAlert() != 0) {
                    intent = new Intent(this, EndlessWisdomsActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.numofAlert.ordinal());
                    bundle.putString("Name", trainNo);
                    bundle.putString("Date", todayDate);
                    startActivity(intent.putExtras(bundle));
                } else
                    Toast.makeText(TrainStatusDetailActivity.this, this.getResources().getString(
                            R.string.no_alerts), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Calls the server only when a network is available; otherwise it shows the Str_noGps_msg
     * crouton. The URL is filled with the app id, the train number and two "false" flags. A
     * Boolean true reply leads to insertFavorite with favoriteText.
     */
    public void markAsFavorite(String trainsNo) {
        if (CommonUtility.isNetworkAvailable(this
                .getApplicationContext())) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(this.getResources().getString(
                    R.string.wait_progress));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            String URL_favorite = String.format(ServerConfig.URL_SAVE_FAV_STN(),SharedPreferenceManager.getSharedPrefrenceAppId(this)
                    ,trainsNo,"false" ,"false" );
            statusTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.MARK_FAVORITES, URL_favorite, this);
            statusTask.execute("");
            finishActivity(null, progressDialog,
                    (NetAsyncTask<T>) statusTask, null, null);
        } else {
            CustomCrouton.make(this,""+
                    this.getResources().getString(
                            R.string.Str_noGps_msg),
                    R.color.angry_red);

        }

    }

    /**
     * Reformats todayDate from yyyy-MM-dd to dd-MM-yyyy for the header, so the day and year fields
     * swap ends.
     */
    @SuppressLint("SimpleDateFormat")
    public void populateViews() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date conver_date = null;
        try {
            conver_date = simpleDateFormat.parse(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = simpleDateFormat2.format(conver_date);
        // With a null or unsuccessful status, the views keep whatever they showed before.
        if (onTheGo != null && onTheGo.getSuccess()) {
            trainNoText.setText(trainNo);
            timeDistanceText.setText(formattedDate + "");

            trainNameText.setText(onTheGo.getTrainName());
            stationFromText.setText(onTheGo.getSource());
            stationToText.setText(onTheGo.getDestination());

            atSrcDstn = onTheGo.getAtSrcDstn();
            atSrc = onTheGo.getAtSrc();
            atDstn = onTheGo.getAtDstn();
            upcomingStops = new ArrayList<>();
            upcomingStops.addAll(onTheGo.getUpcomingStops());

            success = onTheGo.getSuccess();
            instanceAlert = onTheGo.getInstanceAlert();
            primaryAlert = onTheGo.getPrimaryAlert();

            // An adapter is set only when there is at least one stop. With none, any earlier
            // adapter stays attached.
            if (upcomingStops.size() > 0) {

                AdapterOnTheGo adapter_train_bn_stn = new AdapterOnTheGo(
                        this, R.layout.row_live_trainstatus_detail,
                        upcomingStops, trainNo, onTheGo.getTrainName());
                stopsList.setAdapter(adapter_train_bn_stn);
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);

    }

    /**
     * Anchors the tooltip to etaView and registers this activity, so tapping the tooltip clears
     * the tooltip field.
     */
    final void showTooltip() {
        ToolTip toolTip = new ToolTip()
                .withText(this.getResources().getString(R.string.train_status_tooltip_text))
                .a(this.getResources().getColor(R.color.partial_transparent)).a()
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);
        tooltip = tooltipLayout.showToolTipForView(toolTip, etaView);
        tooltip.setOnToolTipViewClickedListener(this);
    }

    @Override
    public void onToolTipViewClicked(ToolTipView closedTooltip) {
        // The field is cleared only if the clicked tooltip is the current one, so an older tooltip
        // cannot clear a newer one.
        if (tooltip == closedTooltip) {
            tooltip = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reapplied every time the activity resumes.
        getSupportActionBar().setTitle(this.getResources().getString(R.string.Train_Status));
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onNetworkTaskComplete(Object obj_response,
                                      final Context context,
                                      CommonKeyUtility.CallerFunction caller_fun) {
        // The dialog is dismissed first, whichever request finished.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A Boolean true means the server accepted the favorite, and the row is stored locally
        // with type "2".
        if(obj_response instanceof Boolean && (Boolean)obj_response){
            insertFavorite("2",favoriteText);
        }else if(obj_response instanceof OnTheGo){
            onTheGo = (OnTheGo) obj_response;
            // A non-null message marks an error or irregular run, which is handed to CommonUtility
            // with three prepared texts. Only a message-free status re-binds and repopulates.
            if (onTheGo.getMessage() != null) {
                runCompleteMessage = this.getResources().getString(
                        R.string.run_complete);
                rescheduleMessage = this.getResources().getString(
                        R.string.resehdule_degination);
                changeStartDayMessage = this.getResources().getString(
                        R.string.change_startday);
                CommonUtility.errorHanlingMethod(this, onTheGo, trainNo, runCompleteMessage,
                        rescheduleMessage, changeStartDayMessage);
            } else {
                bindViews();
                populateViews();
            }

        }else{
            // Any other response, including a Boolean false or null, gets the generic error
            // dialog.
            CommonUtility.simpleAlertDialog(this, "", this
                            .getResources().getString(
                                    R.string.Str_err_msg),
                    this.getResources().getString(
                            R.string.ok));
        }
    }

    /**
     * Builds the SQL by string formatting. Type goes in unquoted, while the name and the local
     * timestamp are double-quoted. For example, the name Say "Hi" becomes "Say ""Hi""". INSERT OR
     * IGNORE skips a row that breaks a constraint instead of failing.
     */
    private void insertFavorite(String Type, String name) {
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Double quotes inside the value are doubled so the quoted SQL literal stays intact
        String Text="\""+String.valueOf(name).replace("\"", "\"\"")+"\"";
        String EntryDate="\""+currentDateTime+"\"";
        String insertSQL= String.format("INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)",Text,Type,EntryDate);

        // The result comes back through onDBTaskComplete to onFavoriteInserted.
        favoriteTask=new DBAsyncTask<Boolean>(this ,CommonKeyUtility.DB_QUERY_TYPE.INSERT_FAV,insertSQL,this  );
        favoriteTask.execute("");
    }

    public void onFavoriteInserted(Boolean result ,Context context, CommonKeyUtility.DB_QUERY_TYPE Type ){
        // Only a true result shows the toast; false is silent.
        if(result){
            Toast.makeText(getApplicationContext(), "Train marked as favorite ", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 565 carrying "update" true are handled.
        if (requestCode == Integer.valueOf("565")) {
            if (intent != null && intent.getBooleanExtra("update", false)) {
                int platformUpdateValue = intent.getIntExtra("PLATFORM_UPDATE_VALE", 0);
                String platformStationCode = intent.getStringExtra("PLATFORM_station_code");

                // Sets the platform number on the first stop whose station code matches, ignoring
                // case; break stops after that first match.
                for (UpcomingStop upcomingStops : upcomingStops) {
                    if (upcomingStops.getStationCode().equalsIgnoreCase(platformStationCode)) {
                        upcomingStops.setPlatformNumber(platformUpdateValue);
                        break;
                    }
                }
                // Then reopens OnTheGoActivity for the same train and date with CLEAR_TOP and
                // fromDeepLinkCrawl true, and finishes this screen.
                Bundle bundle = new Bundle();
                Intent onTheGoIntent = new Intent(this, OnTheGoActivity.class);
                bundle.putString("trainNo", trainNo);
                onTheGoIntent.putExtra("fromDeepLinkCrawl", true);
                bundle.putString("todayDate", todayDate);
                onTheGoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(onTheGoIntent.putExtras(bundle));
                finish();
            }
        }
    }
}
