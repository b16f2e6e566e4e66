/*
 * Shows a review screen for a chosen bus trip, adds up its fare from the suggested seats, asks the
 * server for a cashback and coupon calculation, then blocks the seats and sends the user on to
 * payment. onCreate reads the trip from the BusTripManager singleton, fills the views and posts a
 * first calculation with coupon id 0. Every server reply returns through onRetrofitTaskComplete,
 * which branches on the type of the reply body. The stored calculation, with or without wallet,
 * sets the shown total, the coupon sent when blocking, and whether payment goes straight through
 * the wallet or through PaymentActivity.
 */
package com.garmebex.in.bus.bus_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.activities.MissCallVerifyActivity;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.bus.bus_entity.BusCancellationData;
import com.garmebex.in.bus.bus_entity.BusCashbackRequest;
import com.garmebex.in.bus.bus_entity.BusCouponOffer;
import com.garmebex.in.bus.bus_entity.BusCouponResponse;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.BusSeat;
import com.garmebex.in.bus.bus_entity.BusTripDetailEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.bus_entity.Passenger;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.dotprogressbar.DotProgressBar;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.entities.RyPaymentFromWalletEntities;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.garmebex.in.services.IntentServiceTOUpdateWalletBalance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * The activity is its own click listener, wallet checkbox listener and network listener. All three
 * paths read and write the same fields below, mainly cashbackResponse, fareBreakdown and
 * walletCheckBox, so a change to one handler can alter what the others display or send.
 */
public class ReviewBusSeatConfirmActivity<T> extends BaseActivity<T> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RetrofitTaskListener {


    /**
     * Holds this activity. It is used for views, dialogs and services. onRetrofitTaskComplete has
     * a parameter with the same name, which is why that method writes this.context.
     */
    private Context context;
    private TextView fromCityText, toCityText;
    private CityList fromCity, toCity;
    private TextView busNameText, tripDateText, tripMonthText, tripDayText,
            passengerMobileText, passengerEmailText, boardingPointText,
            seatNumberText, totalAmountText, baseFareText,
            serviceFareText, operatorServiceChargesText, convenienceChargesText;
    private RelativeLayout serviceTaxLayout;

    private RelativeLayout operatorServiceChargesLayout;

    /**
     * True until the first cashback reply has been handled. The first reply is always stored in
     * cashbackResponse and, if it carries no applied coupon, shows the full offer list. Later
     * replies replace the stored one only when a coupon was applied; a failed coupon shows a toast
     * instead.
     */
    private boolean firstResponseFlag=true;
    private TextView appliedCouponMessageText,appliedCouponDescriptionText;

    private TextView boardingTimeText, journeyTimeText, arrivalTimeText;
    private LinearLayout mTicketLayout;
    private TextView tnCText;

    private ImageView busImageView;
    private CheckBox termsCheckBox,walletCheckBox;

    /**
     * The trip parts below are copied out of the trip entity in initViews. When a part is missing
     * there, initViews puts in an empty object or list, so populateDetails can call them without
     * null checks.
     */
    private AvailableTrip availableTrip;
    private List<BusCancellationData> cancellationPolicies;
    private String cancellationInfo;

    private BusTripDetailEntity busTripDetailEntity;
    private List<BusSeat> suggestedSeats;
    private BusPassengerDetailsEntity passengerDetailsEntity;
    private BusTripDetailedEntity tripDetailedEntity;
    private List<InventoryItem> inventoryItems;

    private Button bookNowButton;
    private String doj;
    BusTripManager busDataManager;

    private ProgressDialog progressDialog;
    /**
     * Filled by calculateFares in the order total fare, base fare, service tax, operator
     * surcharge, convenience fee. It must be set before requestCashbackCalculation runs, because
     * that method reads indexes 1 to 4.
     */
    private Double[] fareBreakdown;
    /**
     * Seat fares plus convenience fees (fareBreakdown[0] + fareBreakdown[4]). It is the fallback
     * total when the cashback reply has no payable amount or has not arrived.
     */
    private double totalFare;
    /**
     * Set once the booking button is pressed with the terms accepted. onStop then skips its
     * "reviewed" event.
     */
    private boolean bookingClicked;
    private Date journeyDate;

    private TextView moreDetailsText;
    private ImageView moreLessImageView,offerImageView;
    private  LinearLayout detailsLayout,walletLayout,moreOffersLayout,offersListLayout,
            couponMessageLayout,showAllCouponLayout;
    private LinearLayout showAllOffersLayout;

    private TextView myWalletText;
    /**
     * The calculation last accepted from the server. It holds a wallet and a non-wallet variant,
     * and the wallet checkbox picks which one drives the discount, the total and the coupon id.
     */
    private BusCouponResponse cashbackResponse;

