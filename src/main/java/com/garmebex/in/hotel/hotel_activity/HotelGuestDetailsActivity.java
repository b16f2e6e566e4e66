/*
 * Collects guest name, email and phone for one chosen hotel room, sends a provisional booking to
 * the server and, if the room is still available, opens PaymentActivity. onCreate reads the
 * check-in, hotel and room extras first, then binds views, pre-fills the form and sets up the
 * price and policy text, which reads the room extra. The Continue tap validates the form, saves
 * the entity to shared preferences and shows a loader, then posts it through RetrofitRequestTask.
 * Each callback closes that loader. A local broadcast named "hotelBookFlowCompleteReciever"
 * finishes this screen; it is registered in onCreate and unregistered in onDestroy.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.response.HotelBookingResponse;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.HotelItemDetailEntity;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.ProvisionalHotelBookingEntity;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.RoomSubType;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import in.garmebex.rylocation.preferences.LocationPreferences;

import org.json.JSONObject;

import retrofit.Response;

/**
 * Listens both for view taps and for the result of the provisional-booking request; the three
 * entity fields come from the launching Intent and are read again when the booking is built.
 */
public class HotelGuestDetailsActivity extends BaseActivity implements View.OnClickListener,RetrofitTaskListener<HotelBookingResponse> {
    Context context;
    EditText firstName, lastName, email, phoneNumber;
    TextView continueButton, infoIndicator,roomRateReview;
    CheckBox termsCheckBox;
    CheckInOutDetailsEntity checkInOutDetails;
    HotelItemDetailEntity hotelItemDetail;
    RoomSubType roomSubType;
    Toolbar toolbar;
    CustomDialogForLoader loaderDialog;
    LinearLayout termsLayout;
    /**
     * Copied from checkInOutDetails in readIntentExtras and sent as the booking's start and end
     * dates.
     */
    private String startDate = "", endDate = "";
    /**
     * Request code for the account picker; onActivityResult has a parameter with the same name, so
     * it compares against this.requestCode.
     */
    int requestCode = 1;
    private TextView termsText;

