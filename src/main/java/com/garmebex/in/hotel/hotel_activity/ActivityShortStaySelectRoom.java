/*
 * Shows the room types of a short-stay hotel, lets the user pick one, displays its price and
 * forwards the choice to the guest review screen. onCreate binds views, reads the serialized
 * booking extras, builds the toolbar, starts a cart service, fills the list, preselects the first
 * room and logs an analytics event. The adapter's selection callback and the initial preselection
 * both go through showRoomPrice, which sets selectedRoom for the continue button and rewrites the
 * price kept in TinyDB under "event_hotel_entity". A local broadcast closes the screen once the
 * booking flow completes.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.hotel.adapter.RoomTypeAdapter;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelBookingDetails;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.Room;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.ShortStayDetails;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IncompleteCartInformingService;

import in.garmebex.rylocation.Persistent.TinyDB;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShortStaySelectRoom extends BaseActivity implements View.OnClickListener {

    CardView nearbyHotelsCard;
    RecyclerView recyclerView;
    RoomTypeAdapter adapter;
    TextView continueButton, bookingDurationText, roomRateText, priceWithoutDiscount, savingText;
    Toolbar toolbar;

    CheckInOutDetailsEntity checkInOutDetails;
    ShortStayDetails shortStayDetails;
    private String placeholderOne = "",placeholderTwo = "";

    Context context;

    /**
     * Replaced in onCreate by the first room, then by each non-null room passed to showRoomPrice;
     * onClick reads it to decide whether the flow can continue.
     */
    Room selectedRoom = new Room();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_stay_select_room);


        context = this;

        // bindViews must run before showRoomPrice, and readIntentExtras before setupToolbar, the
        // service intent, setupAdapter and the tracking call, because each of these reads the
        // fields those two methods set.
        bindViews();
        readIntentExtras();
        setupToolbar();

        // Passes the current step, the type, the hotel id taken from checkInOutDetails and a fixed
        // variant label as string extras to the cart service.
        Intent ecommService = new Intent(getApplicationContext(), IncompleteCartInformingService.class);
        ecommService.putExtra("step", "hotel select room screen");
        ecommService.putExtra("ecomm_type", "hotel");
        ecommService.putExtra("vendor_id", "" + checkInOutDetails.getHotel_id());
        ecommService.putExtra("variant_id", "Short stay");
        startService(ecommService);
        setupAdapter();


        // Requires the rooms list to hold at least one entry; the first room becomes the default
        // selection, so the price panel is filled before the user taps anything.
        selectedRoom = shortStayDetails.getHotelDetails().getRooms().get(0);
        showRoomPrice(shortStayDetails.getHotelDetails().getRooms().get(0));
        trackSelectRoomEvent();

        // Registered here and removed in onDestroy, so the receiver lives exactly as long as this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("hotelBookFlowCompleteReciever"));
    }


    /**
     * Any local broadcast with the "hotelBookFlowCompleteReciever" action closes this screen, so
     * it does not stay on the back stack once a later screen ends the flow.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    private void setupAdapter(){
        // Each tap in the list reaches showRoomPrice, which updates both the price views and
        // selectedRoom.
        adapter = new RoomTypeAdapter(context, shortStayDetails, 0,0, new RoomTypeAdapter.RoomSelectListener() {
            @Override
            public void onRoomSelected(Room room, int position) {
                showRoomPrice(room);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each extra is read only if present; a missing one leaves its field null, which the later
     * null checks in setupToolbar and trackSelectRoomEvent allow for.
     */
    private void readIntentExtras(){

        Intent intent = getIntent();
        if(intent.hasExtra("checkInOutDetailsEntity")){
            checkInOutDetails = (CheckInOutDetailsEntity)getIntent().getExtras().getSerializable("checkInOutDetailsEntity");
        }
        if(intent.hasExtra("room_detail")){
            shortStayDetails = (ShortStayDetails)getIntent().getExtras().getSerializable("room_detail");
        }
    }

    /**
     * A discounted room shows the discounted rate, the base price struck through and a "Save" line
     * from getDiscount; an undiscounted room shows only the base price and hides the other two
     * views. A null room shows an error message and leaves selectedRoom and the stored booking
     * untouched.
     */
    private void showRoomPrice(Room room){
        if(room != null){
            selectedRoom = room;
            TinyDB tinyDB = new TinyDB(ActivityShortStaySelectRoom.this);
            // The stored booking object is loaded, its price changed and written back at the end,
            // so later steps read the price of the room chosen last.
            HotelBookingDetails hotelBookingDetails = (HotelBookingDetails)tinyDB.getObject("event_hotel_entity", HotelBookingDetails.class);
            if(room.getPriceAfterDiscount() != null){
                hotelBookingDetails.setPrice(""+room.getPriceAfterDiscount());
                roomRateText.setText(context.getResources().getString(R.string.rupee_sign)+" "+ CommonUtils.formatAmount(room.getPriceAfterDiscount()));
                savingText.setVisibility(View.VISIBLE);
                priceWithoutDiscount.setVisibility(View.VISIBLE);
                priceWithoutDiscount.setText(context.getResources().getString(R.string.rupee_sign)+" "+ CommonUtils.formatAmount(Double.valueOf(room.getBasePrice())));
                // OR-ing keeps the view's existing paint flags and only adds strike-through.
                priceWithoutDiscount.setPaintFlags(priceWithoutDiscount.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                savingText.setText("Save "+context.getResources().getString(R.string.rupee_sign)+" "+CommonUtils.formatAmount(room.getDiscount()));
            }else {
                // The base price is stored through string concatenation, while the view below
                // converts it with Double.valueOf for formatting.
                hotelBookingDetails.setPrice(""+room.getBasePrice());
                savingText.setVisibility(View.GONE);
                priceWithoutDiscount.setVisibility(View.GONE);

                roomRateText.setText(context.getResources().getString(R.string.rupee_sign)+" "+ CommonUtils.formatAmount(Double.valueOf(room.getBasePrice())));
            }

            new TinyDB(ActivityShortStaySelectRoom.this).putObject("event_hotel_entity", hotelBookingDetails);
        }else {
            CommonUtils.showMessage(ActivityShortStaySelectRoom.this, getResources().getString(R.string.hotel_error_message));
        }
    }

    /**
     * All toolbar setup, including the heading and the hotel name line, runs only when the layout
     * contains the toolbar view.
     */
    private void setupToolbar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Hotel Detail");

            TextView head = (TextView) findViewById(R.id.head);
            head.setText("Select Room Type");

            TextView userDetail = (TextView)findViewById(R.id.userDetail);

            if(shortStayDetails != null && shortStayDetails.getHotelDetails() != null){
                // The hotel name is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                userDetail.setText(Html.fromHtml(shortStayDetails.getHotelDetails().getHotelName()));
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
    public void onSaveInstanceState(Bundle outState) {
        // State is only saved below API level 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Skipping the super call on API 24 and above means the framework adds no view or
            // fragment state to outState on those versions.
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Also registers this activity as the continue button's click listener, which onClick filters
     * by view id.
     */
    private void bindViews(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewSelectRoomType);
        nearbyHotelsCard = (CardView)findViewById(R.id.cvNearbyHotels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        continueButton = (TextView)findViewById(R.id.tvContinueFromSelectRoom);
        continueButton.setOnClickListener(this);
        priceWithoutDiscount = (TextView)findViewById(R.id.tvPriceWithoutDisc);
        savingText = (TextView)findViewById(R.id.tvSave);
        roomRateText = (TextView)findViewById(R.id.tvRoomRateSelectRoomType);
        bookingDurationText = (TextView)findViewById(R.id.tvBookingDuration);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tvContinueFromSelectRoom){

            if(selectedRoom != null){
                AnalyticsTracker.trackEvent(context, "Short Stay Room", "Clicked", "Continue");
                Intent intent = new Intent(context, ActivityShortStayGuestReview.class);
                intent.putExtra("checkInOutDetailsEntity",checkInOutDetails);
                intent.putExtra("room_detail", shortStayDetails);
                intent.putExtra("room_type_detail",selectedRoom);
                startActivity(intent);
            }else{
                Toast.makeText(context,"Pleae select room",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onActivityStart in onStart so the tracker sees each visible period of this
        // screen.
        AnalyticsTracker.onActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.onActivityStart(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot call finish on an activity
        // being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Builds the "Hotel Select Room" event. SOURCE is first set from the device and is overwritten
     * by the hotel's source when that is non-null; COST PER NIGHT uses the first room's base
     * price. A missing start date or check-in time is sent as an empty string. A JSONException is
     * printed and the event is still logged with the keys added before it.
     */
    private void trackSelectRoomEvent(){
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("utm_referrer", new TinyDB(ActivityShortStaySelectRoom.this).getString("utm_referrer"));
            eventJson.put("SOURCE", DeviceInfo.getSource(this));
            eventJson.put("HOTEL TYPE", "SHORT STAY");

            if(shortStayDetails != null && shortStayDetails.getHotelDetails() != null){

                if(shortStayDetails.getHotelDetails().getHotelName() != null)
                    eventJson.put("HOTEL NAME", shortStayDetails.getHotelDetails().getHotelName());

                if(shortStayDetails.getHotelDetails().getId() != null)
                    eventJson.put("HOTEL CODE", ""+shortStayDetails.getHotelDetails().getId());

                if(shortStayDetails.getHotelDetails().getSrc() != null)
                    eventJson.put("SOURCE", ""+shortStayDetails.getHotelDetails().getSrc());

                if(shortStayDetails.getHotelDetails().getRooms() != null && shortStayDetails.getHotelDetails().getRooms().size() > 0){
                    eventJson.put("COST PER NIGHT",""+shortStayDetails.getHotelDetails().getRooms().get(0).getBasePrice());
                }
            }

            if(checkInOutDetails.getStartDate() != null){
                eventJson.put("HOTEL CHECKIN DATE", checkInOutDetails.getStartDate());
                // The start date is parsed and formatted with the same pattern, so "CHECKIN DATE"
                // carries the value as DateUtils re-renders it next to the raw "HOTEL CHECKIN
                // DATE".
                eventJson.put("CHECKIN DATE", DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate("yyyy-MM-dd", checkInOutDetails.getStartDate())));
            }else {
                eventJson.put("CHECKIN DATE","");
            }

            if(checkInOutDetails.getCheckInTime() != null){
                eventJson.put("CHECKIN TIME",""+checkInOutDetails.getCheckInTime());
            }else {
                eventJson.put("CHECKIN TIME","");
            }

            // Counts come from the occupancy list: rooms holding "2" adults with one child and "1"
            // adult with null children give ROOM COUNT 2, ADULT COUNT 3, CHILD COUNT 1 and PAX
            // COUNT 4. A null or empty list sends zero for all four.
            if(checkInOutDetails != null && checkInOutDetails.getRoomsOcpu() != null && checkInOutDetails.getRoomsOcpu().size() > 0){
                eventJson.put("ROOM COUNT", checkInOutDetails.getRoomsOcpu().size());
                int paxCount = 0, childCount = 0;

                for(int i =0;i<checkInOutDetails.getRoomsOcpu().size();i++){
                    RoomsOcpu ocpu = new RoomsOcpu();
                    ocpu = checkInOutDetails.getRoomsOcpu().get(i);
                    if(ocpu.getChildren() != null){
                        // Adults are stored as text; a value Integer.parseInt cannot read throws
                        // NumberFormatException, which the JSONException handler does not catch.
                        paxCount = paxCount + Integer.parseInt(ocpu.getAdults());
                        childCount = childCount + ocpu.getChildren().size();
                    }else {
                        paxCount = paxCount + Integer.parseInt(ocpu.getAdults());
                    }
                }
                eventJson.put("CHILD COUNT", childCount);
                eventJson.put("ADULT COUNT", paxCount);
                eventJson.put("PAX COUNT", paxCount + childCount);

            }else {
                eventJson.put("ROOM COUNT", 0);
                eventJson.put("CHILD COUNT", 0);
                eventJson.put("ADULT COUNT", 0);
                eventJson.put("PAX COUNT", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged after the try block, so the event is sent even when building the JSON stopped
        // early.
        EventTracker.logEvent(this,"Hotel Select Room", eventJson, true, true);
    }
}
