/*
 * Reviews a short stay and books it. onCreate reads the search entity, hotel and room from the
 * intent, then fills the screen and fixes the price once in the price field. Continue checks the
 * guest fields, builds a provisional booking, saves it, shows a loader and posts it; exactly one
 * of the three network callbacks then hides the loader and either opens payment or shows an alert.
 * The shared CouponState decides both which price is shown and whether the coupon code is posted.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.hotel.helper.CouponState;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.ProvisionalHotelBookingEntity;
import com.garmebex.in.hotel.hotel_entity.response.HotelBookingResponse;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.Room;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.ShortStayDetails;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;

import java.util.Date;

import retrofit.Response;

/**
 * The guest review of a short stay: the hotel, the day, check-in time and hours, the room and its price (with the
 * coupon applied on the details screen), and the guest's name, email and phone. Continue holds the room
 * (provisional booking, as for a full-day stay) and opens payment for its invoice.
 */
public class ActivityShortStayGuestReview extends BaseActivity implements View.OnClickListener, RetrofitTaskListener<HotelBookingResponse> {

    private Context context;
    private CheckInOutDetailsEntity checkInOutDetails;
    private ShortStayDetails shortStayDetails;
    private Room room;
    private EditText firstName, lastName, email, phoneNumber;
    private CustomDialogForLoader loader;
    /**
     * Fixed once in showStay and reused as the booking total and the payment total, so both match
     * the amount shown.
     */
    private double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_stay_guest_review);
        context = this;
        // Must run before showStay, which reads the search, hotel and room it sets.
        readIntentExtras();
        setupToolbar();
        showStay();
        findViewById(R.id.tvContinueShortStayBooking).setOnClickListener(this);
    }

    /**
     * The room comes as the chosen Room (room screen) or as its index in the hotel's rooms (details screen).
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        checkInOutDetails = (CheckInOutDetailsEntity) extras.getSerializable("checkInOutDetailsEntity");
        shortStayDetails = (ShortStayDetails) extras.getSerializable("room_detail");
        Object chosen = extras.get("room_type_detail");
        // An Integer extra of 2 picks the hotel's third room; any other non-Room type fails the
        // cast.
        room = chosen instanceof Room ? (Room) chosen : shortStayDetails.getHotelDetails().getRooms().get((Integer) chosen);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.str_guest_details));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showStay() {
        // The start date must be in yyyy-MM-dd form; it is shown as day and short month.
        Date day = DateUtils.parseDate("yyyy-MM-dd", checkInOutDetails.getStartDate());
        ((TextView) findViewById(R.id.tvShortStayHotelName)).setText(shortStayDetails.getHotelDetails().getHotelName());
        ((TextView) findViewById(R.id.tvShortStayStay)).setText(DateUtils.formatDate("dd MMM", day) + ", "
                + DateUtils.formatTime(checkInOutDetails.getCheckInTime()) + ", " + checkInOutDetails.getDuration() + " Hours");
        ((TextView) findViewById(R.id.tvShortStayRoom)).setText(room.getRoomName());
        // Coupon price only when a coupon is applied and the room has one, then the discounted
        // price, then the base price.
        if (CouponState.getInstance().isCouponApplied() && room.getDiscountedPriceWithCoupon() != null) {
            price = room.getDiscountedPriceWithCoupon();
        } else if (room.getPriceAfterDiscount() != null) {
            price = room.getPriceAfterDiscount();
        } else {
            price = room.getBasePrice();
        }
        ((TextView) findViewById(R.id.tvShortStayTotal)).setText(getString(R.string.rupee_sign) + " " + CommonUtils.formatAmount(price));
        firstName = (EditText) findViewById(R.id.etFirstName);
        lastName = (EditText) findViewById(R.id.etLastName);
        email = (EditText) findViewById(R.id.etEmailHotelGuest);
        phoneNumber = (EditText) findViewById(R.id.etPhoneNoHotelGuest);
    }

    @Override
    public void onClick(View v) {
        // Names are checked for blank after trimming; the phone must be exactly 10 characters,
        // untrimmed.
        if (firstName.getText().toString().trim().isEmpty() || lastName.getText().toString().trim().isEmpty()
                || phoneNumber.getText().toString().length() != 10) {
            CommonUtility.alertDialog(this, "Please enter Guest details.");
            return;
        }
        if (!CommonUtility.isValidEmailId(email.getText().toString().trim())) {
            CommonUtility.alertDialog(this, "Please enter vaild email.");
            return;
        }
        ProvisionalHotelBookingEntity booking = new ProvisionalHotelBookingEntity();
        booking.setUser_id(SharedPreferenceManager.getSharedPrefrenceUserId(context));
        booking.setSrc("SHORT_STAY");
        // The hotel's id is posted as both its code and its id, as text.
        booking.setHotel_code(shortStayDetails.getHotelDetails().getId() + "");
        booking.setHotel_id(shortStayDetails.getHotelDetails().getId() + "");
        booking.setHotel_name(shortStayDetails.getHotelDetails().getHotelName());
        booking.setCity_name(checkInOutDetails.getCity());
        booking.setRoom_type_code(room.getRoomCode());
        booking.setStart_date(checkInOutDetails.getStartDate());
        booking.setCheckInTIme(checkInOutDetails.getCheckInTime());
        booking.setDuration(checkInOutDetails.getDuration());
        booking.setRoomsOcpus(checkInOutDetails.getRoomsOcpu());
        booking.setFirst_name(firstName.getText().toString());
        booking.setLast_name(lastName.getText().toString());
        booking.setEmail(email.getText().toString().trim());
        booking.setNumber(phoneNumber.getText().toString());
        // String concatenation writes the total as, e.g., "1499.0".
        booking.setTotalAmtAlldaysWtTax("" + price);
        if (CouponState.getInstance().isCouponApplied()) {
            // The code comes from the search entity, while CouponState only decides whether it is
            // sent.
            booking.setCouponCode(checkInOutDetails.getCouponCode());
        }
        // Saved before the request, so it is stored whatever the outcome.
        SharedPreferenceManager.savePassengerDetailForHotel(context, booking);
        loader = new CustomDialogForLoader(context);
        loader.show();
        // The outcome arrives in onRetrofitTaskComplete or one of the two failure callbacks, and
        // each of them hides the loader.
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.PROVISIONAL_HOTEL_BOOKING,
                ServerConfig.URL_FOR_SENDIND_HOTEL_BOOKING_DETAIL(), getApplicationContext(), booking).execute();
    }

    private void hideLoader() {
        // Guards against a loader never created or already closed.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<HotelBookingResponse> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoader();
        // Only a successful answer that says the room is available opens payment; a successful
        // answer without it shows the server's message, and anything else shows a generic error.
        if (response.isSuccess() && response.body() != null && response.body().isBookingAvailable()) {
            HotelBookingResponse booked = response.body();
            Bundle payment = new Bundle();
            payment.putLong("invoice_id", booked.getInvoiceId());
            payment.putSerializable("payment_options", booked.getPaymentOptions());
            payment.putInt("payment_options_ordinal", booked.getPaymentOptionsOrdinal());
            // The same price as shown and booked, with nothing adjusted.
            payment.putString("total_amt", "" + price);
            payment.putString("adjusted_amount", 0.0 + "");
            CustomerDetails customerDetails = new CustomerDetails();
            customerDetails.setPassengerPhNum(phoneNumber.getText().toString());
            payment.putSerializable("customerDetails", customerDetails);
            // Payment receives the hotel commerce type as its enum ordinal.
            payment.putInt("ecommType", CommonKeyUtility.ECOMM_TYPE.HOTEL.ordinal());
            startActivity(new Intent(context, PaymentActivity.class).putExtras(payment));
        } else if (response.isSuccess() && response.body() != null) {
            CommonUtility.alertDialog(this, "" + response.body().getBookingMessage());
        } else {
            CommonUtility.alertDialog(this, getString(R.string.error_message));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoader();
        // Shows the generic error because the request itself failed.
        CommonUtility.alertDialog(this, getString(R.string.error_message));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        hideLoader();
        // Shows the no-network message instead of the generic error.
        CommonUtility.alertDialog(this, getString(R.string.Str_noNetwork_msg));
    }
}
