/*
 * Shows the detail screen for one hotel chosen from a list. onCreate reads the stay entity and the
 * hotel list item from the launching Intent, binds the views, and posts the stay entity with the
 * hotel code to the server. The reply comes back through the RetrofitTaskListener callbacks, which
 * dismiss the loader and, on success, store hotelDetail, reveal the main layout, fill each section
 * and start loading the map. onMapReady and the continue and amenities clicks read hotelDetail, so
 * they depend on that reply having arrived. A local broadcast closes the screen once the booking
 * flow completes.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.CustomDialogHotelAmenities;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.WrapContentHeightViewPager;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelList;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.HotelItemDetailEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.temple.ImagePagerAdapter;

import org.json.JSONObject;

import retrofit.Response;

public class HotelDetailActivityNew extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, RetrofitTaskListener<HotelItemDetailEntity> {
    /**
     * Copied from the list item in readIntentExtras, set on checkInOutDetails before the request,
     * and passed to the all-reviews screen as "hotelId".
     */
    String hotelCode;
    HotelList hotelListItem;
    /**
     * The same object is sent as the POST body and later forwarded to SelectRoomType, so the hotel
     * code set on it in fetchHotelDetails travels along.
     */
    CheckInOutDetailsEntity checkInOutDetails;
    /**
     * Stays null until a successful reply is handled in onRetrofitTaskComplete; the map callback
     * and the continue and amenities clicks read it.
     */
    HotelItemDetailEntity hotelDetail;
    CustomDialogForLoader loaderDialog;
    Context context;
    TextView hotelNameText;
    TextView hotelAddressText;
    TextView roomRateText;
    TextView discountPriceText;
    TextView aboutHotelText;
    TextView overviewText;
    TextView checkInTimeText;
    TextView checkOutTimeText;
    TextView selectRoomButton;
    TextView reviewsCountText;
    RatingBar reviewsRatingBar;
    RatingBar hotelRatingBar;
    RatingBar userRatingBar;
    TextView reviewsDescriptionText;
    TextView policiesText;
    TextView allReviewsButton;
    TextView amenitiesButton;
    TextView wifiText;
    TextView restaurantText;
    TextView parkingText;
    TextView readMoreButton;
    TextView userRatingCountText;
    LinearLayout overviewLayout;
    CardView reviewsCard;
    CardView overviewMapCard;
    RelativeLayout mainLayout;
    LinearLayout userRatingLayout;
    WrapContentHeightViewPager imagePager;
    TextView imageIndicator;
    MapView mapView;
    CollapsingToolbarLayout collapseToolbar;
    Toolbar toolbar;
    CardView continueCard;
    /**
     * Filled in onMapReady by parsing the coordinate strings from the hotel info.
     */
    double latitude;
    double longitude;
    /**
     * Stay empty until readIntentExtras copies them from the stay entity; forwarded as
     * "checkin_date" and "checkout_date".
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Kept so bindViews can hand the saved state to mapView.onCreate.
     */
    Bundle savedInstanceState;

    /**
     * Closes this screen when a local broadcast with action "hotelBookFlowCompleteReciever"
     * arrives; registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail_new);
        context = this;
        this.savedInstanceState = savedInstanceState;
        // Must run before bindViews, which sets the toolbar title from hotelListItem, and before
        // fetchHotelDetails, which needs checkInOutDetails and hotelCode.
        readIntentExtras();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, new IntentFilter("hotelBookFlowCompleteReciever"));
        bindViews();
        setupToolbar();
        // Without a network no request is made; the main layout, hidden in bindViews, stays
        // invisible and only the alert appears.
        if (CommonUtility.isNetworkAvailable(context)) {
            // The loader is shown before the request and dismissed by whichever of the three
            // callbacks runs.
            showLoader();
            fetchHotelDetails();
        } else CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_noNetwork_msg));
    }

    /**
     * Creates a fresh dialog on each call; the field keeps the latest one so the callbacks can
     * dismiss it.
     */
    public void showLoader() {
        loaderDialog = new CustomDialogForLoader(context);
        loaderDialog.show();
    }

    /**
     * Reads both extras; the start and end dates come from the stay entity rather than from
     * separate extras.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            checkInOutDetails = (CheckInOutDetailsEntity) intent.getSerializableExtra("checkInOutEntity");
            startDate = checkInOutDetails.getStartDate();
            endDate = checkInOutDetails.getEndDate();
            hotelListItem = (HotelList) intent.getSerializableExtra("hotelListItem");
            hotelCode = hotelListItem.getHotelCode();
        }
    }

    /**
     * Builds the image adapter from the hotel's image list and keeps the position label in step
     * with touches on the pager.
     */
    private void setupImagePager(final HotelItemDetailEntity entity) {
        ImagePagerAdapter pagerAdapter = null;
        pagerAdapter = new ImagePagerAdapter(this, entity.getHotelInfo().getHotelImages(), "HOTELDETAILS");
        imagePager.setAdapter(pagerAdapter);
        imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imagePager.getParent().requestDisallowInterceptTouchEvent(true); // keep the parent from taking the swipe
                if (imageIndicator != null) {
                    // The label is 1-based: with five images and the second one current it reads
                    // "2 / 5". With one image or none it is hidden instead.
                    if (entity.getHotelInfo().getHotelImages().size() > 1)
                        imageIndicator.setText((imagePager.getCurrentItem() + 1) + " / " + entity.getHotelInfo().getHotelImages().size());
                    else imageIndicator.setVisibility(View.GONE);
                }
                // Returning false leaves the event for the ViewPager, so swiping still works.
                return false;
            }
        });
    }

    /**
     * Starts analytics and logs the screen event each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        EventTracker.logEvent(context, "hotel_details_screen", new JSONObject());
    }

    /**
     * Pairs with the analytics start in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    /**
     * Sends the stay entity, now tagged with the hotel code, as a POST to the hotel detail URL.
     * The task is created with this activity as listener and HOTEL_ITEM_DETAIL as caller, and its
     * result arrives in the onRetrofitTask callbacks.
     */
    public void fetchHotelDetails() {
        DeBug.showLog("URL", String.format(ServerConfig.URL_FOR_FETCHING_HOTEL_ITEM_DETAILS()) + "stationCode " + hotelCode);
        // Setting the code on the entity puts it into the request body.
        checkInOutDetails.setHotelCode(hotelCode);
        DeBug.showLog("hotel", "jsonArray " + new Gson().toJson(checkInOutDetails));
        RetrofitRequestTask httpTask = new RetrofitRequestTask<HotelItemDetailEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.HOTEL_ITEM_DETAIL, ServerConfig.URL_FOR_FETCHING_HOTEL_ITEM_DETAILS(), getApplicationContext(), checkInOutDetails);
        httpTask.execute();
        DeBug.showLog("URL", "task");
    }

    /**
     * The maps library is initialized before getMapAsync, which later calls onMapReady. This is
     * only called after hotelDetail is assigned, because onMapReady reads it.
     */
    public void showMap() {
        MapsInitializer.initialize(context);
        mapView.getMapAsync(this);

    }

    /**
     * Turns off zoom controls, traffic, compass and map toolbar, then places a marker titled with
     * the hotel name and zooms the camera to level 15 on it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setTrafficEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Checked again here, so the map is hidden if either coordinate is missing even though the
        // caller already tested both.
        if (hotelDetail.getHotelInfo().getLatitude() != null && hotelDetail.getHotelInfo().getLongitude() != null) {
            latitude = Double.parseDouble(hotelDetail.getHotelInfo().getLatitude());
            longitude = Double.parseDouble(hotelDetail.getHotelInfo().getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(latitude, longitude);
            markerOptions.position(latLng).title(hotelDetail.getHotelInfo().getHotelName());
            googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        } else mapView.setVisibility(View.GONE);
    }

    /**
     * Looks up every view and wires the click listeners. It hides the main layout, which stays
     * hidden until a successful reply makes it visible.
     */
    public void bindViews() {
        collapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.hotel_detail_collapse_toolbar);
        collapseToolbar.setTitle(hotelListItem.getName());
        mapView = (MapView) findViewById(R.id.hotelDetailMap);
        roomRateText = (TextView) findViewById(R.id.tvRoomRateHotelDetail);
        continueCard = (CardView) findViewById(R.id.cvContinue);
        hotelNameText = (TextView) findViewById(R.id.tvHotelName);
        hotelAddressText = (TextView) findViewById(R.id.tvHotelAddress);
        aboutHotelText = (TextView) findViewById(R.id.tvAboutHotel);
        overviewText = (TextView) findViewById(R.id.tvHotelOverview);
        checkInTimeText = (TextView) findViewById(R.id.tvCheckInTime);
        checkOutTimeText = (TextView) findViewById(R.id.tvCheckOutTime);
        reviewsCountText = (TextView) findViewById(R.id.tvReviewsAndRatingsNumber);
        reviewsRatingBar = (RatingBar) findViewById(R.id.rbReviewsAndRatingsStar);
        hotelRatingBar = (RatingBar) findViewById(R.id.rbUserHotelRating);
        imagePager = (WrapContentHeightViewPager) findViewById(R.id.hotelviewpager);
        imageIndicator = (TextView) findViewById(R.id.tvIndicatorHotelImage);

        selectRoomButton = (TextView) findViewById(R.id.tvContinueForSelectRoom);
        selectRoomButton.setOnClickListener(this);
        amenitiesButton = (TextView) findViewById(R.id.tvMoreAmenities);
        discountPriceText = (TextView) findViewById(R.id.tvRoomRateHotelDetailDisc);
        amenitiesButton.setOnClickListener(this);

        reviewsCard = (CardView) findViewById(R.id.cvReviewAndReating);
        userRatingBar = (RatingBar) findViewById(R.id.userRatingBar);
        userRatingCountText = (TextView) findViewById(R.id.tvUserRatingCount);
        reviewsDescriptionText = (TextView) findViewById(R.id.tvReviewsAndRatingsDescription);
        policiesText = (TextView) findViewById(R.id.tvPolicies);

        allReviewsButton = (TextView) findViewById(R.id.tvAllReviews);
        wifiText = (TextView) findViewById(R.id.tvwifi);
        restaurantText = (TextView) findViewById(R.id.tvrestaurant);
        parkingText = (TextView) findViewById(R.id.tvparking);
        overviewLayout = (LinearLayout) findViewById(R.id.llHotelOverView);
        overviewMapCard = (CardView) findViewById(R.id.cvOverviewMap);
        readMoreButton = (TextView) findViewById(R.id.tvReadMore);
        userRatingLayout = (LinearLayout) findViewById(R.id.llUserRating);

        mainLayout = (RelativeLayout) findViewById(R.id.rlDetailsMain);
        mainLayout.setVisibility(View.INVISIBLE);

        readMoreButton.setOnClickListener(this);
        allReviewsButton.setOnClickListener(this);
        // MapView needs its lifecycle calls forwarded, starting with onCreate and the saved state;
        // the overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
    }

    /**
     * Installs the toolbar as action bar only if the layout has one; its navigation icon acts like
     * the back button.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tbHotelDetailParallax);
        if (toolbar != null) {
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
    }

    /**
     * Forwards pause to the MapView before the activity pauses.
     */
    @Override
    public void onPause() {
        if (mapView != null) mapView.onPause();
        super.onPause();

    }

    /**
     * Forwards resume to the MapView before the activity resumes.
     */
    @Override
    public void onResume() {
        if (mapView != null) mapView.onResume();
        super.onResume();

    }

    /**
     * Unregisters the finish receiver first so no broadcast reaches a screen being destroyed, then
     * forwards destroy to the MapView.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
    }

    /**
     * Passes low-memory notices on to the MapView.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }

    /**
     * Handles the four clickable views; ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Removes the overview's line limit so the full text shows, then hides the button
            // since it has nothing left to expand.
            case R.id.tvReadMore:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Details", "clicked", " Read More");
                overviewText.setMaxLines(Integer.MAX_VALUE);
                readMoreButton.setVisibility(View.GONE);
                break;
            // Logs the click, then opens room selection with the stay dates, the full hotel detail
            // and the stay entity.
            case R.id.tvContinueForSelectRoom:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Details", "clicked", " Continue");

                EventTracker.logEvent(context, "hotel_details_continue_clicked", new JSONObject());

                intent = new Intent(this, SelectRoomType.class);
                intent.putExtra("checkin_date", startDate);
                intent.putExtra("checkout_date", endDate);
                intent.putExtra("hotelItemDetail", hotelDetail);
                intent.putExtra("checkInOutDetailsEntity", checkInOutDetails);
                startActivity(intent);
                break;
            // Opens a dialog listing every amenity from the hotel detail.
            case R.id.tvMoreAmenities:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Details", "clicked", " Amenities");
                CustomDialogHotelAmenities customDialogHotelAmenities = new CustomDialogHotelAmenities(context, hotelDetail.getHotelInfo().getHotelAmenities());
                customDialogHotelAmenities.show();
                break;
            // Opens the reviews screen for this hotel, keyed by hotel code.
            case R.id.tvAllReviews:
                intent = new Intent(context, HotelAllReviewsActivity.class);
                intent.putExtra("hotelId", hotelCode);
                startActivity(intent);
                break;
        }
    }

    /**
     * Dismisses the loader first on every path. It then picks one of three outcomes: HTTP success
     * with a body flagged successful fills the screen; a body flagged unsuccessful shows the
     * server's error message; a missing body or HTTP failure shows the generic error.
     */
    @Override
    public void onRetrofitTaskComplete(Response<HotelItemDetailEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if ((loaderDialog != null && loaderDialog.isShowing())) {
            loaderDialog.dismiss();
        }
        if (response.isSuccess()) {
            if (response.body() != null && response.body().getSuccess()) {
                mainLayout.setVisibility(View.VISIBLE);
                hotelDetail = new HotelItemDetailEntity();
                hotelDetail = response.body();
                DeBug.showLog("HOTELDETAILS", "jsonArray " + new Gson().toJson(hotelDetail));
                setupImagePager(hotelDetail);
                hotelNameText.setText("" + hotelDetail.getHotelInfo().getHotelName());
                // Only the first address line is shown.
                hotelAddressText.setText("" + hotelDetail.getHotelInfo().getHotelAddress().getAddressLine().get(0));
                // The user rating row uses the list item's rating and review count, not the detail
                // reply, and is hidden unless both are present.
                if (hotelListItem.getReview_count() != null && hotelListItem.getRating() != null) {
                    userRatingLayout.setVisibility(View.VISIBLE);
                    // The rating is turned into text and parsed back to a float for the bar.
                    userRatingBar.setRating(Float.parseFloat("" + hotelListItem.getRating()));
                    CommonUtility.setColorFilterOnTextviewDrawable(context, userRatingCountText, R.color.secondary_text, false, 0);
                    userRatingCountText.setText("" + hotelListItem.getReview_count());
                } else
                    userRatingLayout.setVisibility(View.GONE);
                // The hotel's own rating comes from the detail reply.
                hotelRatingBar.setRating(Float.parseFloat("" + hotelDetail.getHotelInfo().getRating()));
                aboutHotelText.setText("" + hotelDetail.getHotelInfo().getAboutHotel());
                // An overview that is null or empty hides both the overview section and its
                // read-more button.
                if (hotelDetail.getHotelInfo().getOverviewHotel() != null && !hotelDetail.getHotelInfo().getOverviewHotel().equals(""))
                    overviewText.setText("" + hotelDetail.getHotelInfo().getOverviewHotel());
                else {
                    overviewLayout.setVisibility(View.GONE);
                    readMoreButton.setVisibility(View.GONE);
                }
                // The map is shown and loaded only when both coordinates are present.
                if (hotelDetail.getHotelInfo().getLatitude() != null && hotelDetail.getHotelInfo().getLongitude() != null) {
                    mapView.setVisibility(View.VISIBLE);
                    showMap();
                } else mapView.setVisibility(View.GONE);

                // The whole overview-and-map card is hidden only when both coordinates and the
                // overview are all null.
                if (hotelDetail.getHotelInfo().getLatitude() == null && hotelDetail.getHotelInfo().getLongitude() == null && hotelDetail.getHotelInfo().getOverviewHotel() == null)
                    overviewMapCard.setVisibility(View.GONE);
                // Check-in and check-out times come in 24-hour form and are converted to 12-hour
                // text.
                checkInTimeText.setText("" + CommonUtility.time24_to_time12(hotelDetail.getHotelInfo().getCheckin()));
                checkOutTimeText.setText("" + CommonUtility.time24_to_time12(hotelDetail.getHotelInfo().getCheckout()));
                policiesText.setText("" + hotelDetail.getHotelInfo().getHotelPolicy());

                // Prices come from the first sub-type of the first room type. With a discounted
                // price, the per-room-per-day rate is shown struck through beside the discounted
                // price; without one, only the per-room-per-day rate is shown, in the discount
                // field.
                if (hotelDetail.getRoomType().get(0).getRoomSubType().get(0).getPriceAfterDiscount() != null) {
                    roomRateText.setVisibility(View.VISIBLE);
                    roomRateText.setText(getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(hotelDetail.getRoomType().get(0).getRoomSubType().get(0).getPerRoomPerDay()));
                    roomRateText.setPaintFlags(roomRateText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    discountPriceText.setText(getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(hotelDetail.getRoomType().get(0).getRoomSubType().get(0).getPriceAfterDiscount()));
                } else {
                    roomRateText.setVisibility(View.GONE);
                    discountPriceText.setText(getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(hotelDetail.getRoomType().get(0).getRoomSubType().get(0).getPerRoomPerDay()));
                }
                // Sets the colors of the wifi, restaurant and parking labels from the hotel's
                // flags.
                updateFacilityColors(hotelDetail);
                // With four or more amenities the button shows the count minus three: seven
                // amenities give "+4". With fewer than four the button is hidden.
                if (hotelDetail.getHotelInfo().getHotelAmenities().size() >= 4)
                    amenitiesButton.setText("+" + (hotelDetail.getHotelInfo().getHotelAmenities().size() - 3));
                else amenitiesButton.setVisibility(View.GONE);
                // The reviews card stays only when the hotel allows reviews and has at least one.
                if (hotelDetail.getHotelInfo().getShowReviews()) {
                    if (hotelDetail.getHotelInfo().getHotelReviews().size() != 0) {
                        String reviewsString = "";
                        // Non-null comments are joined, each followed by a blank line: comments
                        // "A", null, "B" give "A\n\nB\n\n".
                        for (int i = 0; i < hotelDetail.getHotelInfo().getHotelReviews().size(); i++) {
                            if (hotelDetail.getHotelInfo().getHotelReviews().get(i).getComment() != null)
                                reviewsString = reviewsString + hotelDetail.getHotelInfo().getHotelReviews().get(i).getComment() + "\n\n";
                        }
                        reviewsDescriptionText.setText(reviewsString);
                        // The text beside the stars is the list item's rating, while the star bar
                        // uses the detail reply's rating.
                        reviewsCountText.setText("" + hotelListItem.getRating());
                        reviewsRatingBar.setRating(Float.parseFloat("" + hotelDetail.getHotelInfo().getRating()));
                    } else
                        reviewsCard.setVisibility(View.GONE);
                } else
                    reviewsCard.setVisibility(View.GONE);
            } else {
                // A body with the success flag false carries the server's own error message.
                if (response.body() != null) {
                    CommonUtility.alertDialogShow(this, response.body().getErrorMessage());
                } else {
                    DeBug.showLog("HOTELDETAILS", "message False");
                    CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
                }
            }
        } else {
            DeBug.showLog("HOTELDETAILS", "false");
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
        }
    }

    /**
     * Dismisses the loader and shows the generic error for any request failure other than a
     * network one.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if ((loaderDialog != null && loaderDialog.isShowing())) {
            loaderDialog.dismiss();
        }
        DeBug.showLog("HOTELDETAILS", "Failure");
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
    }

    /**
     * Dismisses both the loader and the inherited progress dialog if showing, then shows the
     * no-network dialog instead of an alert.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if ((loaderDialog != null && loaderDialog.isShowing())) {
            loaderDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        NoNetworkErrorMessages noNetworkErrorMessages = new NoNetworkErrorMessages(context);
        noNetworkErrorMessages.show();
    }

    /**
     * Applies the same rule to wifi, restaurant and parking in turn. An available facility gets
     * secondary_text label color and a color_black_60 icon tint; an unavailable one gets the hint
     * color for both.
     */
    private void updateFacilityColors(HotelItemDetailEntity entity) {
        if (hotelDetail.getHotelInfo().getWifi()) {
            wifiText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            CommonUtility.setColorFilterOnTextviewDrawable(context, wifiText, R.color.color_black_60, false, 0);
        } else {
            wifiText.setTextColor(context.getResources().getColor(R.color.hint));
            CommonUtility.setColorFilterOnTextviewDrawable(context, wifiText, R.color.hint, false, 0);
        }

        if (hotelDetail.getHotelInfo().getRestutrant()) {
            restaurantText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            CommonUtility.setColorFilterOnTextviewDrawable(context, restaurantText, R.color.color_black_60, false, 0);
        } else {
            restaurantText.setTextColor(context.getResources().getColor(R.color.hint));
            CommonUtility.setColorFilterOnTextviewDrawable(context, restaurantText, R.color.hint, false, 0);
        }



        if (hotelDetail.getHotelInfo().getParking()) {
            parkingText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            CommonUtility.setColorFilterOnTextviewDrawable(context, parkingText, R.color.color_black_60, false, 0);
        } else {
            parkingText.setTextColor(context.getResources().getColor(R.color.hint));
            CommonUtility.setColorFilterOnTextviewDrawable(context, parkingText, R.color.hint, false, 0);
        }

    }
}
