/*
 * Shows the status of one train journey booked under a PNR as a scrolling list of cards, with data
 * from the local database or from a background service. The PNR and a few flags arrive as intent
 * extras, and loadPnr then picks a source. A stored journey with passengers is read through
 * DBAsyncTask and handled in onDBTaskComplete. Anything else starts PNRFetchService and waits for
 * a PnrResponseEvent or PnrErrorEvent on the EventBus. Each good load runs populateTrip to write
 * passengers, the PNR, a recent search and the journey back to the database, then rebuilds the
 * card adapter from createPnrFactory. Rush alerts, wisdom content and the SMS-alert contact upload
 * are fetched on the side, and each rebuilds or redraws that same adapter.
 */
package com.garmebex.in.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.garmebex.in.adapters.AdapterPNRInfoNew;
import com.garmebex.in.common.CommonAlarmMethodsUtility;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.EventSMSAllowed;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.PassengersList;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.helper.DatabaseHelper;
import com.garmebex.in.homecards.BottomDynamicCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.inappcampaign.CampaignTracker;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.cards.PnrAlertEntity;
import com.garmebex.in.pnr.cards.PnrBookMealEntity;
import com.garmebex.in.pnr.cards.PnrCancellationFareEntity;
import com.garmebex.in.pnr.cards.PnrCurrentSeatStatusEntity;
import com.garmebex.in.pnr.cards.PnrAlertCard;
import com.garmebex.in.pnr.cards.PnrMedicalEmergencyEntity;
import com.garmebex.in.pnr.cards.PnrNativeAdEntity;
import com.garmebex.in.pnr.cards.PnrFooterCard;
import com.garmebex.in.pnr.cards.PnrConfProbCard;
import com.garmebex.in.pnr.cards.PnrPassengerCard;
import com.garmebex.in.pnr.cards.PnrMapCard;
import com.garmebex.in.pnr.cards.PnrFeedbackCard;
import com.garmebex.in.pnr.cards.PnrAdCard;
import com.garmebex.in.pnr.entities.PNRFactory;
import com.garmebex.in.pnr.entities.PNRSmsAlertEntity;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import com.garmebex.in.pnr.events.PnrErrorEvent;
import com.garmebex.in.pnr.events.PnrResponseEvent;
import com.garmebex.in.pnr.events.PnrStatusEvent;
import com.garmebex.in.pnr.cards.PNRCardData;
import com.garmebex.in.retrofitentities.RushAlert;
import com.garmebex.in.retrofitentities.RushAlertData;
import com.garmebex.in.widget.WidgetShowDetails;
import com.nordevan.MultipleContactsPicker.ContactData;
import com.nordevan.MultipleContactsPicker.ContactPickerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import in.garmebex.rylocation.preferences.LocationPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Receives four kinds of callback: view clicks, DBAsyncTask results, NetAsyncTask results and
 * Retrofit rush-alert results. Service results arrive separately through the EventBus subscriber
 * methods below.
 */