    private int noOfPassengers;
    /**
     * Whether the reply being handled applied a coupon. It is read from the wallet variant when
     * the wallet box is checked, and from the non-wallet variant otherwise.
     */
    private boolean couponApplied;
    private DotProgressBar walletProgressBar;
    private TextView verifyMobileText;
    private ImageView downPointerImageView;
    private TextView offersCountText;
    private TextView myWalletValueText;
    /**
     * Trip id returned when the seats are blocked. It is reused as the invoice id, and by the
     * wallet-payment reply to delete the stored order and open the ticket screen.
     */
    private long busTripId;
    private TextView discountChargesText;
    private RelativeLayout discountLayout;
    private TextView discountMessageText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_bus_seat_confirm_screen);
        context = ReviewBusSeatConfirmActivity.this;
        busDataManager = BusTripManager.getInstance();
        tripDetailedEntity = busDataManager.getBusTripDetailedEntity();
        // Both receivers are registered here and removed in onDestroy. They close this screen when
        // another part of the flow broadcasts that the order finished or that the seat block
        // failed.
        LocalBroadcastManager.getInstance(context).registerReceiver(finishOnSuccessReceiver, new IntentFilter("foodFlowCompleteReciever"));

        LocalBroadcastManager.getInstance(context).registerReceiver(finishOnFailReceiver, new IntentFilter("seatBlockFailReceiver"));
        // The order matters. initViews fills the trip fields that populateDetails reads.
        // refreshScreen sets fareBreakdown, which requestCashbackCalculation formats. Calling the
        // request first would find fareBreakdown null.
        initViews();
        setupToolbar();
        refreshScreen();
        // Coupon id 0 asks for the plain calculation with no coupon. Its reply sets up the wallet
        // balance and the offer list.
        requestCashbackCalculation(0);
        // Reports to the service that the user has reached the bus review step.
        Intent mIntentService = new Intent(context.getApplicationContext(), IncompleteCartInformingService.class);
        mIntentService.putExtra("step", "review_seat_confirmation");
        mIntentService.putExtra("ecomm_type", "bus");
        context.startService(mIntentService);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Sends a screen event with an empty payload each time the screen becomes visible.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        JSONObject jsonObject = new JSONObject();
        QGraphConfig.createEventOnQGraph(getApplicationContext(),"Bus_Trip_Details_Review_Screen",jsonObject);
    }



    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        // The "reviewed" event is sent only when the user leaves without pressing the booking
        // button.
        if (!bookingClicked) {
            JSONObject jsonObject = new JSONObject();
            QGraphConfig.createEventOnQGraph(getApplicationContext(), "Bus_Trip_Details_Reviewed", jsonObject);

        }
    }


    /**
     * Finishes this screen when the order completes. This activity sends the same broadcast itself
     * after a wallet payment succeeds.
     */
    BroadcastReceiver finishOnSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReviewBusSeatConfirmActivity.this.finish();
        }
    };
    /**
     * Finishes this screen when the seat block fails. The OK button of the block-failure dialog in
     * onRetrofitTaskComplete sends this broadcast.
     */
    BroadcastReceiver finishOnFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReviewBusSeatConfirmActivity.this.finish();
        }
    };

    /**
     * Looks up every view and wires its listeners. It then copies the trip parts out of the trip
     * entity, putting an empty object or list in place of anything missing.
     */
    public void initViews() {
        fromCityText = (TextView) findViewById(R.id.tvFromCity);
        toCityText = (TextView) findViewById(R.id.tvToCity);
        busNameText = (TextView) findViewById(R.id.tvBusName);
        tripDateText = (TextView) findViewById(R.id.tvTripDate);
        tripMonthText = (TextView) findViewById(R.id.tvTripMonth);
        tripDayText = (TextView) findViewById(R.id.tvTripDay);
        passengerMobileText = (TextView) findViewById(R.id.tvPassengerMobileNumber);
        passengerEmailText = (TextView) findViewById(R.id.tvPassengerEmailId);
        boardingPointText = (TextView) findViewById(R.id.tvBoardingPoint);
        seatNumberText = (TextView) findViewById(R.id.tvSeatNumber);
        totalAmountText = (TextView) findViewById(R.id.tvTotalAmount);
        baseFareText = (TextView) findViewById(R.id.tvBaseFare);
        serviceFareText = (TextView) findViewById(R.id.tvServiceFare);
        operatorServiceChargesText = (TextView) findViewById(R.id.tvOperatorServiceCharges);
        convenienceChargesText = (TextView) findViewById(R.id.tvConveyanceCharges);
        serviceTaxLayout = (RelativeLayout) findViewById(R.id.rellyt_serviceTax);
        operatorServiceChargesLayout = (RelativeLayout) findViewById(R.id.rellyt_operatorServiceCharges);

        boardingTimeText = (TextView) findViewById(R.id.tvBoardingTime);
        journeyTimeText = (TextView) findViewById(R.id.tvJourneyTime);
        arrivalTimeText = (TextView) findViewById(R.id.tvArrivalTime);

        mTicketLayout = (LinearLayout) findViewById(R.id.llytMTicket);

        tnCText = (TextView) findViewById(R.id.tvTnC);
        busImageView = (ImageView) findViewById(R.id.ivBus);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTnC);
        // The terms box starts checked. Booking is refused with a message if the user unchecks it.
        termsCheckBox.setChecked(true);

        bookNowButton = (Button) findViewById(R.id.btn_BookNow);
        bookNowButton.setOnClickListener(this);
        // Booking stays disabled until a server reply arrives. Both the cashback reply and the
        // block reply enable it again.
        bookNowButton.setEnabled(false);

        detailsLayout= (LinearLayout) findViewById(R.id.llytDetails);

        moreDetailsText= (TextView) findViewById(R.id.tvMoreDetails);
        moreDetailsText.setOnClickListener(this);
        moreLessImageView= (ImageView) findViewById(R.id.ivMoreLessOption);
        moreLessImageView.setColorFilter(context.getResources().getColor(R.color.blue));

        moreLessImageView.setOnClickListener(this);
        walletCheckBox= (CheckBox) findViewById(R.id.cbMyWallet);
        // The box is set unchecked before the listener is attached, so this first state change
        // does not fire onCheckedChanged.
        walletCheckBox.setChecked(false);
        walletCheckBox.setEnabled(true);
        walletCheckBox.setOnCheckedChangeListener(this);

        myWalletText= (TextView) findViewById(R.id.tvMyWallet);
        myWalletText.setOnClickListener(this);
        offerImageView= (ImageView)findViewById(R.id.ivofferImage);
        walletLayout= (LinearLayout) findViewById(R.id.llytWallet);
        verifyMobileText= (TextView) findViewById(R.id.tvVerifyMobile);
        verifyMobileText.setOnClickListener(this);
        downPointerImageView= (ImageView) findViewById(R.id.ivDownPointer);
        moreOffersLayout= (LinearLayout) findViewById(R.id.llytMoreOffers);
        moreOffersLayout.setOnClickListener(this);
        offersListLayout= (LinearLayout) findViewById(R.id.llytMoreOffersList);
        offersCountText= (TextView) findViewById(R.id.tvOffersCount);
        appliedCouponMessageText= (TextView) findViewById(R.id.tvAppliedCouponMessage);
        appliedCouponDescriptionText= (TextView) findViewById(R.id.tvAppliedCouponDescription);
        couponMessageLayout= (LinearLayout)findViewById(R.id.llCouponmessage);
        myWalletValueText= (TextView) findViewById(R.id.tvMyWalletValue);
        // The wallet amount stays hidden and the dot progress bar shows until a cashback reply
        // fills in the balance.
        myWalletValueText.setVisibility(View.GONE);
        walletProgressBar= (DotProgressBar) findViewById(R.id.pbWallet);
        showAllCouponLayout = (LinearLayout)findViewById(R.id.llShowAllCoupon);
        showAllOffersLayout= (LinearLayout) findViewById(R.id.llyToShowAllOffers);
        discountChargesText= (TextView)findViewById(R.id.tvDiscountCharges);
        discountLayout=(RelativeLayout) findViewById(R.id.rlDiscount);
        discountMessageText= (TextView) findViewById(R.id.tvDiscountMessage);
        // The discount row shows only when a calculation reports a non-zero discount.
        discountLayout.setVisibility(View.GONE);
        if (tripDetailedEntity != null) {

            fromCity = tripDetailedEntity.getFromCity();
            toCity = tripDetailedEntity.getToCity();
            // The passenger count comes as a string and must be a whole number, or parseInt throws
            // NumberFormatException.
            noOfPassengers= Integer.parseInt(tripDetailedEntity.getNoOfPassengers());
            doj = tripDetailedEntity.getDoj();
            availableTrip = tripDetailedEntity.getAvailableTrip();
            if(availableTrip!=null){
             cancellationPolicies=availableTrip.getCancellationPolicy();
             cancellationInfo=availableTrip.getCancellationInfo();
            }
            else {
                cancellationPolicies= new ArrayList<>();
                cancellationInfo="";


            }




            busTripDetailEntity = tripDetailedEntity.getBusTripDetailEntity();
            if(busTripDetailEntity!=null){
                suggestedSeats = busTripDetailEntity.getSuggestedSeats();

            }
            else {
                suggestedSeats = new ArrayList<>();
                busTripDetailEntity = new BusTripDetailEntity() ;

            }


            passengerDetailsEntity = tripDetailedEntity.getBusPassengerDetailsEntity();

            if(passengerDetailsEntity!=null){
                inventoryItems=passengerDetailsEntity.getInventoryItems();
            }
            else {
                inventoryItems= new ArrayList<>();

            }



        } else {
            fromCity = new CityList();
            toCity = new CityList();
            availableTrip = new AvailableTrip();
            cancellationPolicies=new ArrayList<>();
            cancellationInfo="";
            busTripDetailEntity = new BusTripDetailEntity();
            passengerDetailsEntity= new BusPassengerDetailsEntity();
            tripDetailedEntity= new BusTripDetailedEntity();
            inventoryItems= new ArrayList<>();
            // The empty entity is also stored on the manager, so later readers of the manager see
            // the same object as this screen.
            busDataManager.setBusTripDetailedEntity(tripDetailedEntity);
        }

        // Details start collapsed. The "More Details" text and the arrow icon toggle them in
        // onClick.
        CardViewHelper.collapse(detailsLayout);

    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon calls onBackPressed, so it behaves the same as the back key.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_seat_confirmation));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showProgressDialog() {
        // A new dialog is built on each call. It cannot be cancelled or dismissed by an outside
        // touch, so the user waits until a reply or failure hides it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden, so any reply path can call
        // it freely.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void refreshScreen() {

        populateDetails();

    }

    public void openMissCallVerification() {
        Intent intent = new Intent(this, MissCallVerifyActivity.class);
        // Request code 2 is matched in onActivityResult to read the verification result.
        startActivityForResult(intent, 2);
    }

    private void populateDetails() {
        // The wallet section is shown only when a phone number is stored in the default
        // preferences. Otherwise the verify link is shown, which opens the miss-call verification.
        String ph = PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", null);
        if(ph != null && !ph.equals("")) {
            walletLayout.setVisibility(View.VISIBLE);
            verifyMobileText.setVisibility(View.GONE);
        }
        else
        {
            walletLayout.setVisibility(View.GONE);
            verifyMobileText.setVisibility(View.VISIBLE);
        }
        fromCityText.setText(fromCity.getCityName());
        toCityText.setText(toCity.getCityName());
        busNameText.setText(availableTrip.getTravels());

        // to get journey Date and time
        if (doj != null) {

            // doj must match the pattern yyyy-MM-dd'T'HH:mm:ss. If it cannot be parsed,
            // journeyDate stays null and the date, month and day views are left as they are.
            journeyDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", doj);
            String tripDateStr = "", tripDayStr = "", tripMonthStr = "", arrival_date = "";
            if (journeyDate != null) {
                // to get journeyDate in Different Format
                tripDateStr = CommonDateTimeUtility.getFormatDate("dd", journeyDate);
                tripMonthStr = CommonDateTimeUtility.getFormatDate("MMM", journeyDate);
                tripDayStr = CommonDateTimeUtility.getFormatDate("EEE", journeyDate);
                arrival_date = CommonDateTimeUtility.getFormatDate("yy", journeyDate);

                tripDateText.setText(tripDateStr);
                tripMonthText.setText(tripMonthStr + ", ");
                tripDayText.setText(tripDayStr + " ");
            }

        } else {
            tripDateText.setText("NA");
        }
        // Contact details come from the passenger of the first inventory item. An empty list
        // leaves the mobile and email views blank.
        if(inventoryItems.size()>0) {
            Passenger passenger = inventoryItems.get(0).getPassenger();
            if (passenger != null) {
                passengerMobileText.setText(passenger.getMobile());
                passengerEmailText.setText(passenger.getEmail());
            }
        }
        // Gives the boarding point name, a localised "at", then the boarding time.
        boardingPointText.setText(passengerDetailsEntity.getBoardingPointName()+ " "+context.getResources().getString(R.string.at_small)+" "+passengerDetailsEntity.getBoardingTime());

        // The arrival time is read as a whole number of minutes. Its day offset is minutes / 60 /
        // 24: for example 1500 gives 25 hours, then 1 day. The text in the arrival view comes from
        // getArrivalTime. A value of 0 or less gives "NA".
        if (availableTrip.getArrival_Time() != null && Integer.parseInt(availableTrip.getArrival_Time())>0) {
            int add = Integer.parseInt(availableTrip.getArrival_Time()) / 60 / 24;
            Date arrival_Date = CommonDateTimeUtility.getIncrementedDate(journeyDate, add);
            String arrivalDateStr = CommonDateTimeUtility.getFormatDate("dd", arrival_Date);
            String tripMonthStr = CommonDateTimeUtility.getFormatDate("MMMM", arrival_Date);
            String tripDayStr = CommonDateTimeUtility.getFormatDate("EEE", arrival_Date);
            String arrivalTimeStr = availableTrip.getArrivalTime();

            String arrivalTime = ""+arrivalTimeStr;

            boardingTimeText.setText(""+passengerDetailsEntity.getBoardingTime());
            arrivalTimeText.setText(arrivalTime);


        } else {
            arrivalTimeText.setText("NA");
        }


        String duration = "NA";
        // "NA" from the trip is kept as is. Any other value must be a number of minutes, which is
        // formatted into a readable duration.
        if(!availableTrip.getDurationTime().equals("NA")){
            duration = CommonDateTimeUtility.getTimeFromMinutesBus(Integer.parseInt(availableTrip.getDurationTime()));
        }
        journeyTimeText.setText(duration);


        // The m-ticket notice is shown only for trips that allow a mobile ticket.
        if (availableTrip.getMTicketEnabled()) {
            mTicketLayout.setVisibility(View.VISIBLE);
        } else {
            mTicketLayout.setVisibility(View.GONE);
        }
        seatNumberText.setText(getSeatNames());

        // The shown total is seat fares plus convenience fees. For example, two seats with fare
        // 500 and convenience 20.75 give fare 1000 and convenience 40 (each fee is cut to 20), so
        // the total is 1040.00.
        fareBreakdown = calculateFares();
         totalFare = fareBreakdown[0]+fareBreakdown[4];
        totalAmountText.setText(getResources().getString(R.string.rupee_sign)+" "+String.format("%.2f",totalFare) );
        baseFareText.setText(getResources().getString(R.string.rupee_sign)+" "+String.format("%.2f",fareBreakdown[1]) );
        // The service tax and operator charge rows are shown only when their sum is above zero.
        // The convenience row is always filled.
        if(fareBreakdown[2]>0) {
            serviceTaxLayout.setVisibility(View.VISIBLE);
            serviceFareText.setText(getResources().getString(R.string.rupee_sign)+ String.format("%.2f", fareBreakdown[2]));
        }
        else {
            serviceTaxLayout.setVisibility(View.GONE);
        }
        if(fareBreakdown[3]>0){
            operatorServiceChargesLayout.setVisibility(View.VISIBLE);
            operatorServiceChargesText.setText(getResources().getString(R.string.rupee_sign)+String.format("%.2f",fareBreakdown[3]));
        }
        else {
            operatorServiceChargesLayout.setVisibility(View.GONE);
        }

        convenienceChargesText.setText(getResources().getString(R.string.rupee_sign)+String.format("%.2f",fareBreakdown[4]));
        // Rebuilt on every refresh because the text and its clickable span are set again each
        // time.
        setCancellationPolicyLink();

    }

    /**
     * Sums each fee over the suggested seats and skips null entries. With no seats it returns five
     * zeros, so the screen shows 0.00 amounts instead of failing.
     */
    private Double[] calculateFares() {
        Double[] fareBreakdown = {0d,0d,0d,0d,0d}; //Total Fare,Base Fare, Service Tax, Operator Surcharge, Convenience Fees
        if(suggestedSeats!=null && suggestedSeats.size()>0) {
            for (BusSeat busSeat : suggestedSeats) {
                if (busSeat != null) {
                    fareBreakdown[0] += busSeat.getFare();
                    fareBreakdown[1] += busSeat.getBaseFare();
                    fareBreakdown[2] += busSeat.getServiceTaxAbsolute();
                    fareBreakdown[3] += busSeat.getOperatorServiceChargeAbsolute();
                    // Each seat's convenience charge is cut to a whole number before it is added.
                    // Seats of 20.75 and 20.40 add up to 40, not 41.15.
                    fareBreakdown[4] += busSeat.getConvenienceCharge().intValue();

                }
            }
        }
        return fareBreakdown;

    }

    /**
     * Joins the names of non-null seats with ", ". The counter only grows for seats that were
     * added, so a null first entry does not cause a leading comma. Seats A1, null, B2 give "A1,
     * B2". No seats give "".
     */
    private String getSeatNames() {
        String seatNames = "";
        int index = 0;
        if(suggestedSeats!=null && suggestedSeats.size()>0) {
            for (BusSeat busSeat : suggestedSeats) {
                if (busSeat != null) {
                    if (index != 0) {
                        seatNames += ", ";
                    }
                    seatNames += busSeat.getName();
                    index++;
                }
            }
        }
        return seatNames;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_BookNow:

                // Booking needs the terms box checked. Otherwise a red message is shown and no
                // request is sent.
                if (termsCheckBox.isChecked()) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Book Bus Ticket", "clicked", "Book Bus Ticket Clicked After Review");
                    bookingClicked = true;
                    String url;

                // The coupon to send comes from the wallet variant when the wallet box is checked
                // and it applied a coupon. Otherwise it comes from the non-wallet variant if that
                // applied one. A coupon id of 0 is sent as null. When neither variant applied a
                // coupon, the coupon id is left unchanged.
                if(walletCheckBox.isChecked() && cashbackResponse!=null && cashbackResponse.getWalletCalculation()!=null && cashbackResponse.getWalletCalculation().isCouponApplied()){
                    if(cashbackResponse.getWalletCalculation().getCouponId()!=0) {
                        passengerDetailsEntity.setCouponId(cashbackResponse.getWalletCalculation().getCouponId());
                    }
                    else {
                        passengerDetailsEntity.setCouponId(null);
                    }
                }
                else if(cashbackResponse!=null && cashbackResponse.getNonWalletCalculation()!=null && cashbackResponse.getNonWalletCalculation().isCouponApplied() ){
                    if(cashbackResponse.getNonWalletCalculation().getCouponId()!=0) {
                        passengerDetailsEntity.setCouponId(cashbackResponse.getNonWalletCalculation().getCouponId());
                    }
                    else {
                        passengerDetailsEntity.setCouponId(null);
                    }
                }

                    DeBug.showLog("blockTicketData", new Gson().toJson(passengerDetailsEntity));


                    showProgressDialog();

                    url = ServerConfig.URL_FOR_BLOCK_PASSENGER_DETAIL();

                    // Posts the passenger details to block the seats. The reply comes back as a
                    // BusPassengerDetailsEntity in onRetrofitTaskComplete, which hides the
                    // progress dialog or goes on to payment.
                    new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.POST_STATUS_FOR_BLOCK, url, getApplicationContext(), passengerDetailsEntity).sendRequest();
                } else {
                    CustomCrouton.make((Activity) context, getResources().getString(R.string.str_tncCheck), R.color.angry_red);
                }
                break;
            case R.id.tvMoreDetails:
            case R.id.ivMoreLessOption:
            // The same analytics event is sent for both the text and the arrow, with its labels as
            // they stand.
            GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,"Train between station","clicked","sort(Train between station)");

            // A GONE details layout counts as collapsed. The text, the arrow icon and the expand
            // or collapse animation all switch together.
            if(detailsLayout.getVisibility()==View.GONE){
                moreDetailsText.setText("Less Details");
                moreLessImageView.setImageResource(R.drawable.ic_arrow_up);
                moreLessImageView.setColorFilter(context.getResources().getColor(R.color.blue));

                detailsLayout.setVisibility(View.VISIBLE);
                CardViewHelper.expand(detailsLayout);

            }
            else {
                moreDetailsText.setText("More Details");
                moreLessImageView.setImageResource(R.drawable.ic_arrow_collapse);
                moreLessImageView.setColorFilter(context.getResources().getColor(R.color.blue));

                CardViewHelper.collapse(detailsLayout);
            }
                break;
            case R.id.tvVerifyMobile:
                openMissCallVerification();
                break;
            case R.id.llytMoreOffers:
                // Toggles the extra offers list built in handleCashbackResponse and flips the
                // pointer icon to match.
                if(offersListLayout.getVisibility()==View.GONE){
                    offersListLayout.setVisibility(View.VISIBLE);
                    downPointerImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
                    downPointerImageView.setColorFilter(context.getResources().getColor(R.color.blue_midtone));

                }
                else {
                    offersListLayout.setVisibility(View.GONE);
                    downPointerImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black));
                    downPointerImageView.setColorFilter(context.getResources().getColor(R.color.blue_midtone));

                }
                break;


        }
    }


    private void setCancellationPolicyLink() {
        // The policy phrase must appear inside the full terms text. If indexOf returns -1, setSpan
        // gets a negative start and throws.
        String tncTextStr = context.getResources().getString(R.string.bus_cancel_policy_text);
        SpannableString tnCSpan = new SpannableString(tncTextStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The dialog opens only when the trip has at least one cancellation rule. With an
                // empty list the click does nothing.
                if (cancellationPolicies != null && cancellationPolicies.size() > 0) {
                    CommonUtility.showCancellationPolicyDialog(context, cancellationPolicies, cancellationInfo);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline that clickable spans get by default. The colour comes from
                // the ForegroundColorSpan added below.
                ds.setUnderlineText(false);
            }
        };
        String policyTextStr = context.getResources().getString(R.string.str_bus_cancel_policy);
        int policyTextIndex = tncTextStr.indexOf(policyTextStr);
        int policyTextLength = policyTextStr.length();

        tnCSpan.setSpan(clickableSpan, policyTextIndex, policyTextIndex + policyTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tnCSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_midtone)), policyTextIndex, policyTextIndex + policyTextLength, 0);
        tnCText.setText(tnCSpan);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tnCText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Handles every reply and tells them apart by the body type. BusPassengerDetailsEntity is the
     * seat block, BusCouponResponse is the cashback calculation, and RyPaymentFromWalletEntities
     * is the wallet payment. Any other body, or a failed response, hides the progress dialog and
     * shows the generic error.
     */
    @Override
    public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        if (response != null && response.isSuccess()) {

            if(response.body() instanceof BusPassengerDetailsEntity){
                // Enabled again so the user can retry, whatever the block result.
                bookNowButton.setEnabled(true);
                BusPassengerDetailsEntity  responseEntity = (BusPassengerDetailsEntity ) response.body();

                if (responseEntity != null) {
                    if (responseEntity.getSuccess()) {
                        // Kept for the wallet-payment reply, which needs it to delete the stored
                        // order and open the ticket screen.
                        busTripId = responseEntity.getBusTripId();

                        // QGraph event for the blocked trip
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("FROM_CITY_ID", fromCity.getCityId());
                            jsonObject.put("FROM_CITY_NAME", fromCity.getCityName());
                            jsonObject.put("TO_CITY_ID", toCity.getCityId());
                            jsonObject.put("TO_CITY_NAME", toCity.getCityName());
                            jsonObject.put("DOJ", doj);
                            jsonObject.put("NO_OF_PASSENGERS", noOfPassengers);
                        } catch (JSONException e) {
                        }
                        QGraphConfig.createEventOnQGraph(getApplicationContext(), "Bus_Trip_Blocked", jsonObject);


                        // Check if paying full amount using wallet
                        if (walletCheckBox.isChecked() && cashbackResponse != null && cashbackResponse.getWalletCalculation().getPayableAmount() != null
                                && Double.valueOf(cashbackResponse.getWalletCalculation().getPayableAmount()) == 0) {
                            payWithWallet(responseEntity, cashbackResponse);
                        } else {
                            hideProgressDialog();

                            Intent paymentActivity = new Intent(this.context, PaymentActivity.class);
                            Bundle data = new Bundle();
                            data.putSerializable("payment_options", responseEntity.getRyPaymentOptions());
                            data.putLong("invoice_id", Long.parseLong("" + responseEntity.getBusTripId()));
                            data.putInt("payment_options_ordinal", responseEntity.getPaymentType());
                            // The amount sent to payment is the payable amount of the selected
                            // variant, or totalFare when no cashback reply has been stored.
                            String totalAmount = cashbackResponse != null ? (walletCheckBox.isChecked() ? cashbackResponse.getWalletCalculation().getPayableAmount() : cashbackResponse.getNonWalletCalculation().getPayableAmount()) : String.valueOf(totalFare);
                            data.putString("total_amt", totalAmount);
                            data.putString("adjusted_amount", "0.0");
                            if(walletCheckBox.isChecked()) {
                                data.putString("wallet_blance", "" + cashbackResponse.getWalletCalculation().getWalletBalance());
                                data.putString("wallet_debit", "" + cashbackResponse.getWalletCalculation().getWalletDebit());

                                // The wallet balance and debit are passed only when the wallet is
                                // used. The coupon flag and code follow the same variant that was
                                // used for the amount.
                                if(cashbackResponse.getWalletCalculation().isCouponApplied()) {
                                    data.putBoolean("isCouponApplied", true);
                                    data.putString("appliedCoupon", cashbackResponse.getWalletCalculation().getCouponCode());
                                }
                                else {
                                    data.putBoolean("isCouponApplied", false);

                                }
                            }
                            else {
                                if(cashbackResponse.getNonWalletCalculation().isCouponApplied()){
                                    data.putBoolean("isCouponApplied", true);
                                    data.putString("appliedCoupon",cashbackResponse.getNonWalletCalculation().getCouponCode());

                                }
                                else {
                                    data.putBoolean("isCouponApplied", false);

                                }

                            }
                            // The convenience-fee total goes to payment under the "delivery" key.
                            data.putString("delivery", String.valueOf(fareBreakdown[4]));
                            CustomerDetails customerDetails = new CustomerDetails();

                            // Needs at least one inventory item with a passenger, whose mobile
                            // number is passed on to payment.
                            customerDetails.setPassengerPhNum(inventoryItems.get(0).getPassenger().getMobile());
                            data.putSerializable("customerDetails", customerDetails);
                            data.putInt("ecommType", CommonKeyUtility.ECOMM_TYPE.BUS.ordinal());
                            paymentActivity.putExtras(data);
                            // Payment success is recognised in onActivityResult by its result
                            // code, whatever the request code.
                            startActivityForResult(paymentActivity, 469);
                        }
                    } else {
                        hideProgressDialog();
                        // Shows the server's message unless it is missing or the text "null".
                        // Otherwise the generic error is shown.
                        if (responseEntity.getMsg() != null && !responseEntity.getMsg().equalsIgnoreCase("null")) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
                            alertDialog.setMessage(responseEntity.getMsg());
                            // Cancelling the dialog finishes this screen directly. The OK button
                            // instead sends the seat-block-failure broadcast, which also reaches
                            // finishOnFailReceiver and so finishes it too.
                            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    alertDialog.dismiss();
                                    finish();
                                    alertDialog.dismiss();

                                }
                            });
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("seatBlockFailReceiver"));

                                }
                            });

                            alertDialog.show();
                        } else {
                            CommonUtility.alertDialogShow(this, this.context.getResources().getString(R.string.str_retrofit_error));

                        }
                    }
                } else {
                    hideProgressDialog();
                    CommonUtility.alertDialogShow(this, this.context.getResources().getString(R.string.str_retrofit_error));
                }
            }else if(response.body() instanceof BusCouponResponse){
                hideProgressDialog();
                if(response.body()!=null){

                    // Only bodies that are not null are handled. In both cases the raw reply is
                    // logged after.
                    handleCashbackResponse(response);

                }
                DeBug.showLog("BusCashBackCalculationInputData", ""+response.body());


            }
            else if(response.body()!= null && response.body() instanceof RyPaymentFromWalletEntities) {
                RyPaymentFromWalletEntities responseEntity = (RyPaymentFromWalletEntities) response.body();
                hideProgressDialog();
                // After a successful wallet payment: delete the stored order, refresh the wallet
                // balance, report the step to the cart service, send analytics, broadcast
                // completion, then open the ticket screen for this trip.
                if(responseEntity.isSuccess()) {
                    DBAdapter dbAdapter = new DBAdapter(this.context);
                    // The stored order is keyed by the trip id saved when the seats were blocked.
                    dbAdapter.deleteOrderFromDatabase(busTripId);
                    GoogleAnalyticsConfig.createEcommerceEvent(this.context, 7, "Txn Success");
                    Intent successIntent = new Intent(this.context, IntentServiceTOUpdateWalletBalance.class);
                    startService(successIntent);
                    CustomerDetails customerDetails = new CustomerDetails();
                    customerDetails.setPassengerPhNum(inventoryItems.get(0).getPassenger().getMobile());
                    Intent mIntentService = new Intent(this.context.getApplicationContext(), IncompleteCartInformingService.class);
                    mIntentService.putExtra("step", "payment_successful");
                    mIntentService.putExtra("ecomm_type", CommonKeyUtility.ECOMM_TYPE.BUS.toString().toLowerCase());
                    mIntentService.putExtra("payment_type", "rywallet");
                    mIntentService.putExtra("journeyId", customerDetails.getJourney_id() + "");
                    mIntentService.putExtra("invoice_id", busTripId + "");
                    this.context.startService(mIntentService);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("payment_type", "rywallet");
                        jsonObject.put("ecomm_type", "bus");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_successful_bus_2_7_1", jsonObject);
                    // Any other screen listening for completion closes too. This one also finishes
                    // itself after starting the ticket screen.
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("foodFlowCompleteReciever"));
                    Intent intent = new Intent(ReviewBusSeatConfirmActivity.this, BusTicketConfirmationActivity.class);
                    intent.putExtra("tripId", busTripId);
                    startActivity(intent);
                    finish();

                }

                else {
                    // The dialog is already hidden above, so only the error is shown.
                    CommonUtility.alertDialogShow(this, this.context.getResources().getString(R.string.str_retrofit_error));

                }
            }

            else {
                hideProgressDialog();
                CommonUtility.alertDialogShow(this, this.context.getResources().getString(R.string.str_retrofit_error));
            }
        } else {
            hideProgressDialog();
            CommonUtility.alertDialogShow(this, this.context.getResources().getString(R.string.str_retrofit_error));
        }

    }

    /**
     * Applies a cashback reply. It shows the wallet balance, sets the wallet box from the server's
     * preference, applies the discount and total when a coupon was applied, and builds offer
     * lists. On the first reply with no applied coupon it lists all offers; on later failed
     * replies it shows the error message.
     */
    private void handleCashbackResponse(Response response) {
        bookNowButton.setEnabled(true);

        // Only the first reply is stored without conditions. Later replies are stored below only
        // when a coupon was applied, so a rejected coupon keeps the last good calculation.
        if(firstResponseFlag) {
            cashbackResponse = (BusCouponResponse) response.body();
        }

        if(cashbackResponse!=null && cashbackResponse.getNonWalletCalculation()!=null && cashbackResponse.getWalletCalculation()!=null){
        // The wallet parts are updated only while the wallet section is shown, that is, when a
        // phone number is known. Otherwise the wallet box is forced off.
        if(walletLayout.getVisibility()==View.VISIBLE){
            walletProgressBar.setVisibility(View.GONE);
            myWalletValueText.setVisibility(View.VISIBLE);


                walletCheckBox.setEnabled(true);

                // A zero balance shows "NA" and leaves the box as it was. A non-zero balance shows
                // the amount, and the box follows isWalletPreferred.
                if(cashbackResponse.getNonWalletCalculation().getWalletBalance()!= 0){
                myWalletValueText.setText(getResources().getString(R.string.rupee_sign)+" "+String.format("%.2f",1.0*cashbackResponse.getNonWalletCalculation().getWalletBalance()));
                // setChecked fires onCheckedChanged when the state really changes, which redraws
                // the discount, total and button text from the stored calculation.
                if(cashbackResponse.isWalletPreferred()) {
                    walletCheckBox.setChecked(true);
                }
                else {
                    walletCheckBox.setChecked(false);

                }
            }
            else {
                myWalletValueText.setText("NA");
            }
        }
        else {
            walletCheckBox.setChecked(false);

        }
        }


        if(walletCheckBox.isChecked()){
            // The applied flag is read from the new reply, not from the stored one, using the
            // variant that matches the wallet box.
            if(((BusCouponResponse) response.body()).getWalletCalculation().isCouponApplied()){
                couponApplied=true;
            }
            else {
                couponApplied=false;
            }
        }
        else {
            if(((BusCouponResponse) response.body()).getNonWalletCalculation().isCouponApplied()){
                couponApplied=true;
            }
            else {
                couponApplied=false;
            }
        }


        // A coupon was applied, so both offer lists are hidden and the new reply becomes the
        // stored calculation.
        if (((BusCouponResponse) response.body()).isSuccess() && couponApplied){
            showAllCouponLayout.setVisibility(View.GONE);
            showAllOffersLayout.setVisibility(View.GONE);
            offersListLayout.setVisibility(View.GONE);
            cashbackResponse= (BusCouponResponse) response.body();
            if(walletCheckBox.isChecked()) {

                // The discount row shows only when the discount parses to a non-zero amount. The
                // total becomes the variant's payable amount, formatted to two decimals.
                if (cashbackResponse.getWalletCalculation().getDiscount() != null && Double.valueOf(cashbackResponse.getWalletCalculation().getDiscount()) != 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountChargesText.setText(getResources().getString(R.string.str_legends_dash) + " " + getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getWalletCalculation().getDiscount())));
                } else {
                    discountLayout.setVisibility(View.GONE);
                }

                totalAmountText.setText(getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getWalletCalculation().getPayableAmount())));
            }
            else {
                if (cashbackResponse.getNonWalletCalculation().getDiscount() != null && Double.valueOf(cashbackResponse.getNonWalletCalculation().getDiscount()) != 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountChargesText.setText(getResources().getString(R.string.str_legends_dash) + " " + getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getNonWalletCalculation().getDiscount())));
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                totalAmountText.setText(getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getNonWalletCalculation().getPayableAmount())));
            }

            Toast.makeText(context,context.getResources().getString(R.string.coupon_applied_successfully),Toast.LENGTH_SHORT).show();
            // The coupon message and description come from the same variant as the total. The
            // description line is hidden when it is null.
            if(cashbackResponse.getNonWalletCalculation()!=null && cashbackResponse.getWalletCalculation()!=null) {
                couponMessageLayout.setVisibility(View.VISIBLE);

                if (walletCheckBox.isChecked()) {

                    appliedCouponMessageText.setText(cashbackResponse.getWalletCalculation().getCouponMessage());

                    if (cashbackResponse.getWalletCalculation().getCouponDescription() != null) {
                        appliedCouponDescriptionText.setVisibility(View.VISIBLE);
                        appliedCouponDescriptionText.setText(cashbackResponse.getWalletCalculation().getCouponDescription());
                    } else {
                        appliedCouponDescriptionText.setVisibility(View.GONE);
                    }
                } else if (!walletCheckBox.isChecked()) {
                    appliedCouponMessageText.setText(cashbackResponse.getNonWalletCalculation().getCouponMessage());
                    if (cashbackResponse.getNonWalletCalculation().getCouponDescription() != null) {
                        appliedCouponDescriptionText.setVisibility(View.VISIBLE);
                        appliedCouponDescriptionText.setText(cashbackResponse.getNonWalletCalculation().getCouponDescription());
                    } else {
                        appliedCouponDescriptionText.setVisibility(View.GONE);
                    }
                }
            }
            else {
                couponMessageLayout.setVisibility(View.GONE);
            }
            final List<BusCouponOffer> offers= cashbackResponse.getOffers();
            // The collapsible offers list is built only when more than one offer exists. It is
            // cleared first, so repeated replies do not add duplicate rows.
            if (cashbackResponse.getOffers().size() > 1) {
                moreOffersLayout.setVisibility(View.VISIBLE);

                offersListLayout.removeAllViews();
                downPointerImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black));
                downPointerImageView.setColorFilter(context.getResources().getColor(R.color.blue_midtone));

                if (offers.size() > 0) {
                    offersCountText.setText(offers.size() + " offers");
                }

                for (int i = 0; i < offers.size(); i++) {
                    final View offerView = LayoutInflater.from(context).inflate(R.layout.offer_list, offersListLayout, false);
                    offersListLayout.addView(offerView);
                    TextView messageText = (TextView) offerView.findViewById(R.id.tvCouponMessage);
                    TextView descriptionText = (TextView) offerView.findViewById(R.id.tvDescription);
                    TextView couponText = (TextView) offerView.findViewById(R.id.tvCoupon);
                    messageText.setText(offers.get(i).getMessage());
                    if (offers.get(i).getMinAmount() > 0) {
                        descriptionText.setText("On transaction of INR " + offers.get(i).getMinAmount() + " or more");
                    } else {
                        descriptionText.setText("No minimum ticket value");
                    }
                    couponText.setText(offers.get(i).getCouponCode());

                    // The tag holds the offer, so the shared click handler can read its coupon id.
                    offerView.setTag(offers.get(i));


                    offerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressDialog();
                            BusCouponOffer couponOffer= (BusCouponOffer) v.getTag();
                            DeBug.showLog("coupon_id", ""+couponOffer.getCouponCode());
                            // Asks for a new calculation with the chosen coupon. The reply comes
                            // back through onRetrofitTaskComplete to this method.
                            requestCashbackCalculation(couponOffer.getCouponId());
                        }
                    });
                }
            }
            else {
                moreOffersLayout.setVisibility(View.GONE);
            }
        }
        else {
            // No coupon applied. On the first reply this shows every offer; on later replies it
            // reports why the chosen coupon was refused.
            if ((BusCouponResponse)response.body()!=null && ((BusCouponResponse)response.body()).getNonWalletCalculation()!=null){

                if (firstResponseFlag) {

                    if(((BusCouponResponse)response.body()).getOffers()!=null) {
                        showOffersList(((BusCouponResponse)response.body()).getOffers());
                    }
                }
                else {
                    // Uses the server's error text when present, and a fixed message otherwise.
                    if(((BusCouponResponse)response.body()).getNonWalletCalculation().getErrorMessage()!=null) {
                        Toast.makeText(context, ((BusCouponResponse) response.body()).getNonWalletCalculation().getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context, "Coupon can not be applied", Toast.LENGTH_SHORT).show();

                    }
                }
            }




        }
        // Cleared after the first reply whatever its content, so later replies follow the coupon
        // rules above.
        if (firstResponseFlag==true)
            firstResponseFlag=false;



    }

    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        // Any request failure hides the dialog and shows the generic error. The booking button
        // keeps the state it had.
        hideProgressDialog();
        error.printStackTrace();
        CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.str_retrofit_error));

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        // A network failure shows the no-network message instead of the generic error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        //Show No Network Error Message
        new NoNetworkErrorMessages(context).show();
    }

    /**
     * Fills the always-visible offer list shown when no coupon is applied. Rows are cleared first.
     * Tapping a row requests a new calculation with that offer's coupon id, just like the
     * collapsible list.
     */
    private void showOffersList( List<BusCouponOffer> offers){
        showAllCouponLayout.setVisibility(View.VISIBLE);

        showAllOffersLayout.setVisibility(View.VISIBLE);
        showAllOffersLayout.removeAllViews();

        for (int i = 0; i < offers.size(); i++) {
            final View offerView = LayoutInflater.from(context).inflate(R.layout.offer_list, showAllOffersLayout, false);
            showAllOffersLayout.addView(offerView);
            TextView messageText = (TextView) offerView.findViewById(R.id.tvCouponMessage);
            TextView descriptionText = (TextView) offerView.findViewById(R.id.tvDescription);
            TextView couponText = (TextView) offerView.findViewById(R.id.tvCoupon);
            messageText.setText(offers.get(i).getMessage());
            if (offers.get(i).getMinAmount() > 0) {
                descriptionText.setText("On transaction of INR " + offers.get(i).getMinAmount() + " or more");
            } else {
                descriptionText.setText("No minimum ticket value");
            }
            couponText.setText(offers.get(i).getCouponCode());

            offerView.setTag(offers.get(i));


            offerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog();
                    BusCouponOffer couponOffer= (BusCouponOffer) v.getTag();
                    DeBug.showLog("coupon_id", ""+couponOffer.getCouponCode());
                    requestCashbackCalculation(couponOffer.getCouponId());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A payment-success result from any child screen passes the same result to this screen's
        // caller and finishes.
        if (resultCode == CommonKeyUtility.PG_PAYMENT_SUCCESS) { // success of payment
            setResult(CommonKeyUtility.PG_PAYMENT_SUCCESS, new Intent());
            finish();
        }




        // Result of the miss-call verification started with request code 2. The boolean extra
        // "MESSAGE" tells success from failure.
        if (requestCode == 2) {
            if (data != null) {
                if (Boolean.valueOf(data.getExtras().getBoolean("MESSAGE", false))) {
                    Toast.makeText(context, getResources().getString(R.string.success_verfy), Toast.LENGTH_SHORT).show();
                    walletLayout.setVisibility(View.VISIBLE);
                    verifyMobileText.setVisibility(View.GONE);

                    walletProgressBar.setVisibility(View.GONE);
                    myWalletValueText.setVisibility(View.VISIBLE);

                    // After verification the wallet section reuses the stored calculation. A
                    // non-zero balance is shown and the box is checked, which fires
                    // onCheckedChanged. A zero balance or no stored reply shows "NA".
                    if(cashbackResponse!=null && cashbackResponse.getNonWalletCalculation()!=null && cashbackResponse.getNonWalletCalculation().getWalletBalance()!= 0){
                        myWalletValueText.setText(getResources().getString(R.string.rupee_sign)+" "+String.format("%.2f",1.0*cashbackResponse.getNonWalletCalculation().getWalletBalance()));
                        walletCheckBox.setChecked(true);
                    }
                    else {
                        myWalletValueText.setText("NA");
                    }






                } else {
                    // On failure the wallet section hides again and the verify link comes back.
                    Toast.makeText(context, "Verify Failed", Toast.LENGTH_SHORT).show();
                    walletLayout.setVisibility(View.GONE);
                    verifyMobileText.setVisibility(View.VISIBLE);

                }
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receivers registered in onCreate, and dismisses any dialog still showing
        // before the activity is destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(finishOnSuccessReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(finishOnFailReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Posts base fare, convenience fee, service tax and operator charge, each formatted to two
     * decimals from fareBreakdown, with the coupon id. 0 means no coupon. The reply comes back as
     * a BusCouponResponse to handleCashbackResponse.
     */
    public void requestCashbackCalculation(int couponId) {
            final BusCashbackRequest busCashbackRequest= new BusCashbackRequest();
            busCashbackRequest.setBaseFare(String.format("%.2f",fareBreakdown[1]));
            busCashbackRequest.setConvenienceCharge(String.format("%.2f",fareBreakdown[4]));
            busCashbackRequest.setServiceTax( String.format("%.2f",fareBreakdown[2]));
            busCashbackRequest.setOperatorServiceCharge(String.format("%.2f",fareBreakdown[3]));
            busCashbackRequest.setCouponId(couponId);


            String userId= SharedPreferenceManager.getSharedPrefrenceUserId(context);


        String finalString = new Gson().toJson(busCashbackRequest);

        DeBug.showLog("busCashBackData", finalString);


        // The stored user id is placed into the URL pattern with String.format.
        String url =String.format(ServerConfig.URL_TO_GET_BUS_CASHBACK_CALCULATION(),userId);
        DeBug.showLog("URL", url);




        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.BUS_CASHBACK_CALCULATION, url, getApplicationContext(), busCashbackRequest).sendRequest();
        DeBug.showLog("URL", "task");



        }

    /**
     * Pays the blocked trip from the wallet with a GET request. The reply comes back as
     * RyPaymentFromWalletEntities. Without a network it only shows a no-network alert, and the
     * progress dialog shown at booking is not hidden here.
     */
    private void payWithWallet(BusPassengerDetailsEntity responseEntity,BusCouponResponse cashbackResponse){
        if (CommonUtility.isNetworkAvailable(context)) {
            int coupon_status=0;
            if(walletCheckBox.isChecked()){
                // 1 when the variant matching the wallet box applied a coupon, 0 otherwise. It
                // picks between the coupon code and the text "null" in the URL.
                coupon_status=(cashbackResponse.getWalletCalculation().isCouponApplied())?1:0;
            }
            else { //not using wallet
                coupon_status=(cashbackResponse.getNonWalletCalculation().isCouponApplied())?1:0;

            }


            // URL arguments in order: trip id, coupon code or "null", wallet debit from the stored
            // wallet variant, the bus ecommerce ordinal, the wallet provider ordinal.
            String url = String.format(ServerConfig.URL_TO_MAKE_PAYMENT_THROUGH_WALLET_FOR_RETROFIT(),
                    responseEntity.getBusTripId(), ( coupon_status != 0 ? (walletCheckBox.isChecked()? cashbackResponse.getWalletCalculation().getCouponCode() :cashbackResponse.getNonWalletCalculation().getCouponCode()): "null"), this.cashbackResponse.getWalletCalculation().getWalletDebit(),  CommonKeyUtility.ECOMM_TYPE.BUS.ordinal(), CommonKeyUtility.PAYMENT_PROVIDER.RY_WALLET.ordinal());


        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.DO_PAYMENT_BY_WALLET, url, context).sendRequest();
    } else {
        CommonUtility.alertDialog(this, getResources().getString(R.string.Str_noNetwork_msg));
    }
    }

    /**
     * Redraws the discount, total and button text from the stored calculation when the wallet box
     * changes. It does nothing until a cashback reply has been stored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(cashbackResponse!=null) {
            if (isChecked) {
                if (cashbackResponse.getWalletCalculation().getDiscount() != null && Double.valueOf(cashbackResponse.getWalletCalculation().getDiscount()) != 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountChargesText.setText(getResources().getString(R.string.str_legends_dash) + " " + getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getWalletCalculation().getDiscount())));
                } else {
                    discountLayout.setVisibility(View.GONE);
                }

                // A missing payable amount falls back to totalFare.
                if (cashbackResponse.getWalletCalculation().getPayableAmount() != null)
                    totalAmountText.setText(getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getWalletCalculation().getPayableAmount())));
                else {
                    totalAmountText.setText(getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(totalFare)));
                }
                // A zero payable amount with the wallet means no payment screen is needed, so the
                // button shows the book label. The booking reply then goes straight to
                // payWithWallet.
                if (cashbackResponse.getWalletCalculation().getPayableAmount() != null && Double.valueOf(cashbackResponse.getWalletCalculation().getPayableAmount()) == 0) {
                    bookNowButton.setText(context.getResources().getString(R.string.str_book_bus));
                } else {
                    bookNowButton.setText(context.getResources().getString(R.string.proceed_to_payment));
                }

            } else if (!isChecked) {
                if (cashbackResponse.getNonWalletCalculation().getDiscount() != null && Double.valueOf(cashbackResponse.getNonWalletCalculation().getDiscount()) != 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountChargesText.setText(getResources().getString(R.string.str_legends_dash) + " " + getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getNonWalletCalculation().getDiscount())));
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                // Without the wallet a payment screen always follows, so the button always reads
                // "proceed to payment".
                bookNowButton.setText(context.getResources().getString(R.string.proceed_to_payment));

                if (cashbackResponse.getNonWalletCalculation().getPayableAmount() != null)
                    totalAmountText.setText(getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(cashbackResponse.getNonWalletCalculation().getPayableAmount())));
                else {
                    totalAmountText.setText(getResources().getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(totalFare)));
                }
            }
        }

    }




}
