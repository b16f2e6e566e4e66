/*
 * Shows the live running position of one train for one start date, either as a list bound to
 * AdapterLiveTrainStatus or as a route drawn on a Google Map. onCreate reads the intent extras,
 * setupToolbar fills in a missing start date, and initViews wires the views and calls loadStatus.
 * The Retrofit response lands in onRetrofitTaskComplete, which sorts it by body type into the
 * list, an explanatory dialog or an error dialog. The floating button swaps to the map, which
 * draws from cached trainRoutes or first loads the timetable through fetchTimeTable and
 * onNetworkTaskComplete. Deleting a daily commute runs confirmDelete, performDelete, the Retrofit
 * callback, deleteDailyCommute and then onDBTaskComplete, which rebuilds the list, while
 * trainStatus, retryRequested and mapMode carry state between these callbacks.
 */
package com.garmebex.in.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garmebex.in.adapters.AdapterLiveTrainStatus;
import com.garmebex.in.adapters.AdapterOnTheGoDialog;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.common.TransparentPanel;
import com.garmebex.in.entities.CommuterDetail;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.hotel.hotel_activity.HotelListActivity;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.inappcampaign.CampaignTracker;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.DeleteDailyCommuteEntity;
import com.garmebex.in.retrofitentities.trainstatus.OnTheGo;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import menu.helper.MenuHelper;

import org.json.JSONObject;

import retrofit.Response;

/**
 * Live running status of a train for a given train number and start date.
 */
