/*
 * Shows a summary of the chosen hotel, stay dates, guest totals and selected room as the review
 * step of the hotel booking flow. onCreate works in a fixed order. readIntent loads three
 * serialized entities, findViews looks up the widgets, the toolbar and icon tints are set up, and
 * bindData fills the views from those entities. Continue forwards the same three entities to
 * HotelGuestDetailsActivity. The floating button opens ModifySearchActivity with only the check-in
 * details. A local broadcast on "hotelBookFlowCompleteReciever" finishes this screen; the receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ProportionalImageView;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.HotelItemDetailEntity;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.RoomSubType;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import org.json.JSONObject;

public class ReviewBookingActivity extends BaseActivity implements View.OnClickListener {
    TextView guestsIcon;
    TextView checkOutIcon;
    TextView checkInIcon;
    TextView locationIcon;
    TextView hotelNameIcon;
    TextView roomRateText;
    TextView continueButton;
    FloatingActionButton modifySearchButton;
    TextView hotelNameText;
    TextView hotelAddressText;
    TextView hotelCityText;
    TextView checkInText;
    TextView checkInDayText;
    TextView checkOutText;
    TextView checkOutDayText;
    ProportionalImageView hotelImage;
    TextView addressText;
    TextView guestsText;
    TextView roomTypeText;
    TextView mealPlanText;
    TextView reservationText;
    Context context;
    CheckInOutDetailsEntity checkInOutDetails;
    HotelItemDetailEntity hotelItemDetail;
    RoomSubType roomSubType;
    /**
     * Running guest totals kept as decimal strings starting at "0". bindData adds to them without
     * resetting, so they hold the correct total only after a single bindData call.
     */
    String adultCount = "0";
    String childCount = "0";
    TextView roomTypeIcon;
    TextView reservationIcon;
    TextView mealPlanIcon;
    Toolbar toolbar;
    private String startDate = "";
    private String endDate = "";
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_booking);
        context = this;
        // readIntent must run before bindData, which dereferences the three entities it sets
        // without null checks.
        readIntent();
        findViews();
        setupToolbar();
        // The same finishReceiver instance must be passed to unregisterReceiver in onDestroy, or
        // the registration outlives the activity.
        LocalBroadcastManager.getInstance(ReviewBookingActivity.this).registerReceiver(finishReceiver,
                new IntentFilter("hotelBookFlowCompleteReciever"));
        applyIconTint();
        setClickListeners();
        // Runs last because it needs both the looked-up views and the entities read from the
        // intent.
        bindData();
    }

    public void setupToolbar() {
        // toolbar comes from findViews; if the layout has no R.id.toolbar, the action bar setup
        // and the up-navigation handler are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Review Booking");

            // The toolbar's up arrow does the same thing as the system back key instead of
            // navigating to a parent activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {    //closes this screen when the hotel booking flow completes
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * The extra keys must match those SelectRoomType puts when it starts this screen; a missing
     * key gives null for that entity.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            checkInOutDetails = (CheckInOutDetailsEntity) intent.getSerializableExtra("checkInOutDetailsEntity");
            // getStartDate is called straight after the cast, so the check-in extra must be
            // present or this throws a NullPointerException.
            startDate = checkInOutDetails.getStartDate();
            endDate = checkInOutDetails.getEndDate();
            hotelItemDetail = (HotelItemDetailEntity) intent.getSerializableExtra("hotelItemDetailEntity");
            roomSubType = (RoomSubType) intent.getSerializableExtra("hotelEntitySelectRoomType");
        }
    }

    private void setClickListeners() {
        continueButton.setOnClickListener(this);
        modifySearchButton.setOnClickListener(this);
    }

    public void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        scrollView = (ScrollView) findViewById(R.id.scrollBar);

        guestsIcon = (TextView) findViewById(R.id.ivGuests);
        checkOutIcon = (TextView) findViewById(R.id.ivCheckOut);
        checkInIcon = (TextView) findViewById(R.id.ivCheckIn);
        locationIcon = (TextView) findViewById(R.id.ivLocation);
        hotelNameIcon = (TextView) findViewById(R.id.ivHotelName);
        roomRateText = (TextView) findViewById(R.id.tvRoomRateReviewBooking);
        continueButton = (TextView) findViewById(R.id.tvContinueFromReviewBooking);
        modifySearchButton = (FloatingActionButton) findViewById(R.id.flbModifySearch);
        hotelNameText = (TextView) findViewById(R.id.tvHotelNameReview);
        hotelAddressText = (TextView) findViewById(R.id.tvHotelDetailAddressReview);
        hotelCityText = (TextView) findViewById(R.id.tvHotelCityReview);
        checkInText = (TextView) findViewById(R.id.tvCheckInReview);
        checkInDayText = (TextView) findViewById(R.id.tvCheckInDayReview);
        checkOutText = (TextView) findViewById(R.id.tvCheckOutDateReview);
        checkOutDayText = (TextView) findViewById(R.id.tvCheckOutDayReview);
        hotelImage = (ProportionalImageView) findViewById(R.id.reviewBookingImageView);
        addressText = (TextView) findViewById(R.id.tvHotelAddressReview);
        guestsText = (TextView) findViewById(R.id.tvNumGuest);
        roomTypeText = (TextView) findViewById(R.id.tvRoomTypeReview);
        mealPlanText = (TextView) findViewById(R.id.tvMealPlanReview);
        reservationText = (TextView) findViewById(R.id.tvReservationReview);
        roomTypeIcon = (TextView) findViewById(R.id.ivRoomType);
        reservationIcon = (TextView) findViewById(R.id.ivReservation);
        mealPlanIcon = (TextView) findViewById(R.id.ivMealPlanReview);

        // Posting defers fullScroll until after the first layout pass, when the ScrollView has
        // measured its content. Calling it directly here would have no content height to scroll
        // through.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });


    }

    public void bindData() {
        hotelNameText.setText(hotelItemDetail.getHotelInfo().getHotelName());
        // Uses the first entry of the address-line list, so that list must be non-empty, followed
        // by the city name on a second line.
        hotelAddressText.setText(hotelItemDetail.getHotelInfo().getHotelAddress().getAddressLine().get(0) +
                "\n" + hotelItemDetail.getHotelInfo().getHotelAddress().getCityName());
        hotelCityText.setText(hotelItemDetail.getHotelInfo().getHotelAddress().getCityName());
        addressText.setText(hotelItemDetail.getHotelInfo().getHotelAddress().getStateProv() + ", " +
                hotelItemDetail.getHotelInfo().getHotelAddress().getCountryName());
        // Dates arrive as yyyy-MM-dd and are reformatted to day, short month name and year for
        // display.
        checkInText.setText("" +
                CommonUtility.getFormattedDate(
                        checkInOutDetails.getStartDate(),
                        "yyyy-MM-dd",
                        "dd MMM,yyyy"));
        checkOutText.setText("" +
                CommonUtility.getFormattedDate(
                        checkInOutDetails.getEndDate(),
                        "yyyy-MM-dd",
                        "dd MMM,yyyy"));

        // Adults come from each room's string value and children from the size of each room's
        // children list. For example, rooms with adults "2" and "1" and child lists of sizes 1 and
        // 0 give "3 adults, 1 child in 2 rooms". Only the room word switches to plural.
        if (checkInOutDetails.getRoomsOcpu() != null) {
            for (int i = 0; i < checkInOutDetails.getRoomsOcpu().size(); i++) {
                // Integer.parseInt throws NumberFormatException if a room's adult value is not a
                // plain decimal integer.
                int tempAdultCount = Integer.parseInt(adultCount);
                int currentAdultCount = Integer.parseInt(checkInOutDetails.getRoomsOcpu().get(i).getAdults());

                adultCount = "" + (tempAdultCount + currentAdultCount);

                int tempChildCount = Integer.parseInt(childCount);
                int currentChildCount = checkInOutDetails.getRoomsOcpu().get(i).getChildren().size();

                childCount = "" + (tempChildCount + currentChildCount);
            }

            guestsText.setText(adultCount + "" + " adults, " + childCount + "" + " child in " + checkInOutDetails.getRoomsOcpu().size() + (checkInOutDetails.getRoomsOcpu().size() > 1 ? " rooms" : " room"));
        }
        // The EEEE pattern renders the full weekday name of the parsed start date, such as
        // "Monday".
        checkInDayText.setText("" +
                             CommonDateTimeUtility.getFormatDate("EEEE",
                                     CommonDateTimeUtility.parseDate("yyyy-MM-dd",
                                             checkInOutDetails.getStartDate())));

        checkOutDayText.setText("" +
                CommonDateTimeUtility.getFormatDate("EEEE",
                        CommonDateTimeUtility.parseDate("yyyy-MM-dd",
                                checkInOutDetails.getEndDate())));
        // Loads the image at index 1, not 0, and only when there are at least two images;
        // otherwise the image view keeps its layout default.
        if (roomSubType.getRoomImg().size() > 1)
            Glide.with(context)
                    .load(roomSubType.getRoomImg().get(1))
                    .into(hotelImage);
        // The cast to int drops the fraction rather than rounding, so a total of 1999.75 is shown
        // as the rupee sign followed by 1999.
        roomRateText.setText(context.getResources().getString(R.string.rupee_sign) + " " + (int) roomSubType.getTotalAmtAlldaysWtTax());
        roomTypeText.setText(roomSubType.getRoomName());
        mealPlanText.setText(roomSubType.getMealPlan());
        reservationText.setText(roomSubType.getReservation());
    }

    /**
     * Tints the drawable of each icon TextView with color_black_60, passing the same false and 0
     * arguments for every icon.
     */
    private void applyIconTint() {
        CommonUtility.setColorFilterOnTextviewDrawable(context, guestsIcon, R.color.color_black_60, false, 0);
        CommonUtility.setColorFilterOnTextviewDrawable(context, checkOutIcon, R.color.color_black_60, false, 0);
        CommonUtility.setColorFilterOnTextviewDrawable(context, checkInIcon, R.color.color_black_60, false, 0);
        CommonUtility.setColorFilterOnTextviewDrawable(context, locationIcon, R.color.color_black_60, false, 0);
        CommonUtility.setColorFilterOnTextviewDrawable(context, hotelNameIcon, R.color.color_black_60, false, 0);
        CommonUtility.setColorFilterOnTextviewDrawable(context, roomTypeIcon, R.color.color_black_60, false, 0);
        CommonUtility.setColorFilterOnTextviewDrawable(context, reservationIcon, R.color.color_black_60, false, 0);
        CommonUtility.setColorFilterOnTextviewDrawable(context, mealPlanIcon, R.color.color_black_60, false, 0);
    }

    /**
     * @description facilitates Google Analytics in Activity
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Logs the screen event on every start, so it fires again when the user comes back from a
        // later screen.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        EventTracker.logEvent(context, "hotel_review_booking_screen", new JSONObject());
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no finish broadcast reaches an activity that is
        // being destroyed.
        LocalBroadcastManager.getInstance(ReviewBookingActivity.this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both buttons use this activity as their listener, so the view id tells them apart.
        switch (view.getId()) {
            case R.id.tvContinueFromReviewBooking:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Review Booking", "clicked", " Continue ");
                EventTracker.logEvent(context, "hotel_review_booking_continue_clicked", new JSONObject());
                // The guest-details screen receives the three entities under the same keys this
                // screen reads them from.
                Intent intent = new Intent(context, HotelGuestDetailsActivity.class);
                intent.putExtra("hotelEntitySelectRoomType", roomSubType);
                intent.putExtra("checkInOutDetailsEntity", checkInOutDetails);
                intent.putExtra("hotelItemDetailEntity", hotelItemDetail);
                startActivity(intent);
                break;
            case R.id.flbModifySearch:
                EventTracker.logEvent(context, "hotel_review_booking_FAB_clicked", new JSONObject());
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Review Booking", "clicked", " FAB ");
                // Reuses the intent variable declared in the first case, because all switch cases
                // share one scope in Java.
                intent = new Intent(context, ModifySearchActivity.class);
                // With CLEAR_TOP, if ModifySearchActivity is already in the task, the activities
                // above it, including this one, are removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The check-in details go under the key checkInOutEntity, not the
                // checkInOutDetailsEntity key used between the booking screens.
                intent.putExtra("checkInOutEntity", checkInOutDetails);
                startActivity(intent);
                break;
        }

    }

}