    /**
     * Order matters: readIntentExtras must fill roomSubType before setupPriceAndPolicy reads it,
     * and findViews must bind the EditTexts before the pre-fill below writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_guest_details);
        context = this;
        readIntentExtras();
        findViews();
        setupToolbar();
        LocalBroadcastManager.getInstance(this).registerReceiver(bookingCompleteReceiver,
                new IntentFilter("hotelBookFlowCompleteReciever"));

        // A previously saved entity wins field by field when its value is non-empty; otherwise
        // name, email and phone fall back to the profile name, the stored account email and the
        // "PhoneNumber" preference. Last name comes only from the saved entity.
        if (SharedPreferenceManager.getPassengerDetailForHotel(context) != null) {
            ProvisionalHotelBookingEntity provisionalHotelBookingEntity = SharedPreferenceManager.getPassengerDetailForHotel(context);
            if (provisionalHotelBookingEntity.getFirst_name() != null
                    && !provisionalHotelBookingEntity.getFirst_name().equalsIgnoreCase(""))
                firstName.setText(provisionalHotelBookingEntity.getFirst_name());
            else if (CommonUtility.userProfileInfo(this) != null)
                firstName.setText(CommonUtility.userProfileInfo(this));
            lastName.setText(provisionalHotelBookingEntity.getLast_name());
            if (provisionalHotelBookingEntity.getEmail() != null && !provisionalHotelBookingEntity.getEmail().equalsIgnoreCase("")) {
                email.setText(provisionalHotelBookingEntity.getEmail());
            } else if (!new LocationPreferences(HotelGuestDetailsActivity.this).getString("userEmail").contains("garmebex.user")) {
                email.setText("" + new LocationPreferences(HotelGuestDetailsActivity.this).getString("userEmail"));
                email.setEnabled(false);
            }
            if (provisionalHotelBookingEntity.getNumber() != null && !provisionalHotelBookingEntity.getNumber().equalsIgnoreCase(""))
                phoneNumber.setText(provisionalHotelBookingEntity.getNumber());
            else if (PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", "") != null)
                phoneNumber.setText(PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", ""));
        } else {
            if (!new LocationPreferences(HotelGuestDetailsActivity.this).getString("userEmail").contains("garmebex.user")) {
                email.setText("" + new LocationPreferences(HotelGuestDetailsActivity.this).getString("userEmail"));
                email.setEnabled(false);
            }

            if (CommonUtility.userProfileInfo(this) != null)
                firstName.setText(CommonUtility.userProfileInfo(this));
            if (PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", "") != null)
                phoneNumber.setText(PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", ""));
        }

        setupPriceAndPolicy();
    }


    /**
     * Does nothing if the layout has no toolbar; the up arrow acts like the back key.
     */
    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Enter Traveler Details");


            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Records the analytics start and a screen event every time the screen becomes visible, not
     * just on first creation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        EventTracker.trackEvent(context, "hotel_guest_details_screen", new JSONObject());
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);

    }

    /**
     * Pairs with the registration in onCreate so the receiver does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookingCompleteReceiver);
        super.onDestroy();
    }

    /**
     * Binds every view and attaches listeners; it must run before any method that touches these
     * fields.
     */
    public void findViews() {
        firstName = findViewById(R.id.etFirstName);
        toolbar = findViewById(R.id.toolbar);
        infoIndicator = findViewById(R.id.tvInfoIndicator);
        CommonUtility.setColorFilterOnTextviewDrawable(context, infoIndicator, R.color.secondary_text, false, 0);
        roomRateReview = findViewById(R.id.tvRoomRateReviewBooking);
        lastName = findViewById(R.id.etLastName);
        email = findViewById(R.id.etEmailHotelGuest);
        phoneNumber = findViewById(R.id.etPhoneNoHotelGuest);
        continueButton = findViewById(R.id.tvContinueFromHotelGuestDetail);
        termsCheckBox = findViewById(R.id.chTermCondition);
        termsLayout = findViewById(R.id.llTermsCondition);
        termsText = findViewById(R.id.tvTermsCondition);
        continueButton.setOnClickListener(this);
        email.setOnClickListener(this);
        termsText.setOnClickListener(this);
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                termsCheckBox.setChecked(isChecked);
            }
        });
    }

    /**
     * Shows the room total with two decimals, e.g. a total of 4500.5 prints as the rupee sign, a
     * space and "4500.50", then makes part of the agreement text a link.
     */
    private void setupPriceAndPolicy() {
        roomRateReview.setText(""+context.getResources().getString(R.string.rupee_sign) + " "+ String.format("%.2f", roomSubType.getTotalAmtAlldaysWtTax()));
        String textToShow = context.getResources().getString(R.string.str_agree_cancel_policy_hotel);
        SpannableString spannableString = new SpannableString(textToShow);
        ClickableSpan clickableSpanNotAddCx = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link's tap doesn't also toggle the terms box through the text's own listener.
                widget.cancelPendingInputEvents();
                // With no cancellation descriptions the link does nothing.
                if (roomSubType.getCancellationDesc() != null && roomSubType.getCancellationDesc().size() > 0) {
                    String cancelPolicyText = "";
                    // Each entry is followed by a blank line, e.g. ["Free till 24h", "No refund
                    // after"] becomes "Free till 24h\n\nNo refund after\n\n".
                    for (int i = 0; i < roomSubType.getCancellationDesc().size(); i++) {
                        cancelPolicyText += roomSubType.getCancellationDesc().get(i) + "\n\n";
                    }

                    CommonUtility.alertDialogTitle((Activity) context, cancelPolicyText, "Cancellation Policy");

                }
            }
        };
        // The link text must appear inside the agreement string; if it does not, indexOf gives -1
        // and setSpan rejects the range.
        String clickableTextStr = context.getResources().getString(R.string.str_bus_cancel_policy);
        int startIndex = textToShow.indexOf(clickableTextStr);
        int endIndex = startIndex + clickableTextStr.length();
        spannableString.setSpan(clickableSpanNotAddCx, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_midtone)), startIndex, endIndex, 0);
        termsText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The check-in extra is required; if it is missing, getStartDate is called on null. The hotel
     * and room extras are cast without a check.
     */
    public void readIntentExtras() {
        Intent hotelExtrasAndDates = getIntent();
        checkInOutDetails = (CheckInOutDetailsEntity) hotelExtrasAndDates.getSerializableExtra("checkInOutDetailsEntity");
        startDate = checkInOutDetails.getStartDate();
        endDate = checkInOutDetails.getEndDate();

        hotelItemDetail = (HotelItemDetailEntity) hotelExtrasAndDates.getSerializableExtra("hotelItemDetailEntity");

        roomSubType = (RoomSubType) hotelExtrasAndDates.getSerializableExtra("hotelEntitySelectRoomType");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the account-picker request is handled; a cancelled pick leaves the field as it was.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                email.setText(data.getStringExtra("authAccount"));

                email.setEnabled(false);
                // A non-empty pick is also stored in the application object and
                // LocationPreferences, so the next onCreate pre-fills and locks the email.
                if (!data.getStringExtra("authAccount").equalsIgnoreCase("")) {
                    ((MainApplication) getApplicationContext().getApplicationContext()).setUserEmail(data.getStringExtra("authAccount"));
                    new LocationPreferences(HotelGuestDetailsActivity.this).putString("userEmail", data.getStringExtra("authAccount"));
                }

            }

        }
    }

    /**
     * Fired when a later step of the hotel flow completes, so this screen leaves the back stack.
     */
    BroadcastReceiver bookingCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.etEmailHotelGuest:
                email.requestFocus();
                try {
                    // The picker lists only "com.google" accounts; if no activity can handle it,
                    // the exception is logged and the field stays editable.
                    Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                    startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // A tap on the text flips the checkbox; the link span cancels its pending input so a
            // policy tap does not also flip it.
            case R.id.tvTermsCondition:
            case R.id.llTermsCondition:
                if (termsCheckBox.isChecked()) {
                    termsCheckBox.setChecked(false);
                } else {
                    termsCheckBox.setChecked(true);
                }
                break;
            case R.id.tvContinueFromHotelGuestDetail:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Guest Details", "clicked", " Continue ");
                EventTracker.trackEvent(context, "hotel_guest_details_continue_clicked", new JSONObject());
                // Checks run in this order: network, all four fields filled with the phone exactly
                // 10 characters, email format, then terms accepted and a room present. Each
                // failure shows its own message and nothing is sent.
                if (CommonUtility.isNetworkAvailable(context)) {
                    DeBug.showLog("GUEST", "nm " + firstName.getText().toString().length() + " e " + email.getText().toString().length() + " n" + phoneNumber.getText().toString().length());
                    if (firstName.getText().toString().length() > 0 && lastName.getText().toString().length() > 0 && email.getText().toString().length() > 0 && phoneNumber.getText().toString().length() == 10) {

                        // Only the trimmed copy is validated; the untrimmed text is what gets
                        // saved and sent.
                        if (CommonUtility.isValidEmailId(email.getText().toString().trim())) {
                            // A missing room shows the same terms message, which stops the null
                            // dereferences below.
                            if (!(termsCheckBox.isChecked()) || roomSubType == null) {
                                Toast.makeText(context, "Please accept Terms & Conditions", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Numbers are turned into strings with "" +, so a null wrapper becomes
                            // the text "null"; only AddAmt is guarded, with 0.0 used when it is
                            // null.
                            ProvisionalHotelBookingEntity provisionalHotelBookingEntity = new ProvisionalHotelBookingEntity();
                            provisionalHotelBookingEntity.setUser_id(SharedPreferenceManager.getSharedPrefrenceUserId(context));
                            provisionalHotelBookingEntity.setRate_plan_code("" + roomSubType.getRatePlanCode());

                            provisionalHotelBookingEntity.setRoom_type_code("" + roomSubType.getRoomCode());
                            provisionalHotelBookingEntity.setEnd_date("" + endDate);
                            provisionalHotelBookingEntity.setStart_date("" + startDate);
                            provisionalHotelBookingEntity.setTotal_price("" +roomSubType.getTotalPrice());
                            provisionalHotelBookingEntity.setTotal_taxes("" + roomSubType.getTaxes());
                            provisionalHotelBookingEntity.setHotel_code("" + hotelItemDetail.getHotelInfo().getHotelCode());
                            provisionalHotelBookingEntity.setFirst_name(firstName.getText().toString());
                            provisionalHotelBookingEntity.setLast_name(lastName.getText().toString());
                            provisionalHotelBookingEntity.setEmail(email.getText().toString());
                            provisionalHotelBookingEntity.setNumber(phoneNumber.getText().toString());
                            provisionalHotelBookingEntity.setAddAmt((roomSubType.getAddAmt() == null ? 0.0 : roomSubType.getAddAmt().doubleValue()) + "");
                            provisionalHotelBookingEntity.setBasePrice("" + roomSubType.getBasePrice());
                            provisionalHotelBookingEntity.setTaxForDay("" + roomSubType.getTaxForDay());
                            provisionalHotelBookingEntity.setTotalAmtAlldaysWtTax("" + roomSubType.getTotalAmtAlldaysWtTax());
                            provisionalHotelBookingEntity.setDiscount("" + roomSubType.getDiscount());
                            provisionalHotelBookingEntity.setRate_plan_name(roomSubType.getRatePlanName());
                            provisionalHotelBookingEntity.setCancelation_message(roomSubType.getCancellationDesc());
                            provisionalHotelBookingEntity.setSrc(checkInOutDetails.getSrc());
                            provisionalHotelBookingEntity.setDays(roomSubType.getDays()+"");
                            provisionalHotelBookingEntity.setRoomsOcpus(checkInOutDetails.getRoomsOcpu());

                            // Saved before sending, so the form is pre-filled on a later visit
                            // even if the request fails.
                            SharedPreferenceManager.savePassengerDetailForHotel(context, provisionalHotelBookingEntity);
                            // The loader is closed in each of the three Retrofit callbacks.
                            loaderDialog = new CustomDialogForLoader(context);
                            loaderDialog.show();
                            submitProvisionalBooking(provisionalHotelBookingEntity);

                        } else {
                            CommonUtility.alertDialog(this, "Please enter vaild email.");
                        }
                    } else {
                        CommonUtility.alertDialog(this, "Please enter Guest details.");
                    }
                } else {
                    CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
                }

                break;
        }

    }

    /**
     * Runs asynchronously as a POST and reports back to this activity through the
     * RetrofitTaskListener methods below.
     */
    public void submitProvisionalBooking(ProvisionalHotelBookingEntity provisionalHotelBookingEntity) {
        new RetrofitRequestTask<>(HotelGuestDetailsActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.PROVISIONAL_HOTEL_BOOKING, ServerConfig.URL_FOR_SENDIND_HOTEL_BOOKING_DETAIL(), this.getApplicationContext(), provisionalHotelBookingEntity).execute();
        DeBug.showLog("URL", "task");
    }

    @Override
    public void onRetrofitTaskComplete(Response<HotelBookingResponse> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        // Payment opens only when the HTTP call succeeded and the server reports the booking as
        // available; in any other case the loader is closed and the user stays on the form with no
        // message.
        if (response.isSuccess() && response.body().isBookingAvailable()) {
            DeBug.showLog("booking ",  response.body().getInvoiceId()+ response.body().getBookingMessage() + "\n" + response.body().getBookingStatus());
            HotelBookingResponse hotelBookingResponse = response.body();

            Intent paymentOptionIntent = new Intent(context, PaymentActivity.class);
            Bundle paymentOptionsBundleStep1 = new Bundle();
            paymentOptionsBundleStep1.putLong("invoice_id", hotelBookingResponse.getInvoiceId());
            paymentOptionsBundleStep1.putSerializable("payment_options", hotelBookingResponse.getPaymentOptions());
            paymentOptionsBundleStep1.putInt("payment_options_ordinal", hotelBookingResponse.getPaymentOptionsOrdinal());
            // The amount passed to payment is the room's all-days total with tax taken from the
            // Intent extra, not a value from the server; the adjusted amount is always "0.0".
            paymentOptionsBundleStep1.putString("total_amt", "" + roomSubType.getTotalAmtAlldaysWtTax());
            paymentOptionsBundleStep1.putString("adjusted_amount", 0.0 + "");
            CustomerDetails customerDetails = new CustomerDetails();

            // Only the phone number is carried in the customer details.
            customerDetails.setPassengerPhNum(phoneNumber.getText().toString());
            paymentOptionsBundleStep1.putSerializable("customerDetails", customerDetails);
            // PaymentActivity receives the hotel type as an enum ordinal, so it depends on the
            // ECOMM_TYPE order.
            paymentOptionsBundleStep1.putInt("ecommType", CommonKeyUtility.ECOMM_TYPE.HOTEL.ordinal());
            paymentOptionIntent.putExtras(paymentOptionsBundleStep1);
            startActivity(paymentOptionIntent);
        }
    }

    /**
     * Any non-network failure shows a generic toast and leaves the form filled for a retry.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        Toast.makeText(context, "Fail", Toast.LENGTH_LONG).show();


    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        // Also closes progressDialog, which this class inherits and never shows itself, then shows
        // the shared no-network message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        new NoNetworkErrorMessages(context).show();
    }

}