public class OnTheGoActivity<T> extends BaseActivity implements View.OnClickListener,
        AdapterLiveTrainStatus.AddPlatformListner,
        AdapterLiveTrainStatus.BookHotelListner,
        AdapterLiveTrainStatus.BookMealListner,
        AdapterLiveTrainStatus.DailyCommutedTrain,
        AdapterLiveTrainStatus.ShowAllAlertListner,
        AdapterLiveTrainStatus.ShowDailyCommuteListner,
        AdapterLiveTrainStatus.ShowUpcomingStationListner,
        DBAsyncTaskCompleteListner<T>,
        NetworkAsyncListener<Object>,
        RetrofitTaskListener<Object> {
    //<editor-fold desc="Member Variables">
    private Context context;
    private RecyclerView recyclerView;
    private AdapterLiveTrainStatus adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last OnTheGo body that reported success, or null until the first such response; several
     * menu, adapter and map handlers read it directly, so they expect a load to have succeeded
     * first.
     */
    private OnTheGo trainStatus;
    /**
     * URL of the most recent Retrofit request. loadStatus and performDelete both overwrite it, and
     * loadStatus rebuilds it before every status fetch, so a retry never reuses a delete URL.
     */
    private String statusUrl = "";
    private String trainNo = "";
    /**
     * Train start date as yyyy-MM-dd, taken from the todayDate extra, or today when that extra is
     * absent or empty.
     */
    private String startDate = "";
    /**
     * Check-in date for the hotel search, derived from startDate in onClickBookHotel and moved to
     * today when startDate is already past.
     */
    private String hotelStartDate = "";
    private ProgressDialog progressDialog;
    private DateFormat dateFormat;
    private Date selectedDate;
    /**
     * startDate rendered as dd-MM-yyyy for the list adapter; it stays null if startDate cannot be
     * parsed.
     */
    private String formattedDate;
    /**
     * Set once the user closes the platform card in this screen; from then on
     * updatePopupVisibility defers to the stored preference.
     */
    private boolean platformCardDismissed = false;
    private Animation popupShowAnimation;
    private Animation popupHideAnimation;

    Toolbar toolbar;

    private RelativeLayout popupLayout;
    private TextView overlayText;
    private ImageView platformCloseButton;

    /**
     * Root of the fog header; onRetrofitTaskComplete shows it only when the status carries fog
     * data.
     */
    View popupHeader;
    /**
     * One-shot analytics flags so the scroll and scroll-to-end events are each sent at most once
     * per screen instance.
     */
    boolean reachedEnd = false, scrolledOnce = false;

    private TextView lastUpdatedText;
    private TextView probabilityText;
    /**
     * Optional slip train number, passed unchanged to the adapter.
     */
    String slipTrainNo = "";

    /**
     * Stations returned by the fog check for the current status; the fog link opens them in a
     * detail screen.
     */
    private List<TrainRoute> fogAffectedStations;

    private MapFragment mapFragment;
    /**
     * Null until the map fragment's async callback fires; drawing before that throws inside
     * drawRouteOnMap, and its callers catch and print the exception.
     */
    private GoogleMap googleMap;

    private LinearLayout lastUpdatedLayout;
    private ImageView delayIcon;
    private ImageButton fabButton;
    /**
     * Bearing in degrees of the last route segment drawn, reused for the direction arrows placed
     * after it.
     */
    float bearing;
    /**
     * Added to bearing before the arrow bitmap is rotated.
     */
    private int initialBearingOffset = -90;
    public final int defaultMode = 1;
    /**
     * 0 shows the list and 1 shows the map; the floating button and the back press flip it.
     */
    public int mapMode = 0;

    /**
     * Route points from the timetable, cached so switching to the map again redraws without
     * another request.
     */
    List<TrainRoute> trainRoutes;

    /**
     * Cursor state for drawRouteOnMap: the current segment's endpoints, whether the walk has
     * passed the current station, and that station's position for the camera.
     */
    LatLng previousPoint = null, nextPoint = null;
    boolean trainOnRoute = false;
    LatLng currentPoint = null;

    /**
     * Index into the status upcoming stops, advanced once for each stop drawn after the current
     * station.
     */
    int stopIndex = 0;
    private DeleteDailyCommuteEntity deleteCommuteEntity;
    List<String> permissionsNeeded;
    private boolean fromDeepLink;
    /**
     * 1 when the start date is today, 2 for yesterday, 3 and 4 for the two days before that; any
     * other date keeps 0. The value is stored with the recent search.
     */
    private int dayOffset;
    private Dialog gpsDialog;
    /**
     * True between retryLoad and the next response or failure; the handlers clear it and pick
     * their retry variant of the message dialog.
     */
    private boolean retryRequested;
    /**
     * Readable age of the last status update, built by updateElapsedTime when the map opens and
     * reused in the GPS dialog title.
     */
    private String elapsedText;
    NoNetworkErrorMessages networkErrorDialog;
    DBAdapter dbAdapter;
    CustomDialogForLoader errorDialog;
    //</editor-fold>

    //<editor-fold desc="OnCreate">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before setupToolbar and initViews because both the start date default
        // and the status request depend on trainNo and startDate.
        super.onCreate(savedInstanceState);
        CampaignTracker.trackEvent("Live_Status", "On_Create", this);
        setContentView(R.layout.activity_live_train_status);
        context = OnTheGoActivity.this;
        progressDialog = new ProgressDialog(OnTheGoActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Bundle extras = getIntent().getExtras();
        // Each extra is read only if present, so absent ones keep the field defaults of empty
        // strings and false.
        if (getIntent().hasExtra("fromDeepLinkCrawl")) {
            fromDeepLink = extras.getBoolean("fromDeepLinkCrawl");
        }
        if (getIntent().hasExtra("trainNo"))
            trainNo = extras.getString("trainNo");
        if (getIntent().hasExtra("slipTrainNo"))
            slipTrainNo = extras.getString("slipTrainNo");
        if (getIntent().hasExtra("todayDate"))
            startDate = extras.getString("todayDate");
        // Builds yyyy-MM-dd strings for today and the three previous days so startDate can be
        // matched by plain string comparison.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yesterDayDate = format.format(calendar.getTime());
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DATE, -2);
        String dayBeforeDate = format.format(calendar2.getTime());
        Calendar calendar3 = Calendar.getInstance();
        calendar3.add(Calendar.DATE, -3);
        String dayberforeyesterday = format.format(calendar3.getTime());
        // Example: a startDate equal to yesterday's string gives dayOffset 2. This runs before
        // setupToolbar fills in an empty startDate, so a missing extra leaves dayOffset at 0.
        if (startDate.equals(todayDate))
            dayOffset = 1;
        else if (startDate.equals(yesterDayDate))
            dayOffset = 2;
        else if (startDate.equals(dayBeforeDate))
            dayOffset = 3;
        else if (startDate.equals(dayberforeyesterday))
            dayOffset = 4;
        // setupToolbar must come before initViews, because initViews ends in loadStatus, which
        // puts startDate into the request URL, and the adapter later receives formattedDate.
        setupToolbar();
        initViews();
        dbAdapter = new DBAdapter(this);
        // Used by the GPS dialog to check whether the GPS provider is switched on.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Track scrolling and reaching the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy is scrolling toward later items; only the first such scroll is
                // reported.
                if (dy > 0) {
                    if (scrolledOnce == false) {
                        scrolledOnce = true;
                        CampaignTracker.trackEvent("Live_Status", "On_Scroll", OnTheGoActivity.this);
                    }
                }
                int total = layoutManager.getItemCount();
                // Visible children plus the first visible position gives one past the last visible
                // item. Example: 20 items, first visible 12 and 8 on screen gives 20, so the end
                // event fires, and reachedEnd keeps it from repeating.
                int current = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                if (current >= total && reachedEnd == false) {
                    reachedEnd = true;
                    CampaignTracker.trackEvent("Live_Status", "On_Scroll_Complete", OnTheGoActivity.this);
                }
            }
        });

    }
    //</editor-fold>

    //<editor-fold desc="Activity LifeCycle">

    @Override
    public void onStart() {
        // Reports the screen start to Google Analytics and sends a start event with an empty JSON
        // payload through QGraphConfig.
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        JSONObject object = new JSONObject();
        QGraphConfig.createEventOnQGraph(this.getApplicationContext(), "Live_Train_Status_Screen_Start", object);
    }

    @Override
    public void onStop() {
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        // Dismisses the inherited loader dialog if it is still on screen, then logs the stop
        // events before the superclass stops.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        JSONObject object = new JSONObject();
        QGraphConfig.createEventOnQGraph(this.getApplicationContext(), "Live_Train_Status_Screen_Stop", object);
        super.onStop();
    }
    //</editor-fold>

    //<editor-fold desc="Methods">

    private void initViews() {
        // Finds the list, platform card, map controls and status box, and only at the end starts
        // the status request, so every view the response handler touches exists first.
        recyclerView = (RecyclerView) findViewById(R.id.rvTrainDetailsList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        popupLayout = (RelativeLayout) findViewById(R.id.newPopuPlateform);
        platformCloseButton = (ImageView) findViewById(R.id.ImageView02);
        overlayText = (TextView) findViewById(R.id.overlay_text_view);
        // setupPopup assigns popupHeader and probabilityText, which onRetrofitTaskComplete uses,
        // so it has to run before loadStatus.
        setupPopup();
        overlayText.setOnClickListener(this);
        platformCloseButton.setOnClickListener(this);
        fabButton = (ImageButton) findViewById(R.id.fabIcon);
        lastUpdatedLayout = (LinearLayout) findViewById(R.id.ll_container);
        delayIcon = (ImageView) findViewById(R.id.iv_why_delayed);
        lastUpdatedText = (TextView) findViewById(R.id.tv_train_status);
        // Multiplies the delay info icon with the blue midtone colour.
        delayIcon.setColorFilter(context.getResources().getColor(R.color.blue_midtone),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        fabButton.setOnClickListener(this);
        delayIcon.setOnClickListener(this);
        // Forced to 0, so the list branch below is the one taken; the other branch matches the map
        // state that the floating button sets.
        mapMode = 0;

        if (mapMode == 0) {
            fabButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_map));
            toolbar.setSubtitle("");
        } else {
            fabButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_list));
            toolbar.setSubtitle(context.getResources().getString(R.string.map_view));
        }
        // initMap hides popupLayout and asks for the map asynchronously; googleMap stays null
        // until onMapReady.
        initMap();
        // The map starts hidden behind the list.
        mapFragment.getView().setVisibility(View.GONE);
        // Shows the platform card again after initMap hid it.
        popupLayout.setVisibility(View.VISIBLE);
        lastUpdatedLayout.setVisibility(View.GONE);
        loadStatus();
    }

    /**
     * The card shows unless the user closed it in this screen and the stored preference is set. A
     * new screen instance starts with platformCardDismissed false, so it shows the card whatever
     * the preference holds.
     */
    private void updatePopupVisibility() {
        if (platformCardDismissed) {
            if (!SharedPreferenceManager.getPlateformUdateCardLiveTrainStatus(context)) {
                popupLayout.setVisibility(View.VISIBLE);
            } else {
                popupLayout.setVisibility(View.GONE);
            }
        } else {
            popupLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadStatus() {
        // The ServerConfig pattern receives trainNo and then startDate, in that order.
        statusUrl = String.format(ServerConfig.URL_OnTheGo(), trainNo, startDate);
        fetchStatus();
    }

    /**
     * @category Bind Toolbar
     */
    private void setupToolbar() {
        // Sets the toolbar as action bar with an up arrow that acts like back, then normalises the
        // start date.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_live_status));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A null or empty start date becomes today.
        if (startDate == null || startDate.equals("")) {
            selectedDate = new Date();
            startDate = dateFormat.format(selectedDate);
        }
        // Parses yyyy-MM-dd and re-formats it as dd-MM-yyyy; a parse failure is printed and leaves
        // formattedDate unchanged.
        try {
            Date formatDate = dateFormat.parse(startDate);
            formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the list and sends a data-load analytics event.
     */
    private void onStatusLoaded(OnTheGo trainStatus) {
        setupAdapter(trainStatus);
        CampaignTracker.trackEvent("Live_Status", "On_Data_Load", this);
    }

    private void setupAdapter(OnTheGo trainStatus) {
        // Writes trainNo into the model as a string so the adapter can read it from there.
        trainStatus.setTrainNumber("" + trainNo);
        // A new adapter is created on each call, so every reload or commute delete rebuilds the
        // whole list from trainStatus.
        adapter = new AdapterLiveTrainStatus(context, trainStatus, formattedDate, slipTrainNo, dbAdapter, trainNo, recyclerView, startDate);
        // Clears leftover child views before the new adapter is attached.
        recyclerView.removeAllViews();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the shared indeterminate progress dialog. Status and delete requests pass false so
     * back cannot cancel it; the timetable load passes true.
     */
    private void showLoader(boolean isCancelable) {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Dismisses the progress dialog only if it exists and is on screen, so every outcome handler
     * can call it without checking.
     */
    private void hideLoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and hands the same menu resource to MenuHelper.
        getMenuInflater().inflate(R.menu.menu_live_train_status, menu);
        new MenuHelper(this, R.menu.menu_live_train_status);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // intent and bundle are reused by the favourite and map cases; the other cases build their
        // own.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            // Builds a share address from trainNo and startDate and passes it with the title text
            // to CommonMenuMethods.ActionSetting.
            case R.id.share:
                String shareUrl = String.format("http://m.trainstatus.example/live-train-status/%s/%s", trainNo, startDate);
                CommonMenuMethods.ActionSetting(this, getResources().getString(R.string.status_train), shareUrl);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Share view(Live train status)");
                break;
            case R.id.alert:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Live train status", "clicked", "Alert(time table)");
                openAlerts();
                break;
            // Opens the train medical emergency screen with the train number under TRAIN_NO.
            case R.id.Medical_Emergengy:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Live train status", "clicked", "Medical by Train(Live train status)");
                Bundle bundleMeicalEmergency = new Bundle();
                intent = new Intent(context, MedicalEmergencyForTrainActivity.class);
                bundleMeicalEmergency.putString("TRAIN_NO", this.trainNo);
                intent.putExtras(bundleMeicalEmergency);
                startActivity(intent);
                break;
            // Opens the commuter screen only when online, otherwise shows a red crouton; it reads
            // trainStatus, so it expects a successful load.
            case R.id.favTrain:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Commuter card");
                if (CommonUtility.isNetworkAvailable(OnTheGoActivity.this)) {
                    intent.setClass(context, RegularUserActivity.class);
                    intent.putExtra("trainNo", trainNo);
                    intent.putExtra("trainName", trainStatus.getTrainName());
                    startActivity(intent);
                } else {
                    CustomCrouton.make(OnTheGoActivity.this, getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
                }

                break;
            // Passes train identity, endpoints, the getStd value converted through
            // CommonUtility.getFormattedDate with the two patterns, and startDate. getUserOnTrack
            // chooses the shared-location map over the plain map screen.
            case R.id.trainOnMap:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Map view(Live train status)");
                bundle.putString("trainNo", trainNo);
                bundle.putString("trainName", trainStatus.getTrainName());
                bundle.putString("trainSource", trainStatus.getSource());
                bundle.putString("trainDestination", trainStatus.getDestination());
                bundle.putString("arrivalTime", CommonUtility.getFormattedDate(trainStatus.getStd(), "yyyy-MM-dd hh:mm", "yyyy-MM-dd'T'HH:mm:ssZ"));
                bundle.putString("startDate", startDate);
                if (trainStatus.getUserOnTrack()) {
                    intent = new Intent(context, SharedLocationOnMapActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, MapActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Returns true for every item, including ids that no case handles.
        return true;
    }

    /**
     * A non-zero getPrimaryAlert value opens the alert list for this train and date, with TYPE set
     * to the ordinal of numofAlert; zero shows a no-alerts toast. Reads trainStatus directly.
     */
    private void openAlerts() {
        if (trainStatus.getPrimaryAlert() != 0) {
            Intent intent = new Intent(OnTheGoActivity.this, EndlessWisdomsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.numofAlert.ordinal());
            bundle.putString("Name", trainNo);
            bundle.putString("Date", startDate);
            startActivity(intent.putExtras(bundle));
        } else {
            Toast.makeText(OnTheGoActivity.this, getResources().getString(R.string.no_alerts), Toast.LENGTH_LONG).show();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Networking">

    /**
     * Fetches the status of the given train number on the given date.
     *
     * @category onTheGo
     */
    private void fetchStatus() {
        // Without a connection a no-network dialog is shown and no request is sent. With one, the
        // loader appears and a GET goes out with caller ON_THE_GO; the outcome arrives in
        // onRetrofitTaskComplete or one of the two failure callbacks.
        if (CommonUtility.isNetworkAvailable(context)) {
            showLoader(false);
            DeBug.showLog("URL onthe go", statusUrl);
            RetrofitRequestTask retrofitRequestTask = new RetrofitRequestTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.ON_THE_GO, statusUrl, this.getApplicationContext());
            retrofitRequestTask.sendRequest();
        } else {
            networkErrorDialog = new NoNetworkErrorMessages(context);
            networkErrorDialog.show();
        }
    }

    /**
     * Retries the onTheGo request.
     *
     * @category onTheGo
     */

    public void retryLoad(String retryMsg) {
        // Flags the retry before reloading, so whichever handler receives the outcome clears the
        // flag and picks its retry variant of the message.
        retryRequested = true;
        loadStatus();
    }

    /**
     * @category onTheGo Request-ResponseOfTheRequest.
     */

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context mcontext, CommonKeyUtility.CallerFunction caller) {
        // Handles both status and delete responses, choosing by body type rather than by the
        // caller argument. The loader is hidden first for every outcome.
        hideLoader();
        if (response.isSuccess()) {
            if (response.body() != null) {
                // Only an OnTheGo whose success flag is true reaches the status handling; a
                // DeleteDailyCommuteEntity goes to the delete branch, and any other body to the
                // error branch.
                if (response.body() instanceof OnTheGo && ((OnTheGo) response.body()).getSuccess()) {
                    retryRequested = false;
                    trainStatus = (OnTheGo) response.body();
                    // Also dismisses the inherited loader dialog unless the activity is finishing.
                    if (loaderDialog != null) {
                        if (loaderDialog.isShowing() && !isFinishing()) {
                            loaderDialog.dismiss();
                        }
                    }
                    JSONObject object = new JSONObject();
                    QGraphConfig.createEventOnQGraph(this.getApplicationContext(), "live_train_status_screen_data_loaded", object);
                    DeBug.showLog("livestatus", trainStatus.getMessage() + "((((((((((((((((((");
                    if (response.body() == null || trainStatus.getSuccess() || !trainStatus.getShow_captcha()) {
                        // A ryData value of 4 is routed to showStatusError instead of being
                        // displayed.
                        if (trainStatus.getRyData() == 4) {
                            showStatusError();
                        } else {
                            // A non-null message means the list is not bound: the fog header is
                            // hidden and one of the dialogs below explains the status instead.
                            if (trainStatus.getMessage() != null) {
                                popupHeader.setVisibility(View.GONE);
                                // When atSrc is true, alert ids 19, 7, 13 and 14 each show
                                // newAlertMsg in a one-button Important Alert dialog; any other id
                                // falls through to the run-day check.
                                if (trainStatus.getAtSrc()) {
                                    if (trainStatus.getNewAlertId() == 19) {
                                        String title = "Important Alert", message = trainStatus.getNewAlertMsg(), button = "Ok";
                                        CommonUtility.alertDialogShow(OnTheGoActivity.this, title, message, button);
                                    } else if (trainStatus.getNewAlertId() == 7) {
                                        String title = "Important Alert", message = trainStatus.getNewAlertMsg(), button = "Ok";
                                        CommonUtility.alertDialogShow(OnTheGoActivity.this, title, message, button);
                                    } else if (trainStatus.getNewAlertId() == 13) {
                                        String title = "Important Alert", message = trainStatus.getNewAlertMsg(), button = "Ok";
                                        CommonUtility.alertDialogShow(OnTheGoActivity.this, title, message, button);
                                    } else if (trainStatus.getNewAlertId() == 14) {
                                        String title = "Important Alert", message = trainStatus.getNewAlertMsg(), button = "Ok";
                                        CommonUtility.alertDialogShow(OnTheGoActivity.this, title, message, button);
                                    } else {
                                        String title, message, button;
                                        // On a run day the texts say the train has not started;
                                        // otherwise they say the start day is wrong and the button
                                        // offers to change it. Both go through
                                        // CommonUtility.errorHanlingMethod with the train number.
                                        if (trainStatus.getIsRunDay()) {
                                            title = getResources().getString(R.string.awaiting);
                                            message = getResources().getString(R.string.train_not_start);
                                            button = getResources().getString(R.string.okay);
                                        } else {
                                            title = getResources().getString(R.string.incorrect_startday);
                                            message = getResources().getString(R.string.not_run_selectday);
                                            button = getResources().getString(R.string.change_startday);
                                        }
                                        CommonUtility.errorHanlingMethod(OnTheGoActivity.this, trainStatus, trainNo, title, message, button);
                                    }
                                } else {
                                    // atSrc false: builds an HTML message naming the destination
                                    // and the actual arrival at the last station in bold, with the
                                    // change-start-day button.
                                    String title = getResources().getString(R.string.run_complete),
                                            message = getResources().getString(R.string.reach_degination) + "<b>" + trainStatus.getDestination() + "</b> at <b>" + trainStatus.getActual_arrival_last_stn() + "</b>.",
                                            button = getResources().getString(R.string.change_startday);
                                    CommonUtility.errorHanlingMethod(OnTheGoActivity.this, trainStatus, trainNo, title, message, button);
                                    popupHeader.setVisibility(View.GONE);
                                }
                            } else if (trainStatus.getSuccess()) {
                                // Probability 1, 2 and 3 colour the trailing word red, orange and
                                // green respectively; any other value hides the probability text.
                                if (trainStatus.getFogIncidenceProbability() == 1) {
                                    CommonUtility.setColor(probabilityText, "Delay/Reschedule Probability:  HIGH", " HIGH", getResources().getColor(R.color.red));
                                } else if (trainStatus.getFogIncidenceProbability() == 2) {
                                    CommonUtility.setColor(probabilityText, "Delay/Reschedule Probability:  MEDIUM", " MEDIUM", getResources().getColor(R.color.orange));
                                } else if (trainStatus.getFogIncidenceProbability() == 3) {
                                    CommonUtility.setColor(probabilityText, "Delay/Reschedule Probability:  LOW", " LOW", getResources().getColor(R.color.green));
                                } else {
                                    probabilityText.setVisibility(View.GONE);
                                }
                                if (trainStatus != null) {
                                    // The fog header shows only when the probability is non-zero
                                    // and at least one fog-affected station came back.
                                    fogAffectedStations = CommonUtility.Fog_Affected_Station(trainStatus);
                                    if (trainStatus.getFogIncidenceProbability() == 0 || (fogAffectedStations == null || fogAffectedStations.size() == 0)) {
                                        popupHeader.setVisibility(View.GONE);
                                    } else {
                                        popupHeader.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Today's date in dd-MM-yyyy is stored as the recent search
                                // timestamp.
                                String todayDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                                if (trainStatus != null && trainStatus.getMessage() == null) {
                                    // Saves a type 1 recent search with dayOffset; source and
                                    // destination are passed twice, filling both the code and the
                                    // name columns.
                                    saveRecentSearch(1, trainNo, dayOffset,
                                            trainStatus.getTrainName(), trainStatus.getSource(), trainStatus.getDestination(), trainStatus.getSource(), trainStatus.getDestination(),
                                            todayDate, null, null);
                                }
                                // When the user is on the track, a non-cancelable dialog offers
                                // GPS trip tracking instead of the list; in this branch the
                                // adapter is not set.
                                if (trainStatus.getUserOnTrack()) {
                                    AlertDialog alert = new AlertDialog.Builder(OnTheGoActivity.this).create();
                                    alert.setTitle(getResources().getString(R.string.accarate_status));
                                    alert.setMessage(getResources().getString(R.string.get_exact_location));
                                    alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.trip_tracking), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(OnTheGoActivity.this, SharedLocationOnMapActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("trainNo", trainNo);
                                            bundle.putString("trainName", trainStatus.getTrainName());
                                            bundle.putString("trainSource", trainStatus.getSource());
                                            bundle.putString("trainDestination", trainStatus.getDestination());
                                            bundle.putString("arrivalTime", CommonUtility.getFormattedDate(trainStatus.getStd(), "yyyy-MM-dd hh:mm", "yyyy-MM-dd'T'HH:mm:ssZ"));
                                            bundle.putString("startDate", startDate);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(OnTheGoActivity.this, "Live train status", "clicked", "Pop up(Go to gps trip tracking)");
                                        }
                                    });
                                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    alert.setCancelable(false);
                                    alert.show();
                                } else {
                                    // Normal path: show the list, recompute the platform card
                                    // visibility and bind the adapter.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    updatePopupVisibility();
                                    onStatusLoaded(trainStatus);
                                }
                            } else {
                                showStatusError();
                            }
                        }
                    }
                } else if (response.body() instanceof DeleteDailyCommuteEntity) {
                    deleteCommuteEntity = (DeleteDailyCommuteEntity) response.body();
                    if (deleteCommuteEntity.getSuccess() != null) {
                        if (deleteCommuteEntity.getSuccess()) {
                            deleteDailyCommute();
                        }
                    }
                } else {
                    // Body that is neither a successful status nor a delete result. An OnTheGo
                    // body shows its own message, through alertDialog after a retry and
                    // alertDialogShow otherwise.
                    OnTheGo tempOnTheGo = (OnTheGo) response.body();
                    if (tempOnTheGo != null) {
                        if (retryRequested) {
                            retryRequested = false;
                            CommonUtility.alertDialog(this, tempOnTheGo.getMessage());
                        } else {
                            CommonUtility.alertDialogShow(this, tempOnTheGo.getMessage());
                        }
                    } else {
                        // No body to show: a CustomDialogForLoader error is shown unless the
                        // activity is finishing, and the retry flag is cleared.
                        if (retryRequested) {
                            retryRequested = false;
                            errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
                            if (!isFinishing()) {
                                errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
                            }
                        } else {
                            errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
                        }
                        if (!isFinishing()) {
                            errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
                        }
                    }
                }
            } else {
                // A successful HTTP response with a null body gets the same error dialog handling.
                if (retryRequested) {
                    retryRequested = false;
                    errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
                    if (!isFinishing()) {
                        errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
                    }
                } else {
                    errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
                }
                if (!isFinishing()) {
                    errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
                }
            }
        } else {
            // An HTTP status outside the success range gets the same error dialog handling.
            if (retryRequested) {
                retryRequested = false;
                errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
                if (!isFinishing()) {
                    errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
                }
            } else {
                errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
            }
            if (!isFinishing()) {
                errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
            }
        }
    }

    /**
     * The request failed outright: the loader is hidden unless finishing, the retry flag is
     * cleared and the error dialog shown; exceptions thrown while showing it are swallowed.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {
        if (!(this.isFinishing())) {
            hideLoader();
        }
        if (retryRequested) {
            retryRequested = false;
            errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
            try {
                if (!isFinishing()) {
                    errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
                }
            } catch (Exception e) {
            }
        } else {
            errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
        }
        try {
            if (!isFinishing()) {
                errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A connectivity failure hides the loader, clears the retry flag and shows the no-network
     * dialog rather than the loader error.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable e, CommonKeyUtility.CallerFunction caller) {
        if (!(this.isFinishing())) {
            hideLoader();
        }
        if (retryRequested) {
            retryRequested = false;
        }
        networkErrorDialog = new NoNetworkErrorMessages(context);
        networkErrorDialog.show();
    }

    /**
     * Sends an error analytics event, then shows the server message if a status exists. Both
     * callers in onRetrofitTaskComplete run after trainStatus is assigned, so from them the
     * message branch is the one taken.
     */
    private void showStatusError() {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "error_occured", "life_is_full_of_hurdles");
        if (trainStatus != null) {
            if (retryRequested) {
                retryRequested = false;
                CommonUtility.alertDialog(this, trainStatus.getMessage());
            } else {
                CommonUtility.alertDialogShow(this, trainStatus.getMessage());
            }
        } else {
            // Without a status, a CustomDialogForLoader error dialog is shown and the retry flag
            // cleared.
            if (retryRequested) {
                retryRequested = false;
                errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
                errorDialog.show();
                if (!isFinishing()) {
                    errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
                }
            } else {
                errorDialog = new CustomDialogForLoader(OnTheGoActivity.this);
            }
            errorDialog.show();
            if (!isFinishing()) {
                errorDialog.showErrorForCancelActivity2(OnTheGoActivity.this);
            }
        }
    }

    /**
     * @category Interface/Adapter.Callbacks
     */
    @Override
    public void onClickAddPlatform(UpcomingStop upcomingStop) {
        // Opens the platform update screen for one stop, expecting a result under request code
        // 565; a null stop does nothing.
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Platform no(Live train status)");
        UpcomingStop stop = upcomingStop;
        if (upcomingStop != null) {
            Intent intent = new Intent(OnTheGoActivity.this, PlatFormLiveUpdates.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("UpComingStop", stop);
            bundle.putString("trainName", trainStatus.getTrainName());
            bundle.putString("trainNo", trainNo);
            bundle.putString("station_code", upcomingStop.getStationCode());
            bundle.putString("station_name", upcomingStop.getStationName());
            bundle.putInt("platform_no", upcomingStop.getPlatformNumber());
            // A comment equal to the text "null" counts as missing and is sent as an empty string.
            if (upcomingStop.getCommentOne() != null && !upcomingStop.getCommentOne().equals("null")) {
                bundle.putString("comment_one", upcomingStop.getCommentOne());
            } else {
                bundle.putString("comment_one", "");
            }
            // Attaches the bundle with the cleaned comment and starts the screen for a result.
            if (upcomingStop.getCommentOne() != null && !upcomingStop.getCommentOne().equals("null")) {
                bundle.putString("comment_one", upcomingStop.getCommentOne());
                intent.putExtras(bundle);
                startActivityForResult(intent, 565);
            } else {
                bundle.putString("comment_one", "");
                intent.putExtras(bundle);
                startActivityForResult(intent, 565);
            }
        }
    }

    @Override
    public void onClickBookMeal(UpcomingStop upcomingStop, OnTheGo trainStatus, int position) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live Train Status", "clicked", "Book a tasty meal(live train status)");
        // Refreshes formattedDate from startDate; a parse failure is printed and keeps the old
        // value.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date formatDate = df.parse(startDate);
            formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "food_icon_on_station");
        TripEntity trip = new TripEntity();
        trip.setTrainName(trainStatus.getTrainName());
        trip.setTrainNo(trainNo);
        // Food flow settings live on the FoodFacilityManager singleton (source, first station,
        // delay and selected station), while the date, position and trip travel as extras.
        FoodFacilityManager.getInstance().setFirstStationCode(trainStatus.getUpcomingStops().get(0).getStationCode());
        Intent foodIntent = new Intent(context, StationForFoodSelectionActivity.class);
        FoodFacilityManager.getInstance().setSource("live_status");
        foodIntent.putExtra("dateOfTrainInstance", startDate);
        FoodFacilityManager.getInstance().setDelay(this.trainStatus.getDelay());
        foodIntent.putExtra("postion", position);
        FoodFacilityManager.getInstance().setStationCode(upcomingStop.getStationCode());
        foodIntent.putExtra("tripEntity", trip);
        context.startActivity(foodIntent);
    }

    /**
     * Removes this train's daily commute row. Single quotes in the train number are doubled, so
     * O'X is written as 'O''X' inside the literal. DBAsyncTask reports to onDBTaskComplete, which
     * rebuilds the list.
     */
    private void deleteDailyCommute() {
        String deleteSQL = String.format("DELETE from RegularRoute WHERE TrainNo ='%s'", String.valueOf(trainNo).replace("'", "''"));
        new DBAsyncTask<>(OnTheGoActivity.this, CommonKeyUtility.DB_QUERY_TYPE.DELETE_DAILY_COMMUTER, deleteSQL, getApplicationContext()).execute("");
    }

    @Override
    public void onClickBookHotel(UpcomingStop upcomingStop) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(OnTheGoActivity.this, "Live Status Detail", "clicked", "room_icon_at_station");
        if (upcomingStop.getHotel_data().getHotel_city_name() != null && !upcomingStop.getHotel_data().getHotel_city_name().equalsIgnoreCase("") && (upcomingStop.getHotel_data().getHotel_city_name() != "")) {
            Intent intent = new Intent(OnTheGoActivity.this, HotelListActivity.class);
            CheckInOutDetailsEntity entity = new CheckInOutDetailsEntity();
            entity.setCity(upcomingStop.getHotel_data().getHotel_city_name());
            // Check-in is startDate unless that day is already past, in which case it becomes
            // today.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            hotelStartDate = startDate;
            // This local shadows the startDate field for the rest of the method.
            Date startDate = null;
            try {
                startDate = dateFormat.parse(hotelStartDate);
                // Formatting and parsing today drops the time, so the comparison is against
                // midnight. Example: a start of yesterday gives check-in today and check-out
                // tomorrow; a start of tomorrow is kept.
                Date selectedDateTemp = dateFormat.parse(dateFormat.format(new Date()));
                if (!(selectedDateTemp.equals(startDate))) {
                    if (selectedDateTemp.before(startDate) == false) {
                        hotelStartDate = dateFormat.format(new Date());
                    }
                }
                startDate = dateFormat.parse(hotelStartDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*endDate*/
            Calendar calendar = Calendar.getInstance();
            // Check-out is one calendar day after check-in.
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date endDate = calendar.getTime();
            String endDateString = dateFormat.format(endDate);
            entity.setStartDate(hotelStartDate);
            entity.setEndDate(endDateString + "");
            // Results are requested as pages 1 to 50, passed as strings.
            entity.setStartPage("1");
            entity.setEndPage("50");

            ArrayList<RoomsOcpu> roomsOcpuArray = new ArrayList<RoomsOcpu>();
            //Set Default Room.
            RoomsOcpu roomsOcpu = new RoomsOcpu();
            // One default room holding one adult and no children.
            roomsOcpu.setAdults("1");
            roomsOcpu.setAdult_Count(1);
            roomsOcpu.setChild_count(0);
            roomsOcpuArray.add(roomsOcpu);
            //set data to Entity
            entity.setRoomsOcpu(roomsOcpuArray);
            intent.putExtra("checkInOutEntity", entity);
            startActivity(intent);
        } else {

            Intent intent = new Intent(OnTheGoActivity.this, BookHotelActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClickMoreAlerts() {
        openAlerts();
    }

    @Override
    protected void onDestroy() {
        // Closes the progress and error dialogs before the window goes away.
        hideLoader();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * System location service, assigned in onCreate and read by the GPS dialog link.
     */
    private LocationManager locationManager;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the platform FAQ page in the generic web view with a toolbar.
            case R.id.overlay_text_view:
                Bundle tempBundle = new Bundle();
                tempBundle.putBoolean("isToolBar", true);
                tempBundle.putString("title", context.getResources().getString(R.string.faq));
                tempBundle.putString("URL", ServerConfig.WEBVIEW_URL_Plate_Form());
                tempBundle.putBoolean("isOldWebView", true);
                Intent i = new Intent(context, WebViewGeneric.class);
                context.startActivity(i.putExtras(tempBundle));
                break;
            // Persists the dismissal and sets the flag, so later calls to updatePopupVisibility
            // keep the card hidden.
            case R.id.ImageView02:
                SharedPreferenceManager.setPlateformUdateCardLiveTrainStatus(context, true);
                popupLayout.setVisibility(View.GONE);
                platformCardDismissed = true;
                break;
            case R.id.fabIcon:
                // Switching to the map draws from cached routes, or requests the timetable and
                // draws when it arrives. Drawing errors, such as a map that is not ready yet, are
                // caught and printed.
                if (mapMode == 0) {
                    fabButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_list));
                    toolbar.setSubtitle(context.getResources().getString(R.string.map_view));
                    mapMode = 1;

                    if (trainRoutes != null && trainRoutes.size() >= 1) {
                        try {
                            drawRouteOnMap();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        fetchTimeTable();
                    }

                    // The map replaces the list and platform card, and the last-updated box
                    // appears.
                    mapFragment.getView().setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    popupLayout.setVisibility(View.GONE);
                    lastUpdatedLayout.setVisibility(View.VISIBLE);
                    // The delay info icon shows only when the status reports a late update.
                    if (trainStatus != null && trainStatus.getLateUpdate()) {
                        delayIcon.setVisibility(View.VISIBLE);
                    } else {
                        delayIcon.setVisibility(View.GONE);
                    }
                    // Computes the age of the status; with no status yet the box is hidden.
                    if (trainStatus != null) {
                        updateElapsedTime();
                    } else {
                        lastUpdatedLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Back to the list, recomputing the platform card visibility.
                    fabButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_map));
                    toolbar.setSubtitle("");
                    mapMode = 0;
                    mapFragment.getView().setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    updatePopupVisibility();
                    lastUpdatedLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_why_delayed:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "info button");
                // Without fine location permission, a dialog explains the need or sends the user
                // to settings; with it, the GPS dialog opens.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    int permissionLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionsNeeded = new ArrayList<String>();
                    if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                        permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (!permissionsNeeded.isEmpty()) {
                        requestLocationPermission();
                    }
                    break;
                } else {
                    showGpsDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lists the upcoming stops in a dialog; choosing one opens station medical help.
     */
    @Override
    public void onClickUpcomingStation(List<UpcomingStop> upcomingStops) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Explore upcoming stations");
        AdapterOnTheGoDialog adapterOnTheGoDialog = new AdapterOnTheGoDialog(OnTheGoActivity.this, R.layout.row_on_the_go_dialog, upcomingStops);
        showStationDialog(adapterOnTheGoDialog);
    }

    /**
     * Code of the stop last chosen in the station dialog.
     */
    String selectedStationCode;

    public void showStationDialog(final ArrayAdapter<UpcomingStop> stationAdapter) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setAdapter(stationAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                // Opens the station medical screen on tab "2" with the chosen stop's code and
                // name.
                selectedStationCode = stationAdapter.getItem(which).getStationCode();
                intent = new Intent(context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", selectedStationCode);
                bundle.putString("STATION_NAME", stationAdapter.getItem(which).getStationName());
                context.startActivity(intent.putExtras(bundle));
            }
        });
        builder.create();
        builder.show();

    }

    @Override
    public void onClickDailyCommute(List<UpcomingStop> upcomingStops) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "Commuter card");
        Intent intent = new Intent();
        if (CommonUtility.isNetworkAvailable(OnTheGoActivity.this)) {
            intent.setClass(context, RegularUserActivity.class);
            intent.putExtra("trainNo", trainNo);
            intent.putExtra("trainName", trainStatus.getTrainName());
            startActivity(intent);
        } else {
            networkErrorDialog = new NoNetworkErrorMessages(context);
            networkErrorDialog.show();
        }
    }

    /**
     * Confirm checks the connection again before calling performDelete and shows a red crouton
     * when offline; Cancel adds no action of its own.
     */
    public void confirmDelete(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OnTheGoActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg).setCancelable(true).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int id) {
                dialog.dismiss();
                if (CommonUtility.isNetworkAvailable(OnTheGoActivity.this))
                    performDelete();
                else
                    CustomCrouton.make(OnTheGoActivity.this, getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
            }
        });
        builder.setCancelable(true);
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    public void performDelete() {
        // Reads the stored commuter row for this train to get its from and to station codes; the
        // row is expected to exist.
        CommuterDetail detail = dbAdapter.getDataForDailyCommuter(trainNo);
        // Overwrites statusUrl with the delete URL built from the app id, train number and both
        // station codes.
        statusUrl = String.format(ServerConfig.URL_DELETE_DAILY_COMMUTER(), SharedPreferenceManager.getSharedPrefrenceAppId(OnTheGoActivity.this), trainNo, detail.getFromStationCode(), detail.getToStationCode());
        DeBug.showLog("URL Delete Commuter", statusUrl);
        if (CommonUtility.isNetworkAvailable(context)) {
            showLoader(false);
            DeBug.showLog("URL onthe go", statusUrl);
            // The result comes back through onRetrofitTaskComplete as a DeleteDailyCommuteEntity.
            RetrofitRequestTask retrofitRequestTask = new RetrofitRequestTask(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.DELETE_DAILY_COMMUTER, statusUrl, this.getApplicationContext());
            retrofitRequestTask.sendRequest();
        } else {
            networkErrorDialog = new NoNetworkErrorMessages(context);
            networkErrorDialog.show();
        }
    }

    /**
     * Inserts a recent search unless checkRecentSearch finds one with the same type and number, so
     * repeated loads add no duplicates. The insert runs on DBAsyncTask and reports to
     * onDBTaskComplete.
     */
    public void saveRecentSearch(int recentSearchType, String number,
                                 int startDay, String name, String fromCode, String fromName, String toCode, String toName, String timestamp, String extras, String extras1) {
        boolean isExist = dbAdapter.checkRecentSearch(recentSearchType, number);
        if (!isExist) {
            // Every value goes through quoteSqlValue, including the int type and day; null extras
            // become the text null inside double quotes.
            final String insert = String.format("INSERT INTO RecentSearch (Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                    quoteSqlValue(recentSearchType), quoteSqlValue(number), quoteSqlValue(startDay), quoteSqlValue(name), quoteSqlValue(fromCode), quoteSqlValue(fromName), quoteSqlValue(toCode), quoteSqlValue(toName), quoteSqlValue(timestamp), quoteSqlValue(extras), quoteSqlValue(extras1));
            DeBug.showLog("insert Query Trains------------------>", insert);
            new DBAsyncTask<>(OnTheGoActivity.this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_RECENT_SEARCH, insert, OnTheGoActivity.this.getApplicationContext()).execute("");
        }
    }

    // Wraps a value in double quotes for the SQL statement, doubling any embedded double quotes.
    private String quoteSqlValue(Object value) {
        // Example: Ab"c becomes "Ab""c", and the int 2 becomes "2".
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    /**
     * Hides the loader, then only logs a recent search insert; any other query type that returns
     * true, such as the commute delete, rebuilds the list from the current status.
     */
    @Override
    public void onDBTaskComplete(Object response, Context mcontext, CommonKeyUtility.DB_QUERY_TYPE type) {
        hideLoader();
        if (type == CommonKeyUtility.DB_QUERY_TYPE.INSERT_RECENT_SEARCH) {
            if (response instanceof Boolean) {
                if ((Boolean) response) {
                    DeBug.showLog("recent search", "inserted");
                }
            }
        } else {
            if (response instanceof Boolean) {
                if ((Boolean) response) {
                    if (trainStatus != null) {
                        setupAdapter(trainStatus);
                    }
                }
            }
        }

    }

    /**
     * Asks for confirmation before removing the daily commute.
     */
    @Override
    public void onClickDailyCommutedTrain() {
        confirmDelete(context.getResources().getString(R.string.plz_confirm), context.getResources().getString(R.string.do_delete));
    }

    @Override
    public void onNetworkTaskComplete(Object response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        progressDialog.hide();
        if (response instanceof TimeTableSchedule) {
            trainRoutes = ((TimeTableSchedule) response).getTrainRoutesList();
            try {
                drawRouteOnMap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (mapMode == 1) {
            fabButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_map));
            toolbar.setSubtitle("");
            mapMode = 0;
            mapFragment.getView().setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            updatePopupVisibility();
            lastUpdatedLayout.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Dismisses the error dialog when the screen leaves the foreground.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onPause();
    }

    /*MAP WORK*/
    @SuppressLint("NewApi")
    private void initMap() {
        // Hides the platform card and requests the map only while googleMap is null; the callback
        // stores the map and applies configureMap.
        popupLayout.setVisibility(View.GONE);
        if (googleMap == null) {
            mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    configureMap();
                }
            });
        }
    }


    public void configureMap() {
        // Normal tiles, gesture scrolling off and zoom buttons on; failures are printed.
        try {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Function to load time-table a particular train.
    public void fetchTimeTable() {
        // Loads the timetable with a cancelable loader; 0 fills the second URL slot. NetAsyncTask
        // reports to onNetworkTaskComplete.
        showLoader(true);
        int effectiveIndexParam = 0;
        String url = String.format(ServerConfig.Url_TimeTable_Schedule(), trainNo, effectiveIndexParam);
        NetAsyncTask<Object> timetableLoadTask = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_TimeTableSchedule, url, OnTheGoActivity.this);
        timetableLoadTask.execute();

    }

    /**
     * Walks trainRoutes once, drawing segments and markers, and splits the route at the station
     * matching getCurrentStationCode: before it is passed, after it is upcoming. Needs googleMap,
     * trainRoutes and trainStatus to be set.
     */
    void drawRouteOnMap() {
        // Clears the map and resets the cursor so a redraw starts from an empty map.
        googleMap.clear();
        trainOnRoute = false;
        stopIndex = 0;
        previousPoint = null;
        nextPoint = null;
        currentPoint = null;

        for (int i = 0; i < trainRoutes.size(); i++) {
            // The first point with a non-zero latitude seeds previousPoint; no segment is drawn
            // for it.
            if (previousPoint == null && trainRoutes.get(i).getLat() != 0.0) {
                previousPoint = new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon());
            } else {
                // Route points without coordinates are skipped entirely
                if (trainRoutes.get(i).getLat() == 0.0) {
                    continue;
                }
                nextPoint = new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon());

                // Before the current station, segments use the passed colour. After it, a segment
                // is red when the upcoming stop at stopIndex has a positive arrival delay, and
                // green otherwise or once the upcoming stops run out.
                if (!trainOnRoute) {
                    googleMap.addPolyline(new PolylineOptions().add(previousPoint, nextPoint)
                            .width(10.0F).color(ContextCompat.getColor(context, R.color.map_route_passed)));
                } else {
                    //set the color of line to red if train is running late
                    if (i < trainRoutes.size()) {
                        if (trainStatus.getUpcomingStops().size() > stopIndex) {
                            if (trainStatus.getUpcomingStops().get(stopIndex).getArrivalDelay() > 0) {
                                googleMap.addPolyline(new PolylineOptions().add(previousPoint, nextPoint)
                                        .width(10.0F).color(ContextCompat.getColor(context, R.color.angry_red)));
                            } else {
                                googleMap.addPolyline(new PolylineOptions().add(previousPoint, nextPoint)
                                        .width(10.0F).color(ContextCompat.getColor(context, R.color.happy_green)));
                            }
                        } else {
                            googleMap.addPolyline(new PolylineOptions().add(previousPoint, nextPoint)
                                    .width(10.0F).color(ContextCompat.getColor(context, R.color.happy_green)));
                        }
                    }
                }

                // Bearing of this segment, used by the next arrow marker.
                bearing = bearingBetween(previousPoint, nextPoint);

                previousPoint = nextPoint;
            }

            if (trainRoutes.get(i).getStop()) {
                // Stops before the current station get a passed icon and no snippet, so tapping
                // them opens nothing. The current station, if it is a stop, gets this icon too,
                // because trainOnRoute flips only further down.
                if (!trainOnRoute) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon())).title(trainRoutes.get(i).getStation_name())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.previous_station)));
                } else if (trainStatus.getUpcomingStops().size() > stopIndex) {

                    // Upcoming stops show the ETA and either the delay through formatMinutes or On
                    // time, and each one consumes one upcoming stop.
                    if (trainStatus.getUpcomingStops().get(stopIndex).getArrivalDelay() > 0) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon())).title(trainRoutes.get(i).getStation_name())
                                .snippet("ETA " + trainStatus.getUpcomingStops().get(stopIndex).getEta() + "\nDelayed by  " + formatMinutes(trainStatus.getUpcomingStops().get(stopIndex).getArrivalDelay()))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.next_station)));
                    } else {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon())).title(trainRoutes.get(i).getStation_name())
                                .snippet("ETA " + trainStatus.getUpcomingStops().get(stopIndex).getEta() + "\n" + "On time")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.next_station)));
                    }

                    stopIndex++;
                } else {
                    // Past the end of the upcoming stops, get throws, the catch skips the marker,
                    // and stopIndex still advances.
                    try {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon())).title(trainRoutes.get(i).getStation_name())
                                .snippet("ETA " + trainStatus.getUpcomingStops().get(stopIndex).getEta() + "\n" + "On time")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.next_station)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopIndex++;
                }
            } else if (i % 4 == 0) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon())).icon(BitmapDescriptorFactory
                        .fromBitmap(rotateArrow(initialBearingOffset + bearing)))
                );
            }

            // Matching ignores case. The train marker sits at this point, with the delayed icon
            // for a positive delay, and the route after it is drawn as upcoming.
            if (trainRoutes.get(i).getStation_code().equalsIgnoreCase(trainStatus.getCurrentStationCode())) {
                currentPoint = new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon());
                trainOnRoute = true; //Route after the current station is drawn as upcoming
                if (trainStatus.getDelay() > 0) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon())).title(trainRoutes.get(i).getStation_name())
                            .snippet("Crossed " + trainStatus.getCurrentStationName().toUpperCase() + " at " + trainStatus.getEta() + " hrs")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_delayed)));
                } else {
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(trainRoutes.get(i).getLat(), trainRoutes.get(i).getLon())).title(trainRoutes.get(i).getStation_name())
                            .snippet("Crossed " + trainStatus.getCurrentStationName().toUpperCase() + " at " + trainStatus.getEta() + " hrs")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_on_time)));
                }
            }
        }

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //Markers without snippet text consume the click so no info window opens.
                if (marker.getSnippet() == null) {
                    return true;
                }
                return false;
            }
        });

        //Set up marker Info window.

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Returning null here keeps the default info window frame, filled with the view from
            // getInfoContents.
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                Context context = getApplicationContext();
                LinearLayout info = new LinearLayout(context);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(context);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(context);
                snippet.setTextColor(Color.GRAY);
                // Snippets containing a newline, like the ETA ones, show on two lines.
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                // Returning the view containing InfoWindow contents
                return info;
            }
        });

        // Centres the camera on the current station at zoom 10.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPoint, 10.0F));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(currentPoint).zoom(10.0F).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }


    /**
     * Treats the coordinates as a flat grid: atan2 of the longitude difference over the latitude
     * difference gives 0 for north and 90 for east. Example: a point due east yields 90, due west
     * -90, due south 180.
     */
    private float bearingBetween(LatLng latLng1, LatLng latLng2) {
        double lat1 = latLng1.latitude;
        double long1 = latLng1.longitude;
        double lat2 = latLng2.latitude;
        // Angle in degrees of the longitude/latitude difference
        double brng = angleOf(latLng2.longitude - long1, lat2 - lat1) * 57.29577951308232;
        int sector = (int) Math.round(brng / 45.0);
        return (float) brng;
    }

    /**
     * Keeps the argument order of Math.atan2, so the first argument is the y component.
     */
    private double angleOf(double y, double x) {
        return Math.atan2(y, x);
    }

    /**
     * Decodes the arrow drawable on each call and returns a filtered, rotated copy. With the -90
     * offset, an eastward segment leaves it unrotated and a northward one turns it by -90 degrees.
     */
    public Bitmap rotateArrow(float angle) {
        Bitmap bm = null;

        bm = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_direction);

        Matrix m = new Matrix();
        m.postRotate(angle);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), m, true);

        return rotatedBitmap;
    }

    /**
     * Formats now and parses it back with the same pattern so both times carry second precision.
     * getUpdateTime must match the yyyy-MM-dd HH:mm:ss Z pattern, otherwise the box is hidden.
     */
    private void updateElapsedTime() {
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            date = dateFormat.format(cal.getTime());

            Date d1 = dateFormat.parse(trainStatus.getUpdateTime());
            Date d2 = dateFormat.parse(date);

            //Get the milliseconds from date objects
            long diff = d2.getTime() - d1.getTime(); //result in milliseconds

            // Update times at or after now also hide the box.
            if (diff > 0) {

                elapsedText = "";

                lastUpdatedLayout.setVisibility(View.VISIBLE);

                // Example: 3,725,000 ms gives 1 hr, 62 % 60 = 2 mins and 3725 % 60 = 5 secs, so
                // the label reads "1 hr 2 mins 5 secs ago"; zero parts are left out.
                int hrs = (int) (diff / (1000 * 60 * 60));
                int mins = (int) (diff / (1000 * 60) % 60);
                int seconds = (int) (diff / (1000) % 60);

                if (hrs > 0) {
                    if (hrs > 1)
                        elapsedText = hrs + " hrs";
                    else
                        elapsedText = hrs + " hr";
                }

                if (mins > 0) {
                    if (mins > 1)
                        elapsedText = elapsedText + " " + mins + " mins";
                    else
                        elapsedText = elapsedText + " " + mins + " min";
                }

                if (seconds > 0) {
                    if (seconds > 1)
                        elapsedText = elapsedText + " " + seconds + " secs";
                    else
                        elapsedText = elapsedText + " " + seconds + " sec";
                }

                // Under one second every part is zero, so elapsedText becomes Just now, and the
                // label gets it with " ago" appended.
                if (elapsedText.equals("")) {
                    elapsedText = "Just now";
                    lastUpdatedText.setText(elapsedText + " ago");
                } else {
                    lastUpdatedText.setText(elapsedText + " ago");
                }

            } else {
                lastUpdatedLayout.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            lastUpdatedLayout.setVisibility(View.GONE); //Hide the last updated box if date format is incorrect
            e.printStackTrace();
        }

    }

    /**
     * Example: 135 gives "2h:15m"; minutes are not zero-padded, so 65 gives "1h:5m".
     */
    public String formatMinutes(int mins) {
        int hours = mins / 60;
        int balMin = mins % 60;
        return hours + "h:" + balMin + "m";
    }

    /**
     * Wires the fog header: a panel toggled by the filter and hide buttons with show and hide
     * animations, plus a link to the fog-affected stations. The header starts hidden until a
     * response with fog data shows it.
     */
    private void setupPopup() {
        popupHeader = findViewById(R.id.main_header_for_animated_popup);
        final TransparentPanel panel = (TransparentPanel) popupHeader.findViewById(R.id.popup_window);
        panel.setVisibility(View.GONE);
        // An empty click handler makes the panel consume taps.
        panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        popupShowAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        popupHideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
        final LinearLayout filterButton = (LinearLayout) popupHeader.findViewById(R.id.filter_btn);
        ImageView img_fog = (ImageView) popupHeader.findViewById(R.id.icon_fog);
        ImageView img_filter = (ImageView) popupHeader.findViewById(R.id.filter);
        TextView txtVw_fog = (TextView) popupHeader.findViewById(R.id.txtVw_fog);
        ImageView fog = (ImageView) popupHeader.findViewById(R.id.fog_icon);
        final ImageButton hidePopupButton = (ImageButton) popupHeader.findViewById(R.id.hide_popup_button);
        // Tints the four header icons black.
        img_fog.setColorFilter(context.getResources().getColor(R.color.black),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        img_filter.setColorFilter(context.getResources().getColor(R.color.black),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        hidePopupButton.setColorFilter(context.getResources().getColor(R.color.black),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        fog.setColorFilter(context.getResources().getColor(R.color.black),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        // Assigned here so onRetrofitTaskComplete can fill it in.
        probabilityText = (TextView) popupHeader.findViewById(R.id.probability_textView);
        // The panel opens with its animation and the filter button is hidden; after that the two
        // buttons alternate, so only the visible control is enabled.
        panel.setVisibility(View.VISIBLE);
        panel.startAnimation(popupShowAnimation);
        filterButton.setVisibility(View.GONE);
        filterButton.setEnabled(false);
        hidePopupButton.setEnabled(true);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v4) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(OnTheGoActivity.this, "Time Table Summary", "clicked", "Fog alert");
                panel.setVisibility(View.VISIBLE);
                panel.startAnimation(popupShowAnimation);
                filterButton.setVisibility(View.GONE);
                filterButton.setEnabled(false);
                hidePopupButton.setEnabled(true);
            }
        });
        hidePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v4) {
                panel.startAnimation(popupHideAnimation);
                filterButton.setEnabled(true);
                filterButton.setVisibility(View.VISIBLE);
                hidePopupButton.setEnabled(false);
                panel.setVisibility(View.GONE);
            }
        });
        RelativeLayout linearLayout = (RelativeLayout) popupHeader.findViewById(R.id.fog_stn_link);
        // Opens the fog station list when it has entries, otherwise shows a toast.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fogAffectedStations != null && fogAffectedStations.size() != 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(OnTheGoActivity.this, TraficDetailActivity.class);
                    bundle.putSerializable("RoutList", (Serializable) fogAffectedStations);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.due_fog), Toast.LENGTH_LONG).show();
                }
            }
        });
        popupHeader.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        DeBug.showLog("livestatus", "onActivityResult()" + Integer.toString(resultCode));
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(intent);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        openLiveLocation();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Online goes to WhereAmIActivity; both target screens get the same extras. Reads trainStatus.
     */
    public void openLiveLocation() {
        if (CommonUtility.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, WhereAmIActivity.class);
            intent.putExtra("trainNo", trainNo);
            intent.putExtra("trainName", trainStatus.getTrainName());
            intent.putExtra("todayDate", startDate);
            intent.putExtra("train_status", true);
            startActivity(intent);
        } else {
            // Without network the train is placed from the GPS and the route stored for the trip.
            Intent intent = new Intent(context, OfflineTrackingActivity.class);
            intent.putExtra("trainNo", trainNo);
            intent.putExtra("trainName", trainStatus.getTrainName());
            intent.putExtra("todayDate", startDate);
            intent.putExtra("train_status", true);
            startActivity(intent);
        }
    }

    /**
     * Builds a dialog whose title shows the status age from updateElapsedTime, and turns the
     * feature phrase inside its text into a link.
     */
    public void showGpsDialog() {
        gpsDialog = new Dialog(context);
        gpsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gpsDialog.setCanceledOnTouchOutside(true);
        gpsDialog.setCancelable(true);
        gpsDialog.setContentView(R.layout.try_gps_locator_dialogbox_layout);
        TextView gpsEnable = (TextView) gpsDialog.findViewById(R.id.gps_enable);
        TextView title = (TextView) gpsDialog.findViewById(R.id.tvAsOfTitle);
        title.setText(context.getString(R.string.old_status_as_of) + " " + elapsedText + " ago");
        SpannableString spannableString = new SpannableString(gpsEnable.getText().toString());
        String gpsLocatorFeature = context.getResources().getString(R.string.gps_locator_feature);
        // The phrase must appear in the layout text; an index of -1 would make setSpan throw.
        final int startIndex = gpsEnable.getText().toString().indexOf(gpsLocatorFeature);
        final int endIndex = startIndex + gpsLocatorFeature.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Live train status", "clicked", "GPS locator");
                if (gpsDialog != null && gpsDialog.isShowing()) {
                    gpsDialog.dismiss();
                }
                // GPS on opens live location; GPS off hands the activity to
                // CommonUtility.settingsrequest.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    ((OnTheGoActivity) context).openLiveLocation();
                } else {
                    CommonUtility.settingsrequest((Activity) context);
                }

            }
        };
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_midtone));
        spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, 0);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, startIndex, endIndex, 0);
        gpsEnable.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        gpsEnable.setMovementMethod(LinkMovementMethod.getInstance());
        gpsDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gpsDialog.show();

    }

    /**
     * When the system will not show a rationale, which is the case before the first request and
     * after a permanent denial, the dialog offers the app info settings; otherwise it explains the
     * need and ALLOW requests permissionsNeeded with code 103.
     */
    private void requestLocationPermission() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutview;

        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            layoutview = inflater.inflate(R.layout.custom_dialog_layout_settings, null);
            TextView stepTwo = (TextView) layoutview.findViewById(R.id.txt_step_two);
            stepTwo.setText(context.getResources().getString(R.string.turn_location_on));
        } else {
            layoutview = inflater.inflate(R.layout.custom_dialog_layout, null);
            ImageView imageView = (ImageView) layoutview.findViewById(com.citrus.library.R.id.image);
            TextView explain = (TextView) layoutview.findViewById(R.id.txt_explain);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.location_pop));
            explain.setText(context.getString(R.string.track_explain));
        }
        final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialog.setTitle(context.getResources().getString(R.string.track_heading));
        alertDialog.setView(layoutview);
        alertDialog.setPositiveButton(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION) == false ? "GO TO APP INFO" : "ALLOW", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                            103);
                }
            }
        });
        // DENY adds no action beyond the dialog closing.
        alertDialog.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

            }
        });
        alertDialog.create().show();

    }
//</editor-fold>
}
