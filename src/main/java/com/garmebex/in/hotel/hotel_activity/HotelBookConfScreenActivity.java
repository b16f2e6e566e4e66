/*
 * Fetches and shows the confirmation details of one hotel booking identified by an invoice id, and
 * offers a button to start cancelling it. onCreate keeps a placeholder layout up and shows a
 * loader, then sends a GET; the activity is the listener for that request. Only a successful reply
 * with a success flag swaps in the confirmation layout, binds its views and toolbar, and fills the
 * text fields. Every other reply leaves the placeholder in place, with an alert or, on request
 * failure, nothing. The cancel button forwards the Booking from the launching Intent to the
 * cancellation screen, marked as coming from the order history.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.hotel.hotel_entity.hotel_booking_history.Booking;
import com.garmebex.in.hotel.hotel_entity.hotel_confirmation.HotelConfirmBookingEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.BaseActivity;

import org.json.JSONObject;

import retrofit.Response;

public class HotelBookConfScreenActivity extends BaseActivity implements View.OnClickListener, RetrofitTaskListener<HotelConfirmBookingEntity>{

    Context context;
    Toolbar toolbar;
    /**
     * Read from the invoiceId extra; 0 when the extra is absent.
     */
    long invoiceId;
    TextView hotelNameText, addressText,
            guestsText, reservationText, roomTypeText,
            checkInText, checkOutText;
    HotelConfirmBookingEntity confirmation;
    LinearLayout cancelButton;
    CustomDialogForLoader loader;
    /**
     * Booking passed in by the caller; this screen doesn't read it and only forwards it to the
     * cancellation screen.
     */
    Booking booking;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This placeholder layout stays while the confirmation loads; the real layout is inflated
        // only on a successful reply.
        setContentView(R.layout.row_on_the_go);
        context = this;
        // readIntent must run first so that invoiceId is set before fetchConfirmation builds the
        // URL.
        readIntent();
        showLoader();
        fetchConfirmation();
    }

    public void showLoader(){
        loader = new CustomDialogForLoader(context);
        loader.show();
    }
    public void fetchConfirmation(){
        // The invoice id fills the URL format; for example, an Intent without the extra produces a
        // URL built with 0.
        String url= String.format(ServerConfig.URL_FOR_HOTEL_CONFIRMATION(),invoiceId);
        DeBug.showLog("URL", url + "invoice_id " + invoiceId);
        // Tagged HOTEL_CONFIRMATION, with this activity as listener.
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.HOTEL_CONFIRMATION, url, getApplicationContext()).sendRequest();
        DeBug.showLog("URL", "task");
    }

    /**
     * Call this only after the confirmation layout has been set: the ids are looked up in the
     * current content view, and setting the click listener needs cancelButton to be found there.
     */
    public void bindViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        checkInText = (TextView)findViewById(R.id.tvCheckInConf);
        checkOutText = (TextView)findViewById(R.id.tvCheckOutConf);
        roomTypeText = (TextView)findViewById(R.id.tvRoomTypeConf);
        reservationText = (TextView)findViewById(R.id.tvReservationConf);
        guestsText = (TextView) findViewById(R.id.tvNoOfGuests);
        addressText = (TextView) findViewById(R.id.tvHotelAddress2Conf);
        hotelNameText = (TextView) findViewById(R.id.tvHotelNameConf);
        cancelButton = (LinearLayout) findViewById(R.id.cancelHotel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Uses the toolbar that bindViews found, so it must run after bindViews; the title is set here
     * rather than taken from the toolbar.
     */
    public void setupToolbar(){
        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Hotel Confirmation");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void readIntent(){
        Intent intent = getIntent();
        invoiceId = intent.getLongExtra("invoiceId", 0L);
        booking = (Booking) intent.getSerializableExtra("CONFIRM_TICKET_ENTITY");
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start here is paired with stop in onStop; each start also logs a screen event
        // with an empty JSON payload.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
        EventTracker.logEvent(context, "hotel_confirmation_screen", new JSONObject());
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    public void onRetrofitTaskComplete(Response<HotelConfirmBookingEntity> result, Context mContext, CommonKeyUtility.CallerFunction callerFunction) {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        if (result.isSuccess()){
            // Both the HTTP result and the body's success flag must be true. A body with a false
            // flag gets a short alert, and a missing body gets the generic error string.
            if(result.body() != null && result.body().isSuccess()){
                // The layout swap comes before bindViews so that the lookups find the confirmation
                // views rather than the placeholder's.
                setContentView(R.layout.activity_hotel_booking_confirmation);
                bindViews();
                setupToolbar();
                confirmation = new HotelConfirmBookingEntity();
                // The newly created entity is replaced at once by the parsed body.
                confirmation = result.body();
                checkInText.setText(confirmation.getCheckin());
                checkOutText.setText(confirmation.getCheckout());
                roomTypeText.setText(confirmation.getRoomType());
                reservationText.setText(confirmation.getReservation());
                guestsText.setText(confirmation.getNoOfGuests());
                addressText.setText(confirmation.getCheckin());
                hotelNameText.setText(confirmation.getName());
            }else if(result.body() != null){
                CommonUtility.alertDialogShow(this, "Fail");
            }else{
                CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
            }
        }else{
            CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Only the loader closes; the placeholder layout stays and no message is shown.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // The base class's progressDialog and this screen's loader are both closed before the
        // no-network message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        new NoNetworkErrorMessages(context).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The calling screen is given as HOTEL_ORDER_HISTORY, so after a successful final
            // cancel the cancellation screen shows its cancellable alert instead of redirecting to
            // the orders screen.
            case R.id.cancelHotel:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Order History", "clicked", " Cancel Booking");
                Intent intent = new Intent(context, HotelBookingCalcellationActivity.class);
                // This is the Booking from this screen's own Intent; the cancellation screen reads
                // its invoice id as soon as it is created, so it must be non-null.
                intent.putExtra("CONFIRM_TICKET_ENTITY",booking);
                intent.putExtra("CALLING_SCREEN","HOTEL_ORDER_HISTORY");
                context.startActivity(intent);
                break;
        }
    }
}
