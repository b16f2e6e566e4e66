/*
 * Shows refund and cancellation-charge figures for a PNR and lets the user switch a cancellation
 * alert on or off. onCreate reads the PNR number and boarding date from the intent, builds the
 * views, and sends a GET request through RetrofitRequestTask, with this activity as the listener.
 * A successful reply is stored in fareEntity and rendered by showFareDetails. Toggling the switch,
 * or tapping its row, sends a second request built from the same PNR and boarding date. A progress
 * dialog covers only the fare request.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.cfc.CancellationFareDetails;
import com.garmebex.in.retrofitentities.cfc.CancellationFareEntity;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.text.DecimalFormat;
import java.util.List;

import retrofit.Response;

public class CancellationFareCalculatorActivity<T> extends BaseActivity<T> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RetrofitTaskListener {


    /**
     * Body of the last successful fare response; it is only set in onRetrofitTaskComplete and only
     * read by showFareDetails.
     */
    private CancellationFareEntity fareEntity;
    /**
     * Replaced with a new dialog on each fetch, so hideProgressDialog only dismisses the most
     * recent one.
     */
    private ProgressDialog progressDialog;
    private TextView cancellationChargeView, totalFareView, refundAmountView, rulesView;
    private LinearLayout fareDetailsLayout;
    private RelativeLayout parentLayout, alertLayout;
    private Context context;
    private SwitchCompat alertSwitch;
    /**
     * Both come from intent extras and stay null when absent; setAlarm sends nothing unless both
     * are set.
     */
    private String pnrNo, boardingDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_fare_calculator);

        context = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (intent.hasExtra("PNR_NO")) {
                pnrNo = bundle.getString("PNR_NO");
            }
            if (intent.hasExtra("BOARDING_DATE")) {
                boardingDate = bundle.getString("BOARDING_DATE");
            }
        }
        // Views must exist before the fetch starts, because the response callback writes into
        // them.
        initViews();
        setupToolbar();
        fetchCancellationFare();
    }

    /**
     * Starts the fare request; the reply arrives in one of the three onRetrofitTask callbacks,
     * each of which dismisses the dialog. With no network the dialog is hidden at once and a
     * crouton is shown instead.
     */
    private void fetchCancellationFare() {
        showProgressDialog();
        if (CommonUtility.isNetworkAvailable(this)) {
            // Fills the server URL template with the PNR number.
            String url = String.format(ServerConfig.URL_FOR_CANCELLATION_FARE_DETAILS(),pnrNo);
            DeBug.showLog("URL",url);
            RetrofitRequestTask retrofitRequestTask = new RetrofitRequestTask(CancellationFareCalculatorActivity.this,
                    CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_CANCELLATION_FARE_DETAILS,url,getApplicationContext());
            retrofitRequestTask.sendRequest();
        } else {
            hideProgressDialog();
            CustomCrouton.make(this, "No Internet Connection", R.color.angry_red);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    /**
     * To initialize all views
     */
    public void initViews() {
        cancellationChargeView = (TextView) findViewById(R.id.tvCancellationCharge);
        totalFareView = (TextView) findViewById(R.id.tvTotalFare);
        refundAmountView = (TextView) findViewById(R.id.tvRefundAmount);
        rulesView = (TextView) findViewById(R.id.tvRules);
        rulesView.setOnClickListener(this);
        parentLayout = (RelativeLayout) findViewById(R.id.rellyt_ParentCancellationFare);
        // The fare panel stays hidden until showFareDetails finds at least one details entry.
        parentLayout.setVisibility(View.GONE);
        alertLayout = (RelativeLayout) findViewById(R.id.rellyt_CancellationAlert);
        alertLayout.setOnClickListener(this);
        fareDetailsLayout = (LinearLayout) findViewById(R.id.linlyt_CancellationFareDetails);
        alertSwitch = (SwitchCompat) findViewById(R.id.setAlert);
        alertSwitch.setOnCheckedChangeListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_cancellation_fare_from_pnr));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showProgressDialog() {
        // The dialog cannot be dismissed by back or outside touches, so it stays up until a
        // callback hides it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * To show cancellation fare and its details
     */
    private void showFareDetails() {
        // The first list entry drives the summary lines, and every entry, including the first,
        // also gets its own row below.
        List<CancellationFareDetails> cancellationFareDetailsList = fareEntity.getData();
        if (cancellationFareDetailsList != null && cancellationFareDetailsList.size() > 0) {
            parentLayout.setVisibility(View.VISIBLE);
            CancellationFareDetails cancellationFareDetails = cancellationFareDetailsList.get(0);
            // A default DecimalFormat drops a zero fraction and keeps up to three decimals with
            // grouping, so 240.0 prints as "240" and 1500.5 as "1,500.5" in an English locale.
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setDecimalSeparatorAlwaysShown(false);
            cancellationChargeView.setText(context.getResources().getString(R.string.rupee_sign) + decimalFormat.format(cancellationFareDetails.getCancellationCharge()) + " " +
                    context.getResources().getString(R.string.str_cancellation_charge));
            totalFareView.setText(context.getResources().getString(R.string.str_total_fare) + " " + context.getResources().getString(R.string.rupee_sign) + decimalFormat.format(fareEntity.getFare()));
            refundAmountView.setText(context.getResources().getString(R.string.rupee_sign) + decimalFormat.format(cancellationFareDetails.getTotalRefund()) + " Refund");
            // This setChecked call is not user input, so the isPressed guard in onCheckedChanged
            // keeps it from sending an alarm request.
            alertSwitch.setChecked(fareEntity.getAlertStatus());
            // Clears rows from any earlier render so they are not duplicated.
            fareDetailsLayout.removeAllViews();
            LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < cancellationFareDetailsList.size(); i++) {
                CancellationFareDetails fareDetails = cancellationFareDetailsList.get(i);
                View row = inflater1.inflate(R.layout.row_cancellation_fare_details, null);
                fareDetailsLayout.addView(row);
                TextView cancellationCharge = (TextView) row.findViewById(R.id.tvCancellationCharge);
                TextView totalRefund = (TextView) row.findViewById(R.id.tvTotalRefund);
                TextView uptoDate = (TextView) row.findViewById(R.id.tvUptoDateTime);
                TextView refundAmount = (TextView) row.findViewById(R.id.tvRefundAmount);
                TextView hrsMins = (TextView) row.findViewById(R.id.tvHoursBefore);
                // Rows with no positive refund hide the charge and refund labels and show the
                // no-refund text in the amount field.
                if (fareDetails.getTotalRefund() > 0) {
                    cancellationCharge.setText(context.getResources().getString(R.string.rupee_sign) + decimalFormat.format(fareDetails.getCancellationCharge()) + " " +
                            context.getResources().getString(R.string.str_cancellation_charge));
                    totalRefund.setText(context.getResources().getString(R.string.str_total_refund));
                    refundAmount.setText(context.getResources().getString(R.string.rupee_sign) + decimalFormat.format(fareDetails.getTotalRefund()));
                } else {
                    cancellationCharge.setVisibility(View.GONE);
                    totalRefund.setVisibility(View.GONE);
                    refundAmount.setText(context.getResources().getString(R.string.str_no_refund));
                }
                uptoDate.setText(fareDetails.getUptoDate());
                // Hours are shown when at least one hour remains; otherwise minutes are used. For
                // example, hoursBefore 0.5 falls to the minutes branch.
                if (fareDetails.getHoursBefore() >= 1) {
                    hrsMins.setText(decimalFormat.format(fareDetails.getHoursBefore()) + " " + context.getResources().getString(R.string.str_hrs_before));
                } else {
                    hrsMins.setText(decimalFormat.format(fareDetails.getMinutesBefore()) + " " + context.getResources().getString(R.string.str_mins_before));
                }
            }
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction caller) {
        hideProgressDialog();
        if (response != null && response.isSuccess()) {
            if (caller == CommonKeyUtility.CallerFunction.GET_CANCELLATION_FARE_DETAILS) {
                fareEntity = (CancellationFareEntity) response.body();
                if (fareEntity != null) {
                    if (fareEntity.getSuccess()) {
                        showFareDetails();
                    } else {
                        CommonUtility.alertDialogShow(this, getResources().getString(R.string.str_retrofit_error));
                    }
                } else {
                    CommonUtility.alertDialogShow(this, getResources().getString(R.string.str_retrofit_error));
                }
            }
        } else {
            CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {
        hideProgressDialog();
        CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable value, CommonKeyUtility.CallerFunction function) {
        // Same check as hideProgressDialog, written inline.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Skips the no-network dialog while the activity is finishing, so it is not shown over a
        // closing window.
        if (!isFinishing()) {
            NoNetworkErrorMessages error = new NoNetworkErrorMessages(this);
            error.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only on user-driven changes: either the switch itself or its row is pressed.
        // Programmatic setChecked calls, such as the one in showFareDetails, are ignored.
        if (buttonView.isPressed() || alertLayout.isPressed()) {
            if (isChecked) {
                setAlarm(true);
            } else {
                setAlarm(false);
            }
        }
    }

    /**
     * Sends the alert on/off request. The flag is formatted into the URL along with the PNR and
     * boarding date. If either value is null, nothing is sent and the switch keeps its new state.
     */
    private void setAlarm(boolean flag) {
        if ((pnrNo != null) && (boardingDate != null)) {
            if (CommonUtility.isNetworkAvailable(this)) {
                String url = String.format(ServerConfig.URL_FOR_SETTING_CANCELLATION_FARE_ALARM(), pnrNo,boardingDate,flag);
                DeBug.showLog("URL", url);
                RetrofitRequestTask retrofitRequestTask = new RetrofitRequestTask(CancellationFareCalculatorActivity.this,
                        CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                        CommonKeyUtility.CallerFunction.SETTING_CANCELLATION_FARE_ALARM, url,getApplicationContext());
                retrofitRequestTask.sendRequest();
            } else {
                // The listener is detached while the switch is put back to its previous state, so
                // the revert does not fire onCheckedChanged again. It is then reattached.
                alertSwitch.setOnCheckedChangeListener(null);
                alertSwitch.setChecked(!flag);
                alertSwitch.setOnCheckedChangeListener(this);
                CustomCrouton.make(this, "No Internet Connection", R.color.angry_red);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRules:
                // Opens the cancellation rules page in WebViewGeneric; the bundle keys are the
                // ones that screen reads for its toolbar, title and URL.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isToolBar", true);
                bundle.putString("title", context.getResources().getString(R.string.str_ticket_cancellation_rules));
                bundle.putString("URL", ServerConfig.WEBVIEW_URL_FOR_TICKET_CANCELLATION_RULES());
                bundle.putBoolean("isOldWebView", true);
                Intent intent = new Intent(context, WebViewGeneric.class);
                context.startActivity(intent.putExtras(bundle));
                break;
            case R.id.rellyt_CancellationAlert:
                // Flips the switch when the row is tapped. This fires onCheckedChanged, which
                // accepts the change because the row reports itself pressed, and so calls
                // setAlarm.
                alertSwitch.setChecked(alertSwitch.isChecked() ? false : true);
                break;
        }
    }

}
