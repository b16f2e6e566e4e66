/*
 * Lists a hotel's room types from the "hotelItemDetail" extra through RoomTypeAdapter, which calls
 * back with the selected RoomSubType. A selection shows that room's price and binds Continue to
 * open ReviewBookingActivity with the selected room and both entities. Continue does nothing until
 * the first selection, because its listener is set only in onRoomTypeSelected. The screen finishes
 * on the "hotelBookFlowCompleteReciever" local broadcast, registered in onCreate and removed in
 * onDestroy.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.hotel.adapter.RoomTypeAdapter;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.HotelItemDetailEntity;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.RoomSubType;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import org.json.JSONObject;

public class SelectRoomType extends BaseActivity implements RoomTypeAdapter.RoomTypeListener {

    RecyclerView roomTypeList;
    Context context;
    RoomTypeAdapter roomTypeAdapter;
    TextView priceText;
    TextView continueButton;
    CheckInOutDetailsEntity checkInOutDetails;
    HotelItemDetailEntity hotelItemDetail;
    private String startDate = "";
    private String endDate = "";
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room_type);
        context = this;
        // toolbar is found before setupToolbar, which also reads hotelItemDetail, so readIntent
        // must run first.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // setupViews must precede setupAdapter, which attaches the adapter to roomTypeList.
        setupViews();
        readIntent();
        setupToolbar();
        LocalBroadcastManager.getInstance(SelectRoomType.this).registerReceiver(finishReceiver,
                new IntentFilter("hotelBookFlowCompleteReciever"));

        setupAdapter();
    }

    public void setupAdapter() {
        // This activity is passed both as the context and as the listener that receives
        // onRoomTypeSelected.
        roomTypeAdapter = new RoomTypeAdapter(this, hotelItemDetail.getRoomType(), this);
        roomTypeList.setAdapter(roomTypeAdapter);
    }

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }   //closes this screen when the hotel booking flow completes
    };


    public void setupViews() {
        roomTypeList = (RecyclerView) findViewById(R.id.recyclerViewSelectRoomType);
        roomTypeList.setLayoutManager(new LinearLayoutManager(this));
        continueButton = (TextView) findViewById(R.id.tvContinueFromSelectRoom);
        priceText = (TextView) findViewById(R.id.tvRoomRateSelectRoomType);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            checkInOutDetails = (CheckInOutDetailsEntity) intent.getSerializableExtra("checkInOutDetailsEntity");

            // getStartDate is called straight after the cast, so the check-in extra must be
            // present or this throws a NullPointerException.
            startDate = checkInOutDetails.getStartDate();
            endDate = checkInOutDetails.getEndDate();

            // Read under the key hotelItemDetail, while this screen forwards the same object under
            // hotelItemDetailEntity.
            hotelItemDetail = (HotelItemDetailEntity) intent.getSerializableExtra("hotelItemDetail");
        }
    }

    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The action-bar title reads "Hotel Detail", while the custom header views show
            // "Select Room Type" and the hotel name with the user-details image hidden.
            getSupportActionBar().setTitle("Hotel Detail");
            ((TextView) findViewById(R.id.head)).setText("Select Room Type");
            TextView userDetail = (TextView) findViewById(R.id.userDetail);
            ((ImageView) findViewById(R.id.imgUserDetails)).setVisibility(View.GONE);
            userDetail.setText(hotelItemDetail.getHotelInfo().getHotelName());

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * @description facilitates Google Analytics in Activity
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        // Logs the screen event on every start, including when the user returns from the review
        // screen.
        EventTracker.logEvent(context, "hotel_select_room_screen", new JSONObject());
    }

    /**
     * @description facilitates Google Analytics in Activity
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, using the same receiver instance registered in
        // onCreate.
        LocalBroadcastManager.getInstance(SelectRoomType.this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onRoomTypeSelected(final RoomSubType roomSubType) {
        // The discounted price is shown when it is non-null; otherwise the per-room-per-day price
        // is shown. Either value is converted through getIntegerValueFromDouble.
        if (roomSubType.getPriceAfterDiscount() != null)
            priceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(roomSubType.getPriceAfterDiscount()));
        else
            priceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtility.getIntegerValueFromDouble(roomSubType.getPerRoomPerDay()));

        // The listener is replaced on every selection, so Continue always forwards the most
        // recently selected room captured in the final parameter.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Select Room", "clicked", " radio button");
                EventTracker.logEvent(context, "hotel_select_room_continue_clicked", new JSONObject());
                // Puts the three entities under the keys ReviewBookingActivity.readIntent reads
                // them from.
                Intent intent = new Intent(SelectRoomType.this, ReviewBookingActivity.class);
                intent.putExtra("hotelEntitySelectRoomType", roomSubType);
                intent.putExtra("checkInOutDetailsEntity", checkInOutDetails);
                intent.putExtra("hotelItemDetailEntity", hotelItemDetail);
                startActivity(intent);
            }
        });

    }
}
