/*
 * Shows a manually added trip as a vertical list of summary cards. onCreate reads the trip from
 * the launching intent and starts a rush alert request and, when needed, a wisdom request. It then
 * builds the ordered card list from fixed card types plus the dynamic cards stored for the
 * journey, and sets an adapter over that list. A successful rush alert reply rebuilds the card
 * list and replaces the adapter with one that carries the alerts. Event bus responses and the
 * wisdom reply instead put data on the current adapter and refresh it, so they rely on the adapter
 * created in onCreate.
 */
package com.garmebex._2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.g;
import com.garmebex.in.adapters.PnrCardsAdapter;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.HttpRequestTask;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.common.ResponseCallback;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.homecards.BottomDynamicCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.base.PnrCard;
import com.garmebex.in.pnr.cards.PnrAdCard;
import com.garmebex.in.pnr.cards.PnrAlertCard;
import com.garmebex.in.pnr.cards.PnrChartCard;
import com.garmebex.in.pnr.cards.PnrCoachCard;
import com.garmebex.in.pnr.cards.PnrFareCard;
import com.garmebex.in.pnr.cards.PnrFeedbackCard;
import com.garmebex.in.pnr.cards.PnrPassengerCard;
import com.garmebex.in.pnr.cards.PnrRouteCard;
import com.garmebex.in.pnr.cards.PnrSeatCard;
import com.garmebex.in.pnr.cards.PnrStatusCard;
import com.garmebex.in.pnr.cards.PnrTicketCard;
import com.garmebex.in.pnr.cards.PnrTrainCard;
import com.garmebex.in.pnr.entities.PNRFactory;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import com.garmebex.in.pnr.events.PnrRequestEvent;
import com.garmebex.in.pnr.events.PnrResponseEvent;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.RushAlert;
import com.garmebex.in.retrofitentities.RushAlertData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * The rush alert reply comes back through onResponse and onFailure, and the wisdom reply through
 * onWisdomResponse and onWisdomFailure, all on this same object.
 */
public class ManualTripSummaryActivityNew<T> extends BaseActivity<T> implements ResponseCallback<Object>, ApiCallback<RushAlert> {

    private DatabaseHelper cardRepository;
    LoadingDialog progressDialog;
    Bundle savedState;
    String wisdomUrl;
    int[] dimensions = new int[2];
    /**
     * Stays null until onResponse assigns the list from a successful reply.
     */
    List<RushAlertData> rushAlerts;
    PnrCardsAdapter pnrCardAdapter;
    TripEntity trip;
    /**
     * In onCreate this is set to the same TripEntity object as trip, so loadWisdom decides from
     * the wisdom text and image URL that the incoming trip already carries.
     */
    TripEntity previousTrip;
    FragmentManager fragmentManager;
    HttpRequestTask<Object> wisdomTask;
    ImageView offlineAlertIcon;
    TextView offlineAlertText;
    RelativeLayout offlineAlertLayout;
    RelativeLayout contentFrame;
    ManualTripSummaryActivityNew activityRef;
    RecyclerView cardsRecyclerView;
    LinearLayoutManager cardsLayoutManager;
    Toolbar toolbar;
    /**
     * Stays null throughout this class; it is handed to both adapters and to saveWisdom.
     */
    String pnrTag = null;
    private g interstitialAd;
    boolean manualTrip = false;
    boolean fetchPending = false;
    boolean cardsLoaded = false;
    PNRFactory pnrFactory;
    int requestCode = 101;
    /**
     * Static, so every instance passes the same value to the progress dialog's updateProgress.
     */
    private static int progressRequestCode = 1;
    /**
     * Kept by the back stack listener in onCreate: true while the card list is the visible
     * content, false once the fragment manager reports a nonzero count.
     */
    boolean listVisible = true;
    TripEntity selectedTrip = null;
    boolean rushAlertLoaded = false;

    private boolean dynamicCardsShown = false;
    private boolean bottomCardsShown = false;


    private boolean wisdomShown = false;
    boolean refreshPending = false;
    boolean errorShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the adapter rebuilt in onResponse gets the same saved state as the
        // first one.
        savedState = savedInstanceState;
        setContentView(R.layout.pnr_status_activity_new);

        // Passes the launch intent through onNewIntent as well, before the views and fields below
        // are set up.
        onNewIntent(getIntent());

