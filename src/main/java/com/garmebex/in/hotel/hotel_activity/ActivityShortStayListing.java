/*
 * Shows the short-stay hotel results for the search criteria in a CheckInOutDetailsEntity received
 * through the launching Intent. onCreate reads that entity, builds the views, toolbar header and
 * hour strip, then posts it to the short-stay list API; the results come back through the
 * ApiCallback methods onResponse, onFailure and onError. The entity and the last loaded
 * ShortStayList are shared state: onHourSelected either rebuilds the adapter from the stored list
 * or reloads, and the two hotel-opening methods copy a hotel's src into the entity before passing
 * it on to ActivityShortStayDetails. A local broadcast closes the screen when the booking flow
 * ends.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.LoadingDialog;
import com.garmebex.in.common.SnackbarUtils;
import com.garmebex.in.hotel.adapter.HotelListAdapter;
import com.garmebex.in.hotel.adapter.HourListAdapter;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.hotel_entity.sort_stay.Hotel;
import com.garmebex.in.hotel.hotel_entity.sort_stay.ShortStayList;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Response;

public class ActivityShortStayListing extends BaseActivity implements ApiCallback {

    Context context;
    RecyclerView hotelList, hourList;
    LinearLayoutManager hotelLayoutManager;
    CheckInOutDetailsEntity checkInOutDetails;
    ShortStayList shortStayList;
    LoadingDialog loaderDialog;
    Dialog dialog;
    String logTag = ActivityShortStayListing.class.getSimpleName();
    TextView headerText, walletHeadingText, walletSubHeadingText;
    Toolbar toolbar;
    HourListAdapter hourAdapter;

    /**
     * Duration of the most recent request sent by loadHotels, or null if no request has been sent
     * yet. onHourSelected compares new choices against it, and reusing the stored list does not
     * change it.
     */
    String selectedDuration;

    HotelListAdapter hotelAdapter;
    LinearLayout walletInfoLayout;
    /**
     * Running guest total added to by setupToolbar; it is correct only because setupToolbar runs
     * once, starting from 0.
     */
    int guestCount = 0;
    CardView walletInfoCard;
    /**
     * Set in onCreateOptionsMenu and enabled by onResponse once hotels arrive.
     */
    private MenuItem searchMenuItem;

    // Closes this screen once the hotel booking flow has completed
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_stay_listing);
        context = ActivityShortStayListing.this;
        toolbar = findViewById(io.branch.referral.R.id.toolbar);
        // The order matters: readIntentData fills checkInOutDetails before the toolbar, hour list
        // and request read it, and initViews creates hourList before setupHourList sets its
        // adapter.
        readIntentData();
        initViews();
        setupToolbar();
        setupHourList();
        loadHotels();

        // Service to inform about cart left incomplete
        Intent cartIntent = new Intent(getApplicationContext(), IncompleteCartInformingService.class);
        cartIntent.putExtra("step", "hotel list screen");
        cartIntent.putExtra("station_codes", checkInOutDetails.getCity());
        cartIntent.putExtra("ecomm_type", "hotel");
        cartIntent.putExtra("variant_id", "Short stay");
        startService(cartIntent);

        trackListingViewed(false);
        // Listens only on the app-local broadcast bus for this exact action string; onDestroy
        // removes the registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,new IntentFilter("hotelBookFlowCompleteReciever"));

    }
    private void setupHourList() {
        // The hour labels come from the booking_hours array resource, and the adapter is given the
        // currently requested duration.
        hourAdapter = new HourListAdapter(context, context.getResources().getStringArray(R.array.booking_hours), checkInOutDetails.getDuration());
        hourList.setAdapter(hourAdapter);
        if (checkInOutDetails!= null && checkInOutDetails.getDuration()!= null) {
            // The duration string is used directly as the list index, so it must be a decimal
            // integer; for example, "3" scrolls the strip to item 3.
            hourList.scrollToPosition(Integer.parseInt(checkInOutDetails.getDuration()));
        }
    }

    /**
     * This Method Read Data received from Intent
     */

    private void readIntentData() {
        Intent intent = getIntent();
        // If the extra is absent, checkInOutDetails stays null, and the setup steps and the
        // request all read it, so launching this screen requires the "checkInOutEntity" extra.
        if (intent.getExtras() != null) {
            if (intent.hasExtra("checkInOutEntity")) {
                checkInOutDetails = (CheckInOutDetailsEntity) intent.getExtras().getSerializable("checkInOutEntity");
            }
        }
    }

    private void initViews() {
        hotelList = findViewById(R.id.rv_short_hotel_list);
        hotelList.setHasFixedSize(true);
        hotelLayoutManager = new LinearLayoutManager(context);
        hotelList.setLayoutManager(hotelLayoutManager);
        walletInfoCard = (CardView) findViewById(R.id.cv_walletInfo);
        walletSubHeadingText = (TextView) findViewById(R.id.tv_action);
        walletHeadingText = (TextView) findViewById(R.id.tv_wallet_detail);
        walletInfoLayout = (LinearLayout) findViewById(R.id.ll_wallet_info);

        hourList = findViewById(R.id.rv_hour_list);
        hourList.setHasFixedSize(true);
        // The hour strip scrolls horizontally, while the hotel list above uses a vertical manager.
        hourList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Tapping the wallet card only hides it; the next successful load in onResponse shows it
        // again with its slide-in animation.
        walletInfoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletInfoCard.setVisibility(View.GONE);
            }
        });
    }

    // Instance state is only saved below API 24
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Method to set up toolbar
     */
    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Hotel List");
            headerText = (TextView) findViewById(R.id.head);
            TextView userDetailText = (TextView) findViewById(R.id.userDetail);
            userDetailText.setText(checkInOutDetails.getCity());
            // The start date must be in yyyy-MM-dd form; it is parsed outside the try, so only the
            // guest count and header text below are covered by the catch.
            Date date = DateUtils.parseDate("yyyy-MM-dd", checkInOutDetails.getStartDate());
            try {

                // Each room adds its parsed adult count plus the size of its children list. For
                // example, rooms {adults "2", 1 child} and {adults "1", no list} give 2+1+1 = 4
                // guests.
                if (checkInOutDetails.getRoomsOcpu().size() > 0) {
                    for (int i = 0; i < checkInOutDetails.getRoomsOcpu().size(); i++) {
                        RoomsOcpu roomsOcpu = new RoomsOcpu();
                        roomsOcpu = checkInOutDetails.getRoomsOcpu().get(i);
                        if (roomsOcpu.getChildren()!= null) {
                            guestCount += Integer.parseInt(roomsOcpu.getAdults()) + roomsOcpu.getChildren().size();
                        } else {
                            guestCount += Integer.parseInt(roomsOcpu.getAdults());
                        }
                    }
                }
                // The header joins the formatted check-in time, the day and short month of the
                // start date, the room count and the guest total, giving text like "<time>, DD MMM
                // , 2 Room, 4 Guest".
                headerText.setText(DateUtils.formatTime(checkInOutDetails.getCheckInTime()) + ", "
                        + DateUtils.formatDate("dd", date) + " " + DateUtils.formatDate("MMM", date) + " ,"
                        + " " + checkInOutDetails.getRoomsOcpu().size() + " Room, "+guestCount+" Guest");

            } catch (Exception e) {
                // If any step here fails, such as a non-numeric adult count, the header is left
                // unset and only a log line records it; the navigation listener below is still
                // attached.
                DebugLog.log(logTag, "Exception " + e.getMessage());
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.hotel_search_menu, menu);
        searchMenuItem = menu.findItem(R.id.ivSearchHotel);
        // The search action shows from the start but stays disabled until onResponse gets a
        // non-empty hotel list.
        searchMenuItem.setVisible(true);
        searchMenuItem.setEnabled(false);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Modify Search sends the current entity to ModifyShortStaySearchActivity, which starts as
        // a plain activity rather than one that returns a result.
        if (id == R.id.ivSearchHotel) {
            AnalyticsTracker.trackEvent(context, "Short Stay List"
                    , "clicked", " Modify search");
            intent = new Intent(this, ModifyShortStaySearchActivity.class);
            intent.putExtra("checkInOutEntity", checkInOutDetails);
            startActivity(intent);
        }
        // Returning true marks every menu item as handled here, including ones other than the
        // search action.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With a network connection, the returned entity replaces the current search criteria and
        // the list is fetched again; without one, only a red snackbar appears and the old list
        // stays.
        if (CommonUtils.isNetworkAvailable(context)) {
            checkInOutDetails = (CheckInOutDetailsEntity) data.getSerializableExtra("checkInOutEntity");
            loadHotels();
        } else {
            SnackbarUtils.show((Activity) context, "No Internet Connection", R.color.angry_red);
        }


    }

    private void updateHotelList() {
        // Mode 1 is the adapter argument used when the displayed duration matches the loaded one;
        // onHourSelected passes 0 or 2 for neighbouring durations.
        hotelAdapter = new HotelListAdapter(context, shortStayList, 1);
        hotelList.setAdapter(hotelAdapter);
    }

    private void loadHotels() {
        if (CommonUtils.isNetworkAvailable(context)) {
            showLoader();
            // The duration is recorded before sending, so it refers to this request even when the
            // request later fails or returns no hotels.
            selectedDuration = checkInOutDetails.getDuration();
            String url = ApiUrls.getShortStayListUrl();
            DebugLog.log("URL", url);
            // The whole entity goes as the POST payload, and the reply arrives in this activity's
            // onResponse, onFailure or onError, tagged SHORT_STAY_LIST.
            final ApiRequest<?> apiRequest = new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.SHORT_STAY_LIST, url, getApplicationContext(), checkInOutDetails);
            apiRequest.sendRequest();
        } else {
            // When offline, no request is sent and selectedDuration keeps its previous value (null
            // on the first load).
            new ErrorDialog(context, true).show();
        }

    }
    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The reply can arrive after the screen has closed; returning early avoids dismissing
        // dialogs or updating views of a dead activity.
        if (isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The loader from showLoader is dismissed on each live reply, whether it succeeds or not.
        hideDialogs();
        if (response.isSuccessful()) {
            try {
                // The stored list is replaced even when it turns out to be null or empty, and
                // onHourSelected later reuses whatever is stored here.
                shortStayList = (ShortStayList) response.body();
                if (shortStayList != null && shortStayList.getHotels() != null && shortStayList.getHotels().size() > 0) {
                    searchMenuItem.setEnabled(true);

                    updateHotelList();
                    // The wallet card is shown only after a non-empty result, and its texts come
                    // from the list's wallet hash; if that hash is missing, the resulting
                    // exception goes to the catch below, which shows the error message.
                    walletInfoCard.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                    walletInfoCard.startAnimation(animation);
                    walletHeadingText.setText(shortStayList.getWalletHash().getTvHEading());
                    walletSubHeadingText.setText(shortStayList.getWalletHash().getTvSubHeading());
                } else {
                    CommonUtils.showMessage(ActivityShortStayListing.this, ""+getResources().getString(R.string.hotel_error_message));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showMessage(ActivityShortStayListing.this, ""+getResources().getString(R.string.hotel_error_message));
            }
        } else {
            // A non-2xx HTTP reply shows the same hotel error message as an empty result.
            CommonUtils.showMessage(ActivityShortStayListing.this, ""+getResources().getString(R.string.hotel_error_message));
        }
    }

    @Override
    public void onFailure(Throwable throwable, CommonKeyUtility.CallerFunction callerFunction) {
        if (isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        hideDialogs();
        // This path only shows a message, while onError shows the ErrorDialog instead.
        CommonUtils.showMessage(ActivityShortStayListing.this, ""+getResources().getString(R.string.hotel_error_message));
    }

    @Override
    public void onError(Throwable throwable, CommonKeyUtility.CallerFunction callerFunction) {
        if (isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        hideDialogs();
        // A reply classified as an error closes the loader and opens a fresh ErrorDialog; nothing
        // else on screen changes.
        new ErrorDialog(context, true).show();
    }


    private void showLoader() {
        // A new LoadingDialog is made for each load, replacing the reference to any earlier one.
        loaderDialog = new LoadingDialog(context, "SHORT_STAY");
        loaderDialog.show();
    }

    private void hideDialogs() {
        // Each dialog is dismissed only if it exists and is showing, so calling this with nothing
        // open does nothing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The loader created by showLoader is the dialog that loads normally leave open.
        if (loaderDialog != null) {
            if (loaderDialog.isShowing()) {
                loaderDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this, this);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching the registration made in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    private void trackListingViewed(boolean isFabHotel) {
        JSONObject props = new JSONObject();
        try {
            // The stored utm_referrer value is sent as-is with the listing event.
            TinyDB tinyDB = new TinyDB(ActivityShortStayListing.this);
            String val = tinyDB.getString("utm_referrer");
            props.put("utm_referrer", val);
            props.put("SOURCE", DeviceInfo.getSource(ActivityShortStayListing.this));
            // Missing fields are sent as empty strings, so the event always carries these keys,
            // apart from HOTEL CHECKIN DATE, which is added only when a start date exists.
            if (checkInOutDetails.getCity() != null) {
                props.put("CITY NAME", checkInOutDetails.getCity());
            } else props.put("CITY NAME", "");

            if (checkInOutDetails.getStartDate() != null) {
                props.put("HOTEL CHECKIN DATE", checkInOutDetails.getStartDate());
                // The raw yyyy-MM-dd string and its parsed Date are both sent, under different
                // keys.
                props.put("CHECKIN DATE", DateUtils.parseDate("yyyy-MM-dd", checkInOutDetails.getStartDate()));
            } else props.put("CHECKIN DATE", "");

            props.put("FAB HOTEL", isFabHotel);
            props.put("HOTEL TYPE", "SHORT STAY");

            if (checkInOutDetails.getCheckInTime() != null) {
                props.put("CHECKIN TIME", checkInOutDetails.getCheckInTime() + "");
            } else props.put("CHECKIN TIME", "");

            // With no rooms, all four counts are sent as 0.
            if (checkInOutDetails != null && checkInOutDetails.getRoomsOcpu() != null && checkInOutDetails.getRoomsOcpu().size() > 0) {
                props.put("ROOM COUNT", checkInOutDetails.getRoomsOcpu().size());

                int childCount = 0, adultCount = 0;
                for (int i = 0; i < checkInOutDetails.getRoomsOcpu().size(); i++) {
                    RoomsOcpu roomsOcpu = new RoomsOcpu();
                    roomsOcpu = checkInOutDetails.getRoomsOcpu().get(i);
                    if (roomsOcpu.getChildren() != null) {
                        // Adults and children are counted separately here. For example, rooms
                        // {adults "2", 1 child} and {adults "1"} give ADULT 3, CHILD 1, PAX 4.
                        adultCount += Integer.parseInt(roomsOcpu.getAdults());
                        childCount += roomsOcpu.getChildren().size();
                    } else adultCount += Integer.parseInt(roomsOcpu.getAdults());
                }

                props.put("CHILD COUNT", childCount);
                props.put("ADULT COUNT", adultCount);
                props.put("PAX COUNT", adultCount + childCount);
            } else {
                props.put("ROOM COUNT", 0);
                props.put("CHILD COUNT", 0);
                props.put("ADULT COUNT", 0);
                props.put("PAX COUNT", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs once from onCreate with isFabHotel false, so FAB HOTEL is always false in the
        // shown code.
        EventTracker.trackEvent(this, "Hotel Listing Viewed", props, true, true);
    }
    // A duration one step from the loaded one reuses the loaded list; any other duration reloads,
    // as does any duration when no load has been sent yet (the screen opened offline)
    public void onHourSelected(int position, String duration) {
        AnalyticsTracker.trackEvent(context, "Short stay List", "clicked", "Hour list");
        // The new duration is written into the shared entity before deciding, so a reload or a
        // later detail screen uses it.
        checkInOutDetails.setDuration(duration);
        // A null value means no request has gone out yet, so there is no stored list to reuse.
        if (selectedDuration == null) {
            loadHotels();
        } else if (Integer.parseInt(selectedDuration)-Integer.parseInt(duration) == 0) {
            hotelAdapter = new HotelListAdapter(context, shortStayList, 1);
            hotelList.setAdapter(hotelAdapter);
        } else if (Integer.parseInt(selectedDuration)-Integer.parseInt(duration) == 1){
            hotelAdapter = new HotelListAdapter(context, shortStayList, 0);
            hotelList.setAdapter(hotelAdapter);
        } else if (Integer.parseInt(selectedDuration)-Integer.parseInt(duration) == -1){
            hotelAdapter = new HotelListAdapter(context, shortStayList, 2);
            hotelList.setAdapter(hotelAdapter);
        } else {
            loadHotels();
        }
    }
    public void openHotelDetailsAtPosition(Hotel hotel, int position, View v,
                                           ArrayList<View> imgTitles) {

        AnalyticsTracker.trackEvent(context, "Short stay List", "clicked", "Hotel");
        Intent intent = new Intent(context, ActivityShortStayDetails.class);
        intent.putExtra("hotel_data", hotel);
        // Setting src changes the shared entity, so the value stays in it for later searches and
        // reloads from this screen.
        checkInOutDetails.setSrc(hotel.getSrc());

        intent.putExtra("checkInOutDetailsEntity", checkInOutDetails);

        // Shared-element transitions need API 21 or later; older devices open the details screen
        // without them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            View statusBar = findViewById(android.R.id.statusBarBackground);
            // imgTitles must hold at least six views; indices 0, 1, 2 and 5 are paired with
            // transition names that the details screen is expected to use.
            Pair<View, String> pagerPair = Pair.create(imgTitles.get(0), "hotelPager");
            Pair<View, String> ratingPair = Pair.create(imgTitles.get(1), "userRating");
            Pair<View, String> namePair = Pair.create(imgTitles.get(2), "hotelName");
            Pair<View, String> endTimePair = Pair.create(imgTitles.get(5), "hotelLandmark");

            // When the status bar background view exists, it is added to the transition so the bar
            // does not flicker during the animation.
            Bundle options = statusBar != null ?
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            pagerPair, ratingPair, namePair, endTimePair, Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME)).toBundle() :
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            pagerPair, ratingPair, namePair, endTimePair).toBundle();

            startActivity(intent, options);

        } else {
            startActivity(intent);
        }
    }

    public void openHotelDetails(Hotel hotel, View v, ArrayList<View> imgTagsTransition) {

        AnalyticsTracker.trackEvent(context, "Short stay List", "clicked", "Hotel");
        // This builds the same intent and transition pairs as openHotelDetailsAtPosition, using
        // the "hotel_data" and "checkInOutDetailsEntity" extras.
        Intent intent = new Intent(context, ActivityShortStayDetails.class);
        intent.putExtra("hotel_data", hotel);
        // As in openHotelDetailsAtPosition, the hotel's src is written into the shared search
        // entity before it is sent.
        checkInOutDetails.setSrc(hotel.getSrc());
        intent.putExtra("checkInOutDetailsEntity", checkInOutDetails);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Bundle options;

            View statusBar = findViewById(android.R.id.statusBarBackground);
            // imgTagsTransition needs at least six entries, and index 5 carries the
            // "hotelLandmark" transition.
            Pair<View, String> pagerPair = Pair.create(imgTagsTransition.get(0), "hotelPager");
            Pair<View, String> nameTagPair = Pair.create(imgTagsTransition.get(1), "userRating");
            Pair<View, String> desPair = Pair.create(imgTagsTransition.get(2), "hotelName");
            Pair<View, String> numberPair = Pair.create(imgTagsTransition.get(5), "hotelLandmark");
            // The status bar pair is included only when that decor view is present.
            if (statusBar != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        pagerPair, nameTagPair, desPair, numberPair,
                        Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME)).toBundle();
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        pagerPair, nameTagPair, desPair, numberPair).toBundle();
            }
            startActivity(intent, options);

        } else {
            startActivity(intent);
        }
    }
}