public class PNRStatusActivity<T> extends BaseActivity<T> implements
        OnClickListener, DBAsyncTaskCompleteListner<Object>,NetworkAsyncListener<Object>, RetrofitTaskListener<RushAlert> {
    /**
     * The PNR being shown. It is set from the pnrNo extra in onNewIntent and used in the toolbar
     * title, in every insert and to match service replies.
     */
    String pnrNumber = null;
    /**
     * tripEntity is the trip currently rendered, and each DB, network or service result replaces
     * it. releasedTrip holds the ReleasedPnrUpComingTripEntity extra only when that extra is
     * present and non-null.
     */
    TripEntity tripEntity, releasedTrip;
    Toolbar toolbar;
    Bundle savedState;
    RelativeLayout contentFrame;
    /**
     * passengers mirrors the trip's passenger list as last copied by populateTrip or read by
     * loadPassengers. checkedPassengers holds the stored rows returned for the CHECK_PNR_STATUS
     * query.
     */
    List<Passenger> passengers;
    List<Passenger> checkedPassengers;
    DatabaseHelper databaseHelper;
    DBAdapter dbAdapter;
    String todayDate;
    FragmentManager fragmentManager;
    /**
     * Holds the trip that was current just before a DB-loaded TripEntity replaced tripEntity in
     * onDBTaskComplete.
     */
    TripEntity previousTrip = null;
    /**
     * Shown only for fetches started while fetchFromServer is true. A reply closes it, and a
     * failure switches it to its error view.
     */
    CustomDialogForLoader loaderDialog;
    /**
     * Code handed to the loader's error view for each failure shown by this screen; nothing in
     * this class assigns it.
     */
    private static int errorCode = 1;
    RecyclerView cardsRecyclerView;
    AdapterPNRInfoNew cardsAdapter;
    LinearLayoutManager layoutManager;
    PNRFactory pnrFactory;
    /**
     * When true, a failed refresh gives a short toast instead of a dialog, and the
     * service-not-working alarm is skipped.
     */
    boolean isBackgroundRefresh = false;
    boolean fromBusRoute = false;
    int pendingSmsCount;
    /**
     * Last upload started by savePassengerContacts; onBackPressed cancels it so the upload does
     * not continue after the screen closes.
     */
    NetAsyncTask<Object> currentTask;
    /**
     * The picker launch and the check in onActivityResult must both use this same request code.
     */
    int contactPickRequestCode = 101;
    /**
     * Contacts from the last picker result whose numbers had at least 10 characters, each stored
     * as a map with Name and Number keys. The upload result reads it again to store SMS alert
     * rows.
     */
    private ArrayList<HashMap<String, String>> selectedContacts;
    int[] scratchBuffer = new int[2];
    Context appContext;
    /**
     * True while no fragment is on the back stack; the back-stack listener in onCreate keeps it up
     * to date.
     */
    boolean isOnMainScreen = true;
    /**
     * Rush alerts from the last successful Retrofit reply. It is null until then and is passed as
     * is to every new adapter.
     */
    List<RushAlertData> rushAlertDataList;
    String wisdomUrl;
    private InterstitialAd interstitialAd;
    int contactLimit;
    /**
     * Set once rush alerts have loaded. Every load path checks it before calling fetchRushAlerts,
     * so alerts are requested again on each load until the first success.
     */
    boolean dataLoaded=false;
    /**
     * fromDb marks a load that began from stored data, which lets a waitlisted or RAC passenger
     * start retryFetch. fetchFromServer marks a load that went to the service first, and it turns
     * on the loader dialog.
     */
    private boolean fromDb = false;
    private boolean fetchFromServer = false;
    /**
     * Forwarded to PNRFetchService as makeOnlyServerCall; it stays false when the extra is absent.
     */
    private boolean serverOnlyCall=false;
    ImageView offlineIcon;
    TextView offlineText;
    RelativeLayout offlineAlertLayout;


    /**
     * Each flag lets an analytics event fire at most once per activity instance: the first
     * downward scroll, and the first time the last item comes into view.
     */
    boolean scrollTracked = false;
    boolean scrollEndTracked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CampaignTracker.trackEvent("PNR_Status","On_Create",this);
        savedState = savedInstanceState;
        // Fills pnrNumber, releasedTrip, serverOnlyCall and fromBusRoute from the launching
        // intent's extras.
        onNewIntent(getIntent());
        appContext = PNRStatusActivity.this;
        databaseHelper = new DatabaseHelper(appContext);
        dbAdapter = new DBAdapter(getApplicationContext());
        interstitialAd = CommonUtility.interstitialOnBackpress(appContext);
        DeBug.showLog("PNR FROM BUNDLE", pnrNumber);
        fragmentManager = getSupportFragmentManager();
        // When the last fragment is popped, the PNR title and the card list come back. Any
        // fragment left on the stack marks the screen as not the main one, and the options menu is
        // rebuilt in both cases.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle("PNR " + pnrNumber);
                    cardsRecyclerView.setVisibility(View.VISIBLE);
                    isOnMainScreen = true;
                } else {
                    isOnMainScreen = false;
                }
                invalidateOptionsMenu();
            }
        });
        if (pnrNumber != null && !pnrNumber.equals("")) {
            loadPnr(pnrNumber);
        }

        if (cardsRecyclerView != null)
        cardsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    if (!scrollTracked) {
                        scrollTracked = true;
                        CampaignTracker.trackEvent("PNR_Status","On_Scroll",PNRStatusActivity.this);
                    }
                }

                // End detection example: with 5 children shown from position 15 of 20 items, 5 +
                // 15 >= 20, so the list counts as scrolled to its end.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    if (!scrollEndTracked) {
                        scrollEndTracked = true;
                        CampaignTracker.trackEvent("PNR_Status","On_Scroll_Complete",PNRStatusActivity.this);
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A running contact upload is cancelled before leaving. The interstitial is shown only if
        // it had already finished loading, and only after the normal back handling.
        if (currentTask != null) {
            DeBug.showLog("RAJ","task canceled");
            currentTask.cancel(true);
        }

        super.onBackPressed();
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    public void loadPnr(String pnrNo) {
        // The layout is set here rather than in onCreate, so initViews has to follow it before any
        // toolbar or card access.
        setContentView(R.layout.pnr_status_activity_new);
        initViews();
        getSupportActionBar().setTitle("PNR " + pnrNo);


        // Stored data is used only when both the journey row and its passenger rows exist; the row
        // comes back to onDBTaskComplete as a TripEntity.
        if (dbAdapter.checkPNRForJourney(pnrNo) && dbAdapter.checkPassengerforJourney(pnrNo)) {
            // The PNR goes through sqlLiteral, so a value such as 12'3 is written into the query
            // as '12''3'.
            String selectQuery = "select * from "+"User_Configured_Journey"+" where "+"PNRNo"+" =" +sqlLiteral(pnrNo);

            new DBAsyncTask<Object>(PNRStatusActivity.this,
                    CommonKeyUtility.DB_QUERY_TYPE.RETREIVE_PNR_TRIP_DATA, selectQuery,
                    getApplicationContext()).execute("");
            fromDb = true;
        } else {
            // Without stored data the server path is taken. With no network only an alert is shown
            // and nothing is fetched, so the list stays empty.
            fetchFromServer = true;
            if (!CommonUtility.isNetworkAvailable(PNRStatusActivity.this)) {
                CommonUtility
                        .createNoNetworkAlert(PNRStatusActivity.this);
            } else {
                // The reply comes back as an EventBus event handled in the onEventMainThread
                // methods.
                fetchPnrStatus();
            }
        }

    }




    @Override
    public void onNewIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("pnrNo")) {
                pnrNumber = bundle.getString("pnrNo");
            }
            if (bundle.containsKey("ReleasedPnrUpComingTripEntity")) {
                if(bundle.getSerializable("ReleasedPnrUpComingTripEntity")!=null) {
                    releasedTrip = (TripEntity) bundle.getSerializable("ReleasedPnrUpComingTripEntity");
                }
            }
            if (bundle.containsKey("makeOnlyServerCall")) {
                serverOnlyCall = bundle.getBoolean("makeOnlyServerCall");
            }
            if (bundle.containsKey("fromBusRouteNotification")) {
                fromBusRoute = bundle.getBoolean("fromBusRouteNotification");
            }

        }

    }

    protected void fetchPnrStatus() {
        // Registration has to happen before the service starts, because its reply is an event. The
        // isRegistered check avoids registering twice after onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(fetchFromServer){
            loaderDialog=new CustomDialogForLoader(PNRStatusActivity.this);
            loaderDialog.show();
        }

        // forceRefresh is always true here. The request source lets the event handlers ignore
        // replies meant for other screens.
        Intent startServ = new Intent(this, PNRFetchService.class);
        Bundle bundle = new Bundle();
        bundle.putString("pnrNo", pnrNumber);
        bundle.putBoolean("forceRefresh", true);
        bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY);
        bundle.putBoolean("makeOnlyServerCall", serverOnlyCall);

        startServ.putExtras(bundle);
        startService(startServ);
    }


    /**
     * After pausing, service events are no longer delivered here until onResume or
     * fetchPnrStatus registers again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the registration dropped in onPause, and redraws the cards in case stored data
        // changed while the screen was paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        }
    }

    public void onStart() {
        // Reports the screen start to analytics, sending an empty JSON payload to the event
        // service.
        super.onStart();

        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        JSONObject jsonObject = new JSONObject();
        QGraphConfig.createEventOnQGraph(getApplicationContext(),"PNR_Status_Screen_Start", jsonObject);
    }

    @Override
    public void onStop() {
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        // Drops the EventBus registration again on stop, alongside the one in onPause.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Closes a loader that is still showing so it does not outlive the activity window.
        if (loaderDialog != null && loaderDialog.isShowing())
            loaderDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Method for checking if there is no change in passenger details of trip*/
    public void checkPnrPassengers(String pnrNo) {

        // Reads the stored passenger rows in the background, but only when a journey exists for
        // the PNR. onDBTaskComplete then compares them under CHECK_PNR_STATUS.
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        if (dbAdapter.checkPNRForJourney(pnrNo)) {
            String sqlquery = String.format("select * from PNR_Passanger_Details where PNRNo =%s", sqlLiteral(pnrNo));
            new DBAsyncTask<Object>(PNRStatusActivity.this, CommonKeyUtility.DB_QUERY_TYPE.CHECK_PNR_STATUS, sqlquery, getApplicationContext()).execute("");
        }
    }

    public void insertPassenger(String PNRno, String serialNo, String
            bookingStatus, String coachPos, String confProb, int uid, String name, String age, String gender, String phoneNumber,boolean updatePassanger) {
        // With updatePassanger true, the passenger fields passed in are not used. Instead the
        // stored rows are rechecked and the whole journey is updated from tripEntity, once for
        // each passenger in populateTrip's loop.
        if (updatePassanger) {
            checkPnrPassengers(PNRno);
            updateUpcomingJourney(tripEntity);

        }else {

            // Every value, numbers included, is quoted and escaped by sqlLiteral: uid 7 is written
            // as '7' and a null name as 'null'.
            String sqlQuery = String.format("INSERT INTO " + "PNR_Passanger_Details" + "(PNRNo,Serial_No,Booking_Status,Seat_Number,conf_prb,uid,name,age,gender,phone_number) VALUES(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                    sqlLiteral(PNRno),
                    sqlLiteral(serialNo),
                    sqlLiteral(bookingStatus),
                    sqlLiteral(coachPos),
                    sqlLiteral(confProb),
                    sqlLiteral(uid),
                    sqlLiteral(name),
                    sqlLiteral(age),
                    sqlLiteral(gender),
                    sqlLiteral(phoneNumber));
            DeBug.showLog("insert Query passangers------------------>", sqlQuery);
            new DBAsyncTask<Object>(PNRStatusActivity.this,
                    CommonKeyUtility.DB_QUERY_TYPE.INSERT_PASSENGER_DETAIL,
                    sqlQuery, getApplicationContext()).execute("");
        }
    }

    @Override
    public void onNetworkTaskComplete(Object object, Context context, CommonKeyUtility.CallerFunction function) {
        // INSERT_USER_ON_UI results skip all the branches. Every result, that one included, still
        // ends with the widget refresh broadcast below.
        if (function != CallerFunction.INSERT_USER_ON_UI) {
            if (object != null && function == CallerFunction.GET_WISDOMFACTORY) {
                // Only the first element is used, and only when it is a Wisdom. An empty list or
                // any other type leaves the trip unchanged.
                List<?> wisdomFactory = (List<?>) object;
                Wisdom wisdomEntity = null;

                if (wisdomFactory.size() > 0) {
                    if (wisdomFactory.get(0) instanceof Wisdom) {
                        wisdomEntity = (Wisdom) wisdomFactory.get(0);
                    }

                }

                if (wisdomEntity != null) {
                    tripEntity.setWisdomLoaded(true);
                    tripEntity.setImageUrl(wisdomEntity.getThumbnails_image_url());
                    tripEntity.setWisdomTxt(wisdomEntity.getWisdomText());
                    // A failure to store the wisdom is ignored, so the card still shows it from
                    // tripEntity.
                    try {
                        dbAdapter.insertPnrRelatedWisdom(wisdomEntity, pnrNumber);
                    }catch (Exception e)
                    {
                    }
                    cardsAdapter.notifyDataSetChanged();
                }
            } else if (object != null && function == CallerFunction.DELETE_DAILY_COMMUTER) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                boolean result = (Boolean) object;
                if (result) {
                    Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
                    int updatedSmsCount = pendingSmsCount + 1;
                    // On success, each selected contact is stored as an SMS alert row for this
                    // PNR. updateSubscriberCount then recomputes remaining_subscribers from the
                    // stored rows.
                    for (HashMap<String, String> contact : selectedContacts) {
                        // The number was already cut to its last 10 characters in
                        // onActivityResult; trim here only removes surrounding spaces.
                        String number = contact.get("Number").trim();
                        PNRSmsAlertEntity entity = new PNRSmsAlertEntity();
                        entity.setPnrNo(pnrNumber);
                        entity.setName(contact.get("Name").trim());
                        entity.setPhoneNumber(number);
                        dbAdapter.insertPnrSmsAlertDetails(entity);

                    }
                    updateSubscriberCount();
                }
                cardsAdapter.notifyDataSetChanged();
            } else if (object != null && function == CallerFunction.GET_UPCOMING_TRIPS) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                tripEntity = (TripEntity) object;
                tripEntity.setLastPnrUpdated(tripEntity.getLastPnrUpdated());
                // A trip counts as good only when it has no message and an ok status, compared
                // without case. Anything else goes to the error branch below.
                if (tripEntity.getMessage() == null && tripEntity.getStatus() != null && tripEntity.getStatus().equalsIgnoreCase("ok")) {

                    handleTripFacilities(tripEntity);
                    if (!dataLoaded)
                        fetchRushAlerts();
                    populateTrip(tripEntity);

                    // The wake time is skipped when it is null or the text null or 0. Otherwise it
                    // is parsed as yyyy-MM-dd'T'HH:mm:ss and an alarm is set for this PNR.
                    if (pnrNumber != null && (tripEntity.getNext_wake_time() != null && !tripEntity.getNext_wake_time().equalsIgnoreCase("null") && !tripEntity.getNext_wake_time().equalsIgnoreCase("0"))) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", tripEntity.getNext_wake_time()));
                        CommonUtility.SetAlarm(calendar, pnrNumber, this);
                    }
                    loadWisdom(tripEntity);
                    // The adapter is rebuilt rather than refreshed, so it picks up the new trip,
                    // the current rush alerts and a fresh card order.
                    pnrFactory = createPnrFactory(tripEntity);
                    cardsAdapter = new AdapterPNRInfoNew(this, R.layout.pnr_status_activity, tripEntity, pnrNumber, fragmentManager, cardsRecyclerView, rushAlertDataList, fromBusRoute, savedState, pnrFactory.getiPNRCardDatas());
                    cardsAdapter.setIsFetchingPNRStatus(false);
                    cardsRecyclerView.setAdapter(cardsAdapter);

                    CampaignTracker.trackEvent("PNR_Status","On_Data_Load",this);

                }
                else {

                    if (!isBackgroundRefresh) {
                        // Service status 2 also sets the service-not-working alarm before showing
                        // the server's message. Status 3 shows only the message, and any other
                        // failure shows a generic error.
                        if (pnrNumber != null && tripEntity.getPnr_service_status() == 2) {
                            CommonAlarmMethodsUtility.setPNRServiceNotWorkingAlarm(pnrNumber, appContext);
                            CommonUtility.alertDialogShow(this, "", tripEntity.getMessage(), "Okay");

                        } else if (tripEntity.getPnr_service_status() == 3) {
                            CommonUtility.alertDialogShow(this, "", tripEntity.getMessage(), getResources().getString(R.string.ok));
                        } else {
                            CommonUtility.alertDialogShow(this, "", getResources().getString(R.string.Str_err_msg), "Ok");
                        }
                    }else
                        Toast.makeText(appContext,getResources().getString(R.string.pnr_report_update_fail_msg),Toast.LENGTH_LONG).show();

                }
            } else if (object == null && function == CallerFunction.GET_UPCOMING_TRIPS) {
                if (pnrNumber != null && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (!isBackgroundRefresh) {
                    CommonAlarmMethodsUtility.setPNRServiceNotWorkingAlarm(pnrNumber, appContext);
                    CommonUtility.alertDialogShow(this, "", getResources().getString(R.string.str_pnr_service_down), "Okay");

                }else
                    Toast.makeText(appContext,getResources().getString(R.string.pnr_report_update_fail_msg),Toast.LENGTH_LONG).show();

            }
        }
        // Asks the home-screen widget to redraw every instance found for WidgetShowDetails after
        // any network result.
        Intent updateWidget = new Intent(appContext, WidgetShowDetails.class);
        updateWidget.setAction("com.garmebex.in.widget.RECEIVER");
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetShowDetails.class));
        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(updateWidget);
    }

    /**
     * Uses the wisdom already stored for the PNR. The network is used only when there is no stored
     * row or it has neither text nor image URL. The network result is handled under GET_WISDOMFACTORY and then
     * stored against the PNR.
     */
    public void loadWisdom(TripEntity tripEntity) {


        // The stored row is read on the calling thread, unlike the DBAsyncTask queries used
        // elsewhere in this class.
        String sqlQUery = "select * from User_Configured_Journey where PNRNo =" + sqlLiteral(tripEntity.getPnrNo());
        TripEntity pnrTripData = dbAdapter.getPnrTripData(sqlQUery);


        if (pnrTripData != null)
        DeBug.showLog("pnr",pnrTripData.getWisdomTxt()+"________________"+pnrTripData.getImageUrl());

        // The fields set are those of this.tripEntity, not of the parameter; every call here
        // passes that same field, so they match.
        if (pnrTripData == null || (pnrTripData.getWisdomTxt() == null && pnrTripData.getImageUrl() == null)) {
            // Clearing the flag first lets the cards treat wisdom as pending until the
            // GET_WISDOMFACTORY reply sets it again.
            this.tripEntity.setWisdomLoaded(false);
            wisdomUrl = String.format(ServerConfig.URL_STN_RELATED_WISDOMS1(), 0, 1, this.tripEntity.getToSTNCode());
            DeBug.showLog("url", wisdomUrl);
            new NetAsyncTask<Object>(PNRStatusActivity.this,
                    CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_WISDOMFACTORY, wisdomUrl,
                    PNRStatusActivity.this).execute();


        } else {
            this.tripEntity.setWisdomLoaded(true);
            this.tripEntity.setImageUrl(pnrTripData.getImageUrl());
            this.tripEntity.setWisdomTxt(pnrTripData.getWisdomTxt());
        }
    }
    /**
     * Builds the rush-alert URL from the trimmed train number, the boarding date, the boarding and
     * destination station codes, and a fixed 1. The reply arrives in onRetrofitTaskComplete.
     */
    public void fetchRushAlerts() {

        String url = String.format(ServerConfig.URL_GET_RUSH_ALERTS_FOR_PNR(), tripEntity.getTrainNo().trim(), tripEntity.getBoardingDate(), tripEntity.getStnCode(), tripEntity.getToSTNCode(), "1");
        DeBug.showLog("URL", url);
        RetrofitRequestTask<RushAlert> retrofitRequestTask = new RetrofitRequestTask<>(PNRStatusActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RUSH_ALERTS_FOR_PNR, url,getApplicationContext());
        retrofitRequestTask.sendRequest();
        DeBug.showLog("URL","task");

    }

    /**
     * Works on the tripEntity field and never reads the trip parameter, so callers must set
     * tripEntity first. It writes passengers, the PNR, a recent search and the journey to the
     * database, then sets the toolbar to the offline or normal look.
     */
    public void populateTrip(TripEntity trip) {
        passengers = new ArrayList<>();
        // Runs before the passengers field is refilled, so it counts from the trip's own list.
        updateSubscriberCount();
        CommonUtility.getFormattedDate(tripEntity.getBoardingDate(), "yyyy-MM-dd", "dd MMM yyyy");
        // The trip's passenger list must be non-null here, because addAll throws on null.
        passengers.addAll(tripEntity.getPassenger());


        if (passengers != null
                && passengers.size() > 0) {


            // On the first load, passengers are inserted only when a user id is saved, with serial
            // numbers 1, 2, 3 in list order. On later loads, each passenger takes the update path
            // instead.
            if (!dbAdapter.checkPassengerforJourney(tripEntity
                    .getPnrNo())) {
                if (SharedPreferenceManager.getSharedPrefrenceUserId(appContext) != null &&
                        !SharedPreferenceManager.getSharedPrefrenceUserId(appContext).equals("")) {
                    for (int i = 0; i < passengers.size(); i++) {
                        String PassangerNumber = String.valueOf(i + 1);

                        insertPassenger(pnrNumber,
                                PassangerNumber,
                                passengers.get(i).getStatus(),
                                passengers.get(i)
                                        .getSeat_number(),
                                passengers.get(i)
                                        .getCnf_prob(),
                                passengers.get(i)
                                        .getId(),
                                passengers.get(i)
                                        .getName(),
                                passengers.get(i)
                                        .getAge(),
                                passengers.get(i)
                                        .getGender(),
                                passengers.get(i)
                                        .getPhoneNumber(), false
                        );

                    }
                }
            } else {
                for (int i = 0; i < passengers.size(); i++) {
                    String PassangerNumber = String.valueOf(i + 1);

                    insertPassenger(pnrNumber, PassangerNumber, passengers.get(i)
                            .getStatus(), passengers
                            .get(i).getSeat_number(), passengers
                            .get(i).getCnf_prob(), passengers
                            .get(i).getId(), passengers
                            .get(i).getName(), passengers
                            .get(i).getAge(), passengers
                            .get(i).getGender(), passengers
                            .get(i).getPhoneNumber(), true
                    );

                }
            }
        }
        DeBug.showLog("Passanger list", String
                .valueOf(passengers.size()));

        // getDetail_class reaches the Journey_class column through insertPnr's priority parameter.
        insertPnr(tripEntity.getPnrNo(), tripEntity.getTrainNo(),
                tripEntity.getTrainName(),
                tripEntity.getBoardingDate(),
                tripEntity.getStnCode(), tripEntity.getToSTNCode(),
                tripEntity.getDetail_class());
        // Today's date in dd-MM-yyyy form is stored as the recent search's time.
        todayDate = new SimpleDateFormat("dd-MM-yyyy")
                .format(new Date());


        // Search type 3 with this PNR is inserted only once; insertRecentSearch skips a type and
        // number pair it already holds.
        insertRecentSearch(3, tripEntity.getPnrNo(), 0,
                tripEntity.getTrainName(),
                tripEntity.getStnCode(),
                tripEntity.getStnName(),
                tripEntity.getToSTNCode(),
                tripEntity.getToSTNName(), todayDate, null,
                null);
        Calendar.getInstance();
        // Trip type 0 is set before saving, and the journey is saved only when a user id is
        // present.
        tripEntity.setTriptype(0);
        if (SharedPreferenceManager.getSharedPrefrenceUserId(appContext) != null &&
                !SharedPreferenceManager.getSharedPrefrenceUserId(appContext).equals("")) {
            saveUpcomingJourney(tripEntity);
        }

        // Cached trips switch the toolbar, status bar and banner to the offline look, and the
        // server's cache message replaces the default text when non-empty. The else branch resets
        // the look, because the same screen can show cached data first and fresh data later.
        if (tripEntity.isCachedData())
        {
            toolbar.setBackgroundColor(getResources().getColor(R.color.offline_toolbar_color));
            offlineAlertLayout.setVisibility(View.VISIBLE);
            if(tripEntity.getPnrCacheMessage()!=null && !tripEntity.getPnrCacheMessage().isEmpty())
            {
                offlineText.setText(tripEntity.getPnrCacheMessage());
            }else
            {
                offlineText.setText(appContext.getResources().getString(R.string.offline_pnr_message));
            }

            // setStatusBarColor exists only from Lollipop onward, hence the version check.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.offline_statusbar_color));

            }
        }else {
            offlineAlertLayout.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue_midtone));
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.statusbar_color));

            }

        }
    }

    /**
     * Must run after setContentView. The offline banner views found here are the ones populateTrip
     * shows or hides.
     */
    public void initViews() {

        setupToolbar();
        cardsRecyclerView = (RecyclerView) findViewById(R.id.rcvListPnrCards);

        cardsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        cardsRecyclerView.setLayoutManager(layoutManager);
        contentFrame = (RelativeLayout) findViewById(R.id.content_frame);
        offlineAlertLayout=(RelativeLayout) findViewById(R.id.rlOfflineAlert);
        offlineIcon=(ImageView) findViewById(R.id.ivOfflineAlert);
        offlineText=(TextView)findViewById(R.id.tvOfflineAlert);
        // Tints the offline icon black with MULTIPLY blending.
        offlineIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The navigation arrow goes through onBackPressed, so it also cancels an upload and may
        // show the interstitial.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_pnr_Status));
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The body is empty, so any click routed to this listener does nothing.
     */
    @Override
    public void onClick(View v) {

    }


    public void insertPnr(String pnrNo, String trainNo, String trainName, String trainStartDate, String boardingStation, String destinationStation, String priority) {

        // Inserts only when checkPNR finds no row, so repeated loads of one PNR add it once. The
        // priority value is stored in Journey_class.
        if (!dbAdapter.checkPNR(pnrNo)) {
            String sqlQuery = String.format("INSERT INTO " + "PNRs" + "(PNRNo,TrainNo,TrainName,Date,Boarding_From_STN,Boarding_To_STN,Journey_class) VALUES(%s,%s,%s,%s,%s,%s,%s)",
                    sqlLiteral(pnrNo),
                    sqlLiteral(trainNo),
                    sqlLiteral(trainName),
                    sqlLiteral(trainStartDate),
                    sqlLiteral(boardingStation),
                    sqlLiteral(destinationStation),
                    sqlLiteral(priority));
            DeBug.showLog("insert Query Trains------------------>", sqlQuery);
            new DBAsyncTask<Object>(PNRStatusActivity.this,
                    CommonKeyUtility.DB_QUERY_TYPE.INSERT_PNRS, sqlQuery,
                    getApplicationContext()).execute("");
        }
    }

    public void insertRecentSearch(int searchType, String number, int startDay, String trainName, String boardingStationCode, String boardingStationName, String destinationStationCode, String destinationStationName, String dateTime, String journeyClass, String quota) {

        // Skips a search type and number pair already stored. Null journeyClass and quota are
        // written as the text 'null' by sqlLiteral.
        if (!dbAdapter.checkRecentSearch(searchType, number)) {
            String sqlQuery = String.format("INSERT INTO " + "RecentSearch" + " (Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                    sqlLiteral(searchType),
                    sqlLiteral(number),
                    sqlLiteral(startDay),
                    sqlLiteral(trainName),
                    sqlLiteral(boardingStationCode),
                    sqlLiteral(boardingStationName),
                    sqlLiteral(destinationStationCode),
                    sqlLiteral(destinationStationName),
                    sqlLiteral(dateTime),
                    sqlLiteral(journeyClass),
                    sqlLiteral(quota));
            DeBug.showLog("insert Query Trains------------------>", sqlQuery);
            new DBAsyncTask<Object>(PNRStatusActivity.this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_RECENT_SEARCH, sqlQuery, getApplicationContext()).execute("");
        }
    }

    public void saveUpcomingJourney(TripEntity entity) {
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        // Saves only when neither the PNR nor the journey id is stored yet. The result comes back
        // as INSERT_UPCOMING_JOARNEY and gives a toast or a dialog.
        if (!dbAdapter.checkPNRForJourney(entity.getPnrNo()) && !dbAdapter.checkJourneyTrip(entity.getJourneyId())) {
            new DBAsyncTask<Object>(PNRStatusActivity.this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_UPCOMING_JOARNEY, entity, getApplicationContext()).execute("");
        }
    }

    private void handleTripFacilities(TripEntity trip){
        // Each facility is saved by its TripFacility ordinal, and other values pass through the
        // switch unsaved. The facility list must be non-null.
        for (int i=0;i<trip.getTripFacilities().size();i++){
            switch (trip.getTripFacilities().get(i)) {
                case TAXI:{
                    insertTripFacility(trip.getJourneyId(), CommonKeyUtility.TripFacility.TAXI.ordinal());
                    break;
                }
                case TAXI_AT_SOURCE:{
                    insertTripFacility(trip.getJourneyId(), CommonKeyUtility.TripFacility.TAXI_AT_SOURCE.ordinal());
                    break;
                }
                case TAXI_AT_DESTINATION:{
                    insertTripFacility(trip.getJourneyId(), CommonKeyUtility.TripFacility.TAXI_AT_DESTINATION.ordinal());
                    break;
                }
            }
        }
    }

    public void updateUpcomingJourney(TripEntity entity)
    {
        // Rewrites the stored journey from the entity in the background; the result comes back as
        // UPDATE_UPCOMING_JOARNEY_DATA.
        new DBAsyncTask<Object>(PNRStatusActivity.this, CommonKeyUtility.DB_QUERY_TYPE.UPDATE_UPCOMING_JOARNEY_DATA, entity, getApplicationContext()).execute("");

    }

    public void insertTripFacility(String journeyId,int type) {
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        // Skips a journey id and type pair that is already saved, so repeated loads add no
        // duplicate rows.
        if(!dbAdapter.checkTripFacility(journeyId,type)) {
            String sqlQuery = String.format("INSERT INTO " + "TRIP_FACILITY" + "(JourneyId,FACILITY_TYPE) VALUES(%s,%s)", sqlLiteral(journeyId), sqlLiteral(type));
            DeBug.showLog("insert Query passangers------------------>", sqlQuery);
            new DBAsyncTask<Object>(PNRStatusActivity.this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_FACILITY_TYPE, sqlQuery, getApplicationContext()).execute("");
            DeBug.showLog("trip type saved with", journeyId + " and Type=" + type);
        }
        else
        DeBug.showLog("trip type already saved ", journeyId + " and Type=" + type);
    }

    /**
     * Reads the stored passengers on the calling thread into the passengers field, puts them on
     * tripEntity and runs populateTrip again. With no stored journey nothing changes, and the
     * current field is returned.
     */
    public List<Passenger> loadPassengers(Context context, String pnr) {
        DBAdapter dbAdapter = new DBAdapter(context.getApplicationContext());

        if (dbAdapter.checkPNRForJourney(pnr)) {
            String selectQuery = String.format("select * from PNR_Passanger_Details where PNRNo =%s", sqlLiteral(pnr));

            passengers = dbAdapter.GetPnrPassengersList(selectQuery);

            if (tripEntity != null) {
                tripEntity.setPassenger(passengers);
                populateTrip(tripEntity);
            }

        }
        return passengers;
    }

    @Override
    public void onDBTaskComplete(Object obj, Context context, CommonKeyUtility.DB_QUERY_TYPE dbQueryType) {
        // The progress dialog is dismissed on every DB result, including ones it has nothing to do
        // with.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
        if (obj != null) {
            if (dbQueryType == CommonKeyUtility.DB_QUERY_TYPE.INSERT_UPCOMING_JOARNEY) {
                boolean result = (Boolean) obj;
                if (result) {
                    Toast
                            .makeText(
                                    context,
                                    getResources().getString(R.string.pnr_trip) + " " + pnrNumber
                                            + " "
                                            + getResources()
                                            .getString(
                                                    R.string.save_tripsection),
                                    Toast.LENGTH_LONG).show();
                    DeBug.showLog("saved", "journey inserted");
                    // The seat status card reads the stored trip: drawn again now that it is stored.
                    if (cardsAdapter != null) {
                        cardsAdapter.notifyDataSetChanged();
                    }
                } else {
                    CommonUtility
                            .simpleAlertDialog(
                                    this,
                                    "",
                                    getResources()
                                            .getString(
                                                    R.string.pnr_trip) + " " + pnrNumber
                                            + " "
                                            + getResources()
                                            .getString(
                                                    R.string.save_tripsection),
                                    " "
                                            + getResources().getString(
                                            R.string.ok));
                }
            } else if (dbQueryType == CommonKeyUtility.DB_QUERY_TYPE.CHECK_PNR_STATUS) {
                // Rows are compared only when the counts match; a different count leaves the
                // stored passengers as they are.
                checkedPassengers = (List<Passenger>) obj;
                if(passengers.size()==checkedPassengers.size()){
                    if(passengersChanged(passengers,checkedPassengers)) {
                        updatePassengers(tripEntity);
                    }
                }

            }else if (dbQueryType == CommonKeyUtility.DB_QUERY_TYPE.UPDATE_UPCOMING_JOARNEY_DATA) {
                boolean result = (Boolean) obj;
                if (result) {
                }
            }else if (obj instanceof TripEntity) {
                previousTrip = tripEntity;
                tripEntity = (TripEntity) obj;
                // loadPassengers also runs populateTrip, which sends each stored passenger down
                // the update path.
                loadPassengers(this, pnrNumber);
                tripEntity.setPassenger(passengers);
                loadWisdom(tripEntity);
                // Wisdom text that is not null, the text null or empty marks wisdom as loaded,
                // even if loadWisdom just started a fetch.
                if(tripEntity.getWisdomTxt()!=null &&!tripEntity.getWisdomTxt().equals("null") && !tripEntity.getWisdomTxt().equals("")) {
                    tripEntity.setWisdomLoaded(true);
                }
                if(!dataLoaded)
                    fetchRushAlerts();
                pnrFactory=createPnrFactory(tripEntity);
                cardsAdapter=new AdapterPNRInfoNew(PNRStatusActivity.this,R.layout.pnr_status_activity,tripEntity,pnrNumber,fragmentManager,cardsRecyclerView,rushAlertDataList,fromBusRoute,savedState,pnrFactory.getiPNRCardDatas());
                cardsRecyclerView.setAdapter(cardsAdapter);

                // A waitlisted or RAC passenger from cached data triggers a fresh server fetch
                for (int i = 0; i < passengers.size(); i++) {
                    if (passengers.get(i).getStatus().contains("W/L")||passengers.get(i).getStatus().contains("RAC")) {
                        if(fromDb)
                        retryFetch();
                        break;

                    }


                }
            } else if (obj instanceof List) {
                // The first element's type decides whether the list holds passengers. The local
                // passengers hides the field of the same name.
                if (((List<?>) obj).get(0) instanceof Passenger) {

                    List<Passenger> passengers = (List<Passenger>) obj;
                    if (tripEntity != null) {
                        tripEntity.setPassenger(passengers);
                        populateTrip(tripEntity);
                    }
                }
            } else if (obj instanceof Boolean) {
                boolean result = (Boolean) obj;

                if (result) {
                    DeBug.showLog("recent search", "inserted");
                }
            } else {
                DeBug.showLog("OUT", "out of range");
            }
        }
    }

    /**
     * Turns any value into text with String.valueOf and escapes it as a quoted SQL literal: O'Neil
     * becomes 'O''Neil', 42 becomes '42' and null becomes 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void updatePassengers(TripEntity tripEntity) {

        tripEntity.getPassenger();
        // Hands the trip's current passenger list to the adapter to overwrite the stored rows for
        // this PNR.
        dbAdapter.updatePassengerDetails(tripEntity.getPassenger(),pnrNumber);
    }

    /**
     * Compares by position, so both lists must be in the same order and checkedPassengers at least
     * as long; the caller checks that the sizes are equal. Seat B2 with status CNF against b2 with
     * cnf is no change, while CNF against RAC 1 is a change.
     */
    private boolean passengersChanged(List<Passenger> dbpassengers, List<Passenger> checkedPassengers) {
        boolean changed=false;
        if(dbpassengers.size()>0){
            for(int i=0;i<dbpassengers.size();i++){
                if(!dbpassengers.get(i).getSeat_number().equalsIgnoreCase(checkedPassengers.get(i).getSeat_number()) || !dbpassengers.get(i).getStatus().equalsIgnoreCase(checkedPassengers.get(i).getStatus())){
                    changed=true;
                    break;
                }

            }

        }
        return changed;
    }

    /**
     * remaining_subscribers is the trip's passenger count minus the SMS alert rows stored for the
     * PNR: 4 passengers with 1 stored contact leave 3. The contact picker uses it as its limit.
     */
    public void updateSubscriberCount() {


        List<PNRSmsAlertEntity> subscribedPassengers = dbAdapter.getPnrSmsAlertDetails(pnrNumber);

        int remainingSubscribers = tripEntity.getPassenger().size() - subscribedPassengers.size();

        tripEntity.setRemaining_subscribers(remainingSubscribers);
    }


    /**
     * Handles only the contact picker. A number of 10 or more characters is cut to its last 10, so
     * +911234567890 becomes 1234567890. Shorter numbers are left out of the upload but still
     * listed in the dialog text.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == contactPickRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("CONTACTS_DATA")) {
                    ArrayList<ContactData> list = data.getParcelableArrayListExtra("CONTACTS_DATA");
                    if (list != null) {
                        selectedContacts = new ArrayList<>();
                        String details = "";
                        for (ContactData contactData : list) {
                            HashMap<String, String> contactInfo = new HashMap<>();
                            String number;
                            if (contactData.phoneNumber != null && !contactData.phoneNumber.equals("") && contactData.phoneNumber.length()>=10) {
                                number = contactData.phoneNumber.substring(contactData.phoneNumber.length() - 10);
                                contactInfo.put("Name", contactData.firstName + " " + contactData.lastName);
                                contactInfo.put("Number", number);
                                selectedContacts.add(contactInfo);
                            }


                            details += (contactData.firstName + " " + contactData.lastName + "(" + contactData.phoneNumber + ")" + "\n");
                        }
                        // The upload starts only from the dialog's Ok button; when no contact is
                        // usable, a toast is shown instead.
                        if (selectedContacts.size() != 0) {
                            android.app.AlertDialog.Builder editDialog = CommonUtility.openShareDialog("Contacts selected:", details, this);

                            editDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The journey id is parsed with Integer.parseInt, so it must
                                    // be numeric text.
                                    PassengersList passengersList = new PassengersList(SharedPreferenceManager.getSharedPrefrenceAppId(PNRStatusActivity.this),
                                            Integer.parseInt(tripEntity.getJourneyId()));
                                    passengersList.setPessengers(selectedContacts);

                                    savePassengerContacts(passengersList);

                                    dialog.dismiss();

                                }
                            });
                            android.app.AlertDialog dialog = editDialog.create();
                            dialog.show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_contact_selected), Toast.LENGTH_LONG).show();
                        }

                        // The picked contacts are stored on the trip and the cards redrawn whether
                        // or not the upload is confirmed.
                        tripEntity.setPassengersContactInfo(selectedContacts);
                        cardsAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the contacts as JSON in a POST under a progress dialog. The result returns to
     * onNetworkTaskComplete tagged DELETE_DAILY_COMMUTER, where the dialog is closed.
     */
    private void savePassengerContacts(PassengersList passengersList) {

        String json = new Gson().toJson(passengersList);
        DeBug.showLog("JSON STRING", json);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.wait_progress));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String url = ServerConfig.URL_ADD_PHONE_NO_FOR_PNR_UPDATE() ;

        try {
            // Location flags are added as query parameters. If either check throws, the URL is
            // sent with whatever was added before the failure.
            url += "?is_location_access_enabled=" + LocationSettings.isLocationAccessEnabled(this);
            url += "&is_gps_enabled=" + LocationSettings.isGpsEnabled(this);
        } catch (Exception e) {

        }

        DeBug.showLog("url for time",url);
        // Kept in currentTask so that onBackPressed can cancel it.
        currentTask = new NetAsyncTask<Object>(this, HTTP_REQUEST_TYPE.POST, CallerFunction.DELETE_DAILY_COMMUTER, url, this, json);
        currentTask.execute();

        finishActivity(null, progressDialog, currentTask, null, null);
    }

    @Override
    public void onRetrofitTaskComplete(retrofit.Response<RushAlert> response, Context context, CommonKeyUtility.CallerFunction function) {
        // Replies tagged ADD_NAME_TO_PNR and unsuccessful responses are ignored once the dialog is
        // closed. A success marks rush alerts as loaded and rebuilds the adapter so they appear.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (function != CallerFunction.ADD_NAME_TO_PNR && response.isSuccess()) {
            JSONObject jsonObject = new JSONObject();
            QGraphConfig.createEventOnQGraph(getApplicationContext(),"pnr_status_screen_data_loaded", jsonObject);
            dataLoaded=true;
            rushAlertDataList = response.body().getRushAlertData();
            // Uses tripEntity as it stands, so the rush-alert reply redraws whichever trip is
            // current at that moment.
            pnrFactory = createPnrFactory(tripEntity);
            cardsAdapter = new AdapterPNRInfoNew(this, R.layout.pnr_status_activity, tripEntity, pnrNumber, fragmentManager, cardsRecyclerView, rushAlertDataList, fromBusRoute, savedState, pnrFactory.getiPNRCardDatas());
            cardsAdapter.setIsFetchingPNRStatus(false);
            cardsRecyclerView.setAdapter(cardsAdapter);
        }

    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction function) {
        // dataLoaded stays false after a failure, so the next good trip load requests rush alerts
        // again.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction function) {
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrErrorEvent event) {
        // Only errors from requests this screen started are handled. A showing loader switches to
        // its error view, with errorCode and a value read from the current thread's stack trace.
        // The adapter then leaves its fetching state.
        if (event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY.ordinal()) {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                loaderDialog.showError(errorCode, lineNumber);
            }

            if (cardsAdapter != null) {
                cardsAdapter.setIsFetchingPNRStatus(false);
                cardsAdapter.notifyDataSetChanged();
            }

            if (!isBackgroundRefresh)
                CommonAlarmMethodsUtility.setPNRServiceNotWorkingAlarm(pnrNumber, appContext);
        }
    }

    /**
     * Status events are received but ignored, because the body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrStatusEvent event) {


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PnrResponseEvent event) {
        DeBug.showLog("pnr", "*********response received***********" + event.getCallerFunction() + "***" + event.getTripEntity());
        // Replies are filtered first by request source, then by caller function. Only
        // GET_PNR_STATUS_NEW rebuilds the screen. The other functions replace the adapter's trip
        // and redraw, which needs cardsAdapter to exist already.
        if (event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY.ordinal()) {

            if (event.getCallerFunction() == CallerFunction.GET_PNR_STATUS_NEW) {
                if (event.getTripEntity() != null) {

                    if ((loaderDialog != null) && loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                    // A reply for another PNR is dropped after the loader closes.
                    if (pnrNumber.equals(event.getTripEntity().getPnrNo())) {
                        tripEntity = event.getTripEntity();
                        tripEntity.setLastPnrUpdated(tripEntity.getLastPnrUpdated());
                        // Handled the same way as the GET_UPCOMING_TRIPS branch of
                        // onNetworkTaskComplete.
                        if (tripEntity.getMessage() == null && tripEntity.getStatus() != null && tripEntity.getStatus().equalsIgnoreCase("ok")) {
                            handleTripFacilities(tripEntity);
                            if(!dataLoaded)
                                fetchRushAlerts();
                            populateTrip(tripEntity);

                            if (pnrNumber != null && (tripEntity.getNext_wake_time() != null && !tripEntity.getNext_wake_time().equalsIgnoreCase("null") && !tripEntity.getNext_wake_time().equalsIgnoreCase("0"))) {

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", tripEntity.getNext_wake_time()));
                                CommonUtility.SetAlarm(calendar, pnrNumber, this);
                            }
                            loadWisdom(tripEntity);
                            pnrFactory = createPnrFactory(tripEntity);
                            cardsAdapter = new AdapterPNRInfoNew(this, R.layout.pnr_status_activity, tripEntity, pnrNumber, fragmentManager, cardsRecyclerView, rushAlertDataList, fromBusRoute, savedState, pnrFactory.getiPNRCardDatas());
                            cardsAdapter.setIsFetchingPNRStatus(false);
                            cardsRecyclerView.setAdapter(cardsAdapter);

                        } else {

                            if (!isBackgroundRefresh) {
                                if (pnrNumber != null && tripEntity.getPnr_service_status() == 2) {
                                    CommonAlarmMethodsUtility.setPNRServiceNotWorkingAlarm(pnrNumber, appContext);
                                    CommonUtility.alertDialogShow(this, "", tripEntity.getMessage(), "Okay");

                                } else if (tripEntity.getPnr_service_status() == 3) {
                                    CommonUtility.alertDialogShow(this, "", tripEntity.getMessage(), getResources().getString(R.string.ok));
                                } else {
                                    CommonUtility.alertDialogShow(this, "", getResources().getString(R.string.Str_err_msg), "Ok");
                                }
                            } else
                                Toast.makeText(appContext, getResources().getString(R.string.pnr_report_update_fail_msg), Toast.LENGTH_LONG).show();

                        }
                    }

                } else {
                    // A null trip is a failed fetch. The loader shows its error view, and the
                    // service-down alarm is set unless this is a background refresh.
                    if (event.getTripEntity() == null) {
                        if ((loaderDialog != null) && loaderDialog.isShowing()) {
                            int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                            loaderDialog.showError(errorCode,lineNumber);

                        }

                        if (!isBackgroundRefresh)
                            CommonAlarmMethodsUtility.setPNRServiceNotWorkingAlarm(pnrNumber, appContext);
                    }

                }
            } else if (event.getCallerFunction() == CallerFunction.GET_PNR_CONF_PROB) {
                // Repeats the request-source check already made above; the reply only replaces the
                // adapter's trip and redraws.
                if (event.getTripEntity() != null && event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY.ordinal()) {
                    cardsAdapter.upcomingTripEntity = event.getTripEntity();
                    cardsAdapter.setIsFetchingPNRStatus(false);
                    cardsAdapter.notifyDataSetChanged();
                }

            } else if (event.getCallerFunction() == CallerFunction.FETCH_ON_TIME_INDEX) {
                if (event.getTripEntity() != null && event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY.ordinal()) {
                    cardsAdapter.upcomingTripEntity = event.getTripEntity();
                    cardsAdapter.setIsFetchingPNRStatus(false);
                    cardsAdapter.notifyDataSetChanged();
                }

            }else if (event.getCallerFunction() == CallerFunction.GET_DYNAMIC_CARDS) {
                if (event.getTripEntity() != null && event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY.ordinal()) {
                    cardsAdapter.upcomingTripEntity = event.getTripEntity();
                    cardsAdapter.setIsFetchingPNRStatus(false);
                    cardsAdapter.notifyDataSetChanged();
                }

            }
            else if (event.getCallerFunction() == CallerFunction.GET_SANCTUM_DATA) {
                if (event.getTripEntity() != null && event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY.ordinal()) {
                    cardsAdapter.upcomingTripEntity = event.getTripEntity();
                    cardsAdapter.setIsFetchingPNRStatus(false);
                    cardsAdapter.notifyDataSetChanged();
                }

            } else if (event.getCallerFunction() == CallerFunction.GET_PNR_ALERT_DATA) {
                if (event.getTripEntity() != null && event.getRequestSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY.ordinal()) {
                    cardsAdapter.upcomingTripEntity = event.getTripEntity();
                    cardsAdapter.setIsFetchingPNRStatus(false);
                    cardsAdapter.notifyDataSetChanged();
                }

            }
        }
    }


    /**
     * Reached from a DB load that found a waitlisted or RAC passenger. fetchFromServer is still
     * false on that path, so no loader covers the stored cards while the service refreshes them.
     */
    private void retryFetch() {
        if (!CommonUtility.isNetworkAvailable(PNRStatusActivity.this)) {
            CommonUtility
                    .createNoNetworkAlert(PNRStatusActivity.this);
        } else {
            if(cardsAdapter!=null) {
            }
            fetchPnrStatus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code for the SMS permission. A grant records smsAllowed and posts
            // EventSMSAllowed; a denial with no rationale to show is saved as permanent.
            case 205:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationPreferences locationPreferences = new LocationPreferences(this);
                    locationPreferences.saveBoolean("smsAllowed", true);
                    new EventBus();
                    EventBus.getDefault().post(new EventSMSAllowed());

                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
                        LocationPreferences locationPreferences = new LocationPreferences(this);
                        locationPreferences.saveBoolean("smsPermanentlyDenied", true);
                    }

                }
                break;

            // Request code for the contacts permission. On grant, the picker opens, limited to
            // the trip's remaining subscribers and to the picker's own package.
            case 50:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationPreferences locationPreferences = new LocationPreferences(this);
                    locationPreferences.saveBoolean("contactAllowed", true);

                    if (SharedPreferenceManager.getSharedPrefrenceUserId(this) != null &&
                            !SharedPreferenceManager.getSharedPrefrenceUserId(this).equals("")) {
                        // The limit is whatever updateSubscriberCount last stored on the trip, so
                        // it reflects the most recent load.
                        Intent contactPickIntent = new Intent(this, ContactPickerActivity.class)
                                .putExtra("limit", tripEntity.getRemaining_subscribers())
                                .setPackage("com.nordevan.MultipleContactsPicker");
                        startActivityForResult(contactPickIntent, contactPickRequestCode);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.not_eligible), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // As with SMS, a contacts denial with no rationale to show is saved as
                    // permanent.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        LocationPreferences locationPreferences = new LocationPreferences(this);
                        locationPreferences.saveBoolean("contactPermanentlyDenied", true);
                    }
                }

                break;


            default:
                break;
        }
    }


    /**
     * Builds the card order: six fixed cards, the stored dynamic cards with isBottom 0, seven more
     * fixed cards, then those with isBottom 1. Three stored cards flagged 0, 1, 0 give 6 + 2 + 7 +
     * 1 = 16 entries. Cards with other flag values are left out, and if the read throws only the
     * 13 fixed cards remain.
     */
    public PNRFactory createPnrFactory(TripEntity tripEntity) {
      List<DynamicCardData> cards=new ArrayList<>();

        PNRFactory pnrFactory = new PNRFactory();

        List<PNRCardData> iPNRCardDatas = new ArrayList<>();
        iPNRCardDatas.add(new PnrAlertEntity());
        iPNRCardDatas.add(new PnrPassengerCard());
        iPNRCardDatas.add(new PnrCurrentSeatStatusEntity());
        iPNRCardDatas.add(new PnrBookMealEntity());
        iPNRCardDatas.add(new PnrCancellationFareEntity());
        iPNRCardDatas.add(new PnrNativeAdEntity());

        // Dynamic cards flagged as top cards go in the middle of the list
        try {
            // Dynamic cards are read per journey id, and the same list feeds both placement loops.
            cards = dbAdapter.getHotelContentDataFromPnr(tripEntity.getJourneyId());
            if (cards != null && cards.size()>0) {

                for (int i = 0; i < cards.size(); i++) {
                    if(cards.get(i).getIsBottom()==0) {
                        DynamicCard dynamicCard = new DynamicCard();
                        dynamicCard.setDynamicCardData(cards.get(i));
                        iPNRCardDatas.add(dynamicCard);
                    }

                }
            }
        }catch (Exception e){

        }
        iPNRCardDatas.add(new PnrAlertCard());
        iPNRCardDatas.add(new PnrConfProbCard());
        iPNRCardDatas.add(new PnrMapCard());
        iPNRCardDatas.add(new PnrFeedbackCard());
        iPNRCardDatas.add(new PnrAdCard());
        iPNRCardDatas.add(new PnrMedicalEmergencyEntity());
        iPNRCardDatas.add(new PnrFooterCard());

        // Dynamic cards flagged as bottom cards go at the end
        try {
            if (cards != null  && cards.size()>0) {

                for (int i = 0; i < cards.size(); i++) {
                    if(cards.get(i).getIsBottom()==1) {
                        BottomDynamicCard dynamicCard = new BottomDynamicCard();
                        dynamicCard.setDynamicCardData(cards.get(i));
                        iPNRCardDatas.add(dynamicCard);
                    }

                }
            }
        }catch (Exception e){

        }

        pnrFactory.setiPNRCardDatas(iPNRCardDatas);
        return pnrFactory;
    }

}
