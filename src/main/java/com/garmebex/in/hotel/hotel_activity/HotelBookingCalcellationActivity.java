/*
 * Runs a two-step cancellation for a hotel Booking passed in the Intent. On create, if the network
 * is available, it shows a loader and sends an initiate request for the booking's invoice id. That
 * reply swaps in the cancellation layout, shows the server's message and makes the policy phrase
 * in the terms text clickable. Pressing the cancel button with the terms box checked sends the
 * final cancel request under a different caller tag, and onRetrofitTaskComplete tells the two
 * replies apart by that tag. After a successful final cancel, the calling screen decides whether a
 * dialog leads to the orders screen or a plain alert is shown.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.activities.MyOrdersActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.hotel.hotel_entity.cancellation.HotelCancellationEntity;
import com.garmebex.in.hotel.hotel_entity.hotel_booking_history.Booking;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.BaseActivity;

import retrofit.Response;

public class HotelBookingCalcellationActivity extends BaseActivity implements View.OnClickListener, RetrofitTaskListener<HotelCancellationEntity>{

    Context context;
    Toolbar toolbar;
    TextView cancelButton, confirmText, termsText;
    CheckBox termsCheckBox;
    CustomDialogForLoader loader;
    /**
     * Kept from the initiate reply so the policy link can list its cancellation policy later.
     */
    HotelCancellationEntity cancellationResponse;
    Booking booking;
    /**
     * readIntent overwrites this with the CALLING_SCREEN extra, which is null if the extra is
     * absent; it is compared only after a successful final cancel.
     */
    String callingScreen = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.row_on_the_go);
        context = this;
        readIntent();
        // Without a network, no request is sent and the placeholder layout remains.
        if(CommonUtility.isNetworkAvailable(context)){
            showLoader();
            initiateCancellation();
        }else{
            CommonUtility.alertDialogShow(this,getResources().getString(R.string.Str_noNetwork_msg));
        }
    }

    public void readIntent() {
        Intent intent = getIntent();
        booking = (Booking) intent.getSerializableExtra("CONFIRM_TICKET_ENTITY");
        callingScreen=intent.getStringExtra("CALLING_SCREEN");
    }

    public void showLoader(){
        loader = new CustomDialogForLoader(context);
        loader.show();
    }
    public void initiateCancellation(){
        // Both steps build their URL the same way: the first format argument is the action word
        // (initiate here, cancel in onClick) and the second is the invoice id, so booking must be
        // non-null.
        String url= String.format(ServerConfig.URL_FOR_HOTEL_CANCELLATION_INITIATE(),"initiate",booking.getInvoiceId());
        DeBug.showLog("URL", url);
        new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.INITIATE_HOTEL_CANCELLATION, url, getApplicationContext()).sendRequest();
        DeBug.showLog("URL", "task");
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    public void bindViews(){
        cancelButton = (TextView) findViewById(R.id.btnCancelBusTicket);
        cancelButton.setOnClickListener(this);
        confirmText = (TextView) findViewById(R.id.tvConfirmCancelBusTicket);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTnCOfCancellation);
        termsText = (TextView) findViewById(R.id.tvTnCOfCancellation);
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<HotelCancellationEntity> result, Context mContext, CommonKeyUtility.CallerFunction callerFunction) {
        // Every reply, for either step, re-inflates the cancellation layout and rebinds the views
        // and toolbar before the loader is dismissed, so the view fields always refer to the
        // current layout.
        setContentView(R.layout.cancel_bus_ticket);
        bindViews();
        setupToolbar();
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        if (result.isSuccess()) {
            // The caller tag chooses the branch: the initiate reply shows the terms, and the
            // cancel reply reports the outcome.
            if (callerFunction == CommonKeyUtility.CallerFunction.INITIATE_HOTEL_CANCELLATION) {
                if (result.body() != null && result.body().isSuccess()) {
                    cancellationResponse = new HotelCancellationEntity();
                    cancellationResponse = result.body();
                    confirmText.setText(cancellationResponse.getMessage());
                    // Called only after cancellationResponse has been set, so the policy link
                    // reads from this reply.
                    showCancelPolicy();
                } else if (result.body() != null) {
                    CommonUtility.alertDialogShow(this, result.body().getMessage());
                } else {
                    CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
                }
            } else if (callerFunction == CommonKeyUtility.CallerFunction.CANCEL_HOTEL_BOOKING) {
                if (result.body() != null && result.body().isSuccess()) {
                    // For example, HOTEL_ORDER_HISTORY from the confirmation screen fails this
                    // test and gets the cancellable alert; only HOTEL_BOOKING_CONFIRMATION leads
                    // to the orders redirect.
                    if (callingScreen.equalsIgnoreCase("HOTEL_BOOKING_CONFIRMATION"))
                        showConfirmationDialog(result.body().getMessage());
                     else
                        CommonUtility.alertDialogCancellableShow(this, result.body().getMessage(),false);
                } else if (result.body() != null) {
                    CommonUtility.alertDialog(this, result.body().getMessage());
                } else {
                    CommonUtility.alertDialog(this, getResources().getString(R.string.error_message));
                }
            }
        }else{
            // An unsuccessful response carries no parsed body
            CommonUtility.alertDialog(this, result.body() != null ? result.body().getErrorMessage() : getResources().getString(R.string.error_message));
        }
    }

    /**
     * The single Ok button dismisses the dialog, opens MyOrdersActivity with an empty
     * HOTEL_BOOKING extra, and finishes this screen so it leaves the back stack.
     */
    private void showConfirmationDialog(String message){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setMessage(message);
        dialog.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                Intent orderIntent=new Intent(context, MyOrdersActivity.class);
                orderIntent.putExtra("HOTEL_BOOKING","");
                startActivity(orderIntent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        // Unlike the other two screens, a request failure here also shows the generic error
        // message.
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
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
            case R.id.cbTnCOfCancellation:
                 if(termsCheckBox.isChecked())termsCheckBox.setChecked(false);
                else termsCheckBox.setChecked(true);
                break;
            case R.id.btnCancelBusTicket:
                // The final request is sent only while the terms box is checked; otherwise a toast
                // asks for acceptance and nothing is sent.
                if(termsCheckBox.isChecked()){
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Hotel Cancellation", "clicked", " cancel ");
                    // A new loader replaces the field, and the completion callback dismisses this
                    // one.
                    showLoader();
                    // Same URL pattern as the initiate step, with cancel as the action and the
                    // same invoice id.
                    String url= String.format(ServerConfig.URL_FOR_HOTEL_FINAL_CANCELLATION(),"cancel",booking.getInvoiceId());
                    DeBug.showLog("URL", url + "stationCode ");
                    new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.CANCEL_HOTEL_BOOKING, url, getApplicationContext()).sendRequest();
                    DeBug.showLog("URL", "task");
                }else{
                    Toast.makeText(context,"Please accept Terms & Conditions", Toast.LENGTH_SHORT).show();
                }
        }
    }

    private void showCancelPolicy(){
        String completeString = context.getResources().getString(R.string.str_agree_cancel_policy_hotel);
        SpannableString spannableString = new SpannableString(completeString);
        ClickableSpan clickableSpan = new ClickableSpan(){
            @Override
            public void onClick(View textView) {
                // The policy dialog appears only when the initiate reply had a non-empty policy
                // list; otherwise the click does nothing.
                if(cancellationResponse != null && cancellationResponse.getCancellationPolicy() != null && cancellationResponse.getCancellationPolicy().size() > 0) {
                    String cancelDetail = "";
                    // Each entry is followed by a blank line, so entries A and B become A, a blank
                    // line, B, and a blank line.
                    for (int i = 0; i < cancellationResponse.getCancellationPolicy().size(); i++)
                        cancelDetail = cancelDetail + cancellationResponse.getCancellationPolicy().get(i) + "\n\n";
                    CommonUtility.alertDialogTitle((Activity) context, cancelDetail, "Cancellation Policy");
                }
            }
        };
        String substring = context.getResources().getString(R.string.str_bus_cancel_policy);
        // The policy phrase must occur inside the full sentence string; otherwise indexOf gives -1
        // and setSpan rejects the range.
        int startIndexOfLink = completeString.indexOf(substring);
        spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + substring.length(), 33);
        // The same range gets a colour span so the link stands out from the rest of the sentence.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_midtone)), startIndexOfLink, startIndexOfLink + substring.length(), 0);
        termsText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