        activityRef = this;
        cardRepository = new DatabaseHelper(this);

        fragmentManager = getSupportFragmentManager();
        // When fragmentManager.d() returns 0, the listener makes the card list visible again and
        // sets listVisible. Any other value clears listVisible and leaves the list's visibility as
        // it is. The options menu is rebuilt in both cases.
        fragmentManager.a(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void a() {
                if (fragmentManager.d() == 0) {
                    cardsRecyclerView.setVisibility(View.VISIBLE);
                    listVisible = true;
                } else {
                    listVisible = false;
                }
                invalidateOptionsMenu();
            }

        });

        // Must run before the adapter is created and set below, because it assigns
        // cardsRecyclerView.
        initViews();

        //Bus event
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }

        // The trip must be present, since fetchRushAlerts, loadWisdom and buildCardFactory all
        // read it; so this read has to come before those calls.
        trip = (TripEntity) getIntent().getSerializableExtra("tripEntity");
        // Reading the flag requires the intent to carry extras; a missing "manualTrip" key gives
        // false.
        manualTrip = getIntent().getExtras().getBoolean("manualTrip");

        previousTrip = trip;

        //load rush alerts
        fetchRushAlerts();

        //load wisdom and its thumbnail
        loadWisdom(trip);

        //build pnr summary cards
        pnrFactory = buildCardFactory(trip);

        //initialize adapter
        pnrCardAdapter = new PnrCardsAdapter(this, R.layout.pnr_status_activity, trip, pnrTag, fragmentManager, cardsRecyclerView, rushAlerts, cardsLoaded, savedInstanceState, pnrFactory.getiPNRCardDatas(),manualTrip);

        // rushAlerts is passed as it stands at this point. onResponse replaces this
        // adapter with one built from the received list.
        pnrCardAdapter.setLoading(false);

        cardsRecyclerView.setAdapter(pnrCardAdapter);

    }

    /**
     * Looks up the list, content frame and offline alert views and gives the list a vertical
     * LinearLayoutManager. setHasFixedSize lets RecyclerView skip remeasuring itself when the
     * adapter contents change.
     */
    public void initViews() {
        setupToolbar();

        cardsRecyclerView = (RecyclerView) findViewById(R.id.rcvListPnrCards);
        cardsRecyclerView.setHasFixedSize(true);
        cardsLayoutManager = new LinearLayoutManager(this);
        cardsRecyclerView.setLayoutManager(cardsLayoutManager);

        contentFrame = (RelativeLayout) findViewById(R.id.content_frame);

        offlineAlertLayout = (RelativeLayout) findViewById(R.id.rlOfflineAlert);
        offlineAlertIcon = (ImageView) findViewById(R.id.ivOfflineAlert);
        offlineAlertText = (TextView) findViewById(R.id.tvOfflineAlert);

        // The MULTIPLY filter tints the offline alert icon with the black colour resource.
        offlineAlertIcon.setColorFilter(getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Returns a factory whose list always follows one order. It starts with six fixed cards, then
     * the stored dynamic cards with isBottom 0, then six more fixed cards, then the stored cards
     * with isBottom 1 as BottomDynamicCard. Example: stored cards A(0), B(1), C(0) give status,
     * passenger, chart, fare, coach, alert, A, C, route, train, seat, ticket, feedback, ad, B.
     * Stored cards with any other isBottom value are left out.
     */
    public PNRFactory buildCardFactory(TripEntity trip) {
        List<DynamicCardData> cards = new ArrayList<>();
        PNRFactory pnrFactory = new PNRFactory();

        List<PnrCard> iCards = new ArrayList<>();
        iCards.add(new PnrStatusCard());
        iCards.add(new PnrPassengerCard());
        iCards.add(new PnrChartCard());
        iCards.add(new PnrFareCard());
        iCards.add(new PnrCoachCard());
        iCards.add(new PnrAlertCard());

        // Any exception here is swallowed. If the read itself fails, cards keeps the empty list
        // made above, so the second pass adds nothing and only the twelve fixed cards remain.
        try {
            cards = cardRepository.getDynamicCards(trip.getJourneyId());
            if (cards != null && cards.size() > 0) {
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getIsBottom() == 0) {
                        DynamicCard card = new DynamicCard();
                        card.setDynamicCardData(cards.get(i));
                        iCards.add(card);
                    }
                }
            }
        } catch (Exception e) {

        }

        iCards.add(new PnrRouteCard());
        iCards.add(new PnrTrainCard());
        iCards.add(new PnrSeatCard());
        iCards.add(new PnrTicketCard());
        iCards.add(new PnrFeedbackCard());
        iCards.add(new PnrAdCard());

        // Walks the same list again so the bottom cards come after the ad card; stored order is
        // kept within each group.
        try {
            if (cards != null && cards.size() > 0) {
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getIsBottom() == 1) {
                        BottomDynamicCard card = new BottomDynamicCard();
                        card.setDynamicCardData(cards.get(i));
                        iCards.add(card);
                    }
                }
            }

        } catch (Exception e) {

        }

        pnrFactory.setiPNRCardDatas(iCards);

        return pnrFactory;
    }

    /**
     * The URL takes the trimmed train number, boarding date, from and to station codes and a
     * literal "1". trip must be set first. The result arrives in onResponse or
     * onFailure.
     */
    public void fetchRushAlerts() {

        String urlForRushAlerts = String.format(ApiUrls.getRushAlertUrlFormat(), trip.getTrainNo().trim(), trip.getBoardingDate(), trip.getStnCode(), trip.getToSTNCode(), "1");

        DebugLog.log("URL", urlForRushAlerts);

        //retrofit
        new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_RUSH_ALERTS_FOR_PNR, urlForRushAlerts, this.getApplicationContext()).execute();
        DebugLog.log("URL", "task");
    }


    @Override
    public void onResponse(Response<RushAlert> response, Context responseContext, CommonKeyUtility.CallerFunction function) {
        // waitDialog is inherited; it is closed for every reply, including ones ignored below.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        // Replies tagged ADD_NAME_TO_PNR and unsuccessful HTTP replies change nothing else.
        // Otherwise the card list is read again from the database, so dynamic cards saved since
        // onCreate appear too. A new adapter holding the alert list then replaces the old one,
        // using the saved instance state from onCreate.
        if (function != CommonKeyUtility.CallerFunction.ADD_NAME_TO_PNR && response.isSuccessful()) {

            rushAlertLoaded = true;

            RushAlert rushAlert = response.body();
            rushAlerts = rushAlert.getRushAlertData();

            pnrFactory = buildCardFactory(trip);
            pnrCardAdapter = new PnrCardsAdapter(this, R.layout.pnr_status_activity, trip, pnrTag, fragmentManager, cardsRecyclerView, rushAlerts, cardsLoaded, savedState, pnrFactory.getiPNRCardDatas(), manualTrip);
            pnrCardAdapter.setLoading(false);

            cardsRecyclerView.setAdapter(pnrCardAdapter);
        }

    }

    @Subscribe(a = ThreadMode.MAIN)
    public void onEventMainThread(PnrRequestEvent event) {
        // The event carries its source as an int, so it is compared with the ordinal of
        // ADD_TRIP_MANUAL; events from other sources are ignored.
        if (event.getSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_MANUAL.ordinal()) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.updateProgress(progressRequestCode, Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            // Only clears the loading state and redraws; no data is taken from the request event.
            if(pnrCardAdapter != null) {
                pnrCardAdapter.setLoading(false);
                pnrCardAdapter.refresh();
            }
        }
    }

    @Subscribe(a = ThreadMode.MAIN)
    public void onEventMainThread(PnrResponseEvent event) {

        DebugLog.log("pnr", "*********response received***********" + event.getFunction() + "***" + event.getData());


        // All four branches do the same thing for a non-null payload from the ADD_TRIP_MANUAL
        // source. For FETCH_ON_TIME_INDEX, GET_DYNAMIC_CARDS, GET_SANCTUM_DATA or
        // GET_PNR_ALERT_DATA, the payload becomes the adapter's responseData, replacing whatever
        // an earlier event stored, and the adapter is refreshed. Other functions, null payloads
        // and other sources are ignored. The adapter is used without a null check, so it must
        // already exist, as it does after onCreate.
        if (event.getFunction() == CommonKeyUtility.CallerFunction.FETCH_ON_TIME_INDEX && event.getData() != null && event.getSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_MANUAL.ordinal()) {
            pnrCardAdapter.responseData = event.getData();
            pnrCardAdapter.setLoading(false);
            pnrCardAdapter.refresh();
        } else if (event.getFunction() == CommonKeyUtility.CallerFunction.GET_DYNAMIC_CARDS && event.getData() != null && event.getSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_MANUAL.ordinal()) {
            pnrCardAdapter.responseData = event.getData();
            pnrCardAdapter.setLoading(false);
            pnrCardAdapter.refresh();
        } else if (event.getFunction() == CommonKeyUtility.CallerFunction.GET_SANCTUM_DATA && event.getData() != null && event.getSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_MANUAL.ordinal()) {
            pnrCardAdapter.responseData = event.getData();
            pnrCardAdapter.setLoading(false);
            pnrCardAdapter.refresh();
        } else if (event.getFunction() == CommonKeyUtility.CallerFunction.GET_PNR_ALERT_DATA && event.getData() != null && event.getSource() == PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_MANUAL.ordinal()) {
            pnrCardAdapter.responseData = event.getData();
            pnrCardAdapter.setLoading(false);
            pnrCardAdapter.refresh();
        }
    }

    /**
     * A request is made only when previousTrip has neither wisdom text nor an image URL. If either
     * is set, the trip is marked loaded and both values are copied. For example, text present with
     * a null image URL keeps the image URL null and sends no request.
     */
    public void loadWisdom(TripEntity entity) {
        if (previousTrip != null && previousTrip.getWisdomTxt() == null && previousTrip.getImageUrl() == null) {

            trip.setWisdomLoaded(false);
            // The URL format is filled with 0, 1 and the destination station code of trip.
            wisdomUrl = String.format(ApiUrls.getWisdomUrlFormat(), 0, 1, trip.getToSTNCode());
            DebugLog.log("url", wisdomUrl);
            wisdomTask = new HttpRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_WISDOMFACTORY, wisdomUrl, this);
            // Started with an empty argument array; the URL was already given to the constructor.
            wisdomTask.execute(new String[0]);
        } else {
            trip.setWisdomLoaded(true);
            trip.setImageUrl(previousTrip.getImageUrl());
            trip.setWisdomTxt(previousTrip.getWisdomTxt());
        }
    }

    @Override
    public void onWisdomResponse(Object response, Context responseContext, CommonKeyUtility.CallerFunction function) {
        // The reply must be a List; only its first element is used, and only when it is a Wisdom.
        // An empty list or another element type leaves the trip unchanged and the cards are not
        // refreshed.
        if (response != null && function == CommonKeyUtility.CallerFunction.GET_WISDOMFACTORY) {
            List wisdomFacet = (List) response;
            Wisdom wisdom = null;

            if (wisdomFacet.size() > 0 && wisdomFacet.get(0) instanceof Wisdom) {
                wisdom = (Wisdom) wisdomFacet.get(0);
            }

            if (wisdom != null) {
                trip.setWisdomLoaded(true);
                trip.setImageUrl(wisdom.getThumbnails_image_url());
                trip.setWisdomTxt(wisdom.getWisdomText());

                // A failed save is ignored so the refresh below still shows the received wisdom.
                try {
                    cardRepository.saveWisdom(wisdom, pnrTag);
                } catch (Exception e) {
                    //ignore
                }

                pnrCardAdapter.refresh();
            }
        }
    }

    @Override
    public void onStop() {
        AnalyticsTracker.stopTracking(this);
        EventBus.a().c(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }

        // Redraws the cards every time the activity comes back to the foreground.
        if (pnrCardAdapter != null) {
            pnrCardAdapter.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.a().c(this);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(io.branch.referral.R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().d(true);
        getSupportActionBar().b(true);
        getSupportActionBar().c(true);
        getSupportActionBar().a("My Trips");

        // The toolbar arrow goes through onBackPressed, so it takes the same path as the device
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The wisdom request is cancelled first so its reply is not handled after the user leaves.
        // The task is null when loadWisdom copied stored values instead of requesting.
        if (wisdomTask != null) {
            wisdomTask.cancel(true);
        }

        super.onBackPressed();

        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    /**
     * A failed wisdom request leaves the trip marked as not loaded, with no retry.
     */
    @Override
    public void onWisdomFailure(Throwable th, CommonKeyUtility.CallerFunction callerFunction) {

    }

    /**
     * A failed rush alert request keeps the adapter built in onCreate, so the cards show without
     * the alerts.
     */
    @Override
    public void onFailure(Throwable th, CommonKeyUtility.CallerFunction callerFunction) {

    }


}
