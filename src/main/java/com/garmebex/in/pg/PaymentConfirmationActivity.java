/*
 * Shows the outcome of an order after payment and, for orders that were not paid successfully,
 * confirms them as cash on delivery. The invoice, remaining amount, coupon, e-commerce type and
 * success flag come from the launching intent. Each onResume sends the COD confirmation GET until
 * the server confirms it, and isCODProcessed records that across recreation. A confirmed order is
 * removed from the local database, a wallet refresh is started, an analytics event is logged and
 * the UI switches to the order-history prompt. One button serves both as "verify number" and as
 * "go to order history", chosen by its current label.
 */
package com.garmebex.in.pg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.sdk.classes.Amount;
import com.garmebex.in.activities.MissCallVerifyActivity;
import com.garmebex.in.activities.MyOrdersActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.OrderConfirmationEntity;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IntentServiceTOUpdateWalletBalance;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * Implementing RetrofitTaskListener lets the COD request report back through
 * onRetrofitTaskComplete, onRetrofitTaskFailure or onRetrofitTaskNetworkFailure.
 */
public class PaymentConfirmationActivity extends BaseActivity  implements RetrofitTaskListener {

    private TextView tvInvoiceId,tvVerify,tvDescription,tvCOD;
    Button btnVerify;
    Context context;
    private Amount amount;
    private long invoiceId;
    private CommonKeyUtility.ECOMM_TYPE ecommType;
    private boolean isCouponApplied;
    private String appliedCoupon;
    private boolean isNumberVerified=false;
    private boolean isOrderSuccessful=false;
    /**
     * Becomes true only when the server confirms the COD order. It is saved in onSaveInstanceState
     * and restored in onCreate, so a recreated activity does not request confirmation again.
     */
    private boolean isCODProcessed=false;
    private ProgressDialog pdialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before onResume runs, because onResume decides from this flag whether to
            // send the COD request.
            isCODProcessed = savedInstanceState.getBoolean("isCODProcessed", false);
        }
        setContentView(R.layout.activity_payment_confirmation);
        context=this;
        initViews();
        initToolbar();
        getExtras();

        {
            // Sent every time onCreate runs, including after the activity is recreated.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("foodFlowCompleteReciever"));
        }
        // For example, invoiceId 1234 is shown as "RY 1234".
        tvInvoiceId.setText(String.format(Locale.getDefault(), "RY %d", invoiceId));

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the button's visible label. The case literals must equal the text
                // of the verify_now and proceed_to_order_history strings, or a click does nothing.
                switch (btnVerify.getText().toString()) {
                    //CASE FOR MISSED CALL VERIFICATION
                    case "VERIFY NOW":
                        Intent intent = new Intent(context, MissCallVerifyActivity.class);
                        // The verification result comes back through onActivityResult as a
                        // "MESSAGE" extra.
                        startActivityForResult(intent, CommonKeyUtility.MISSCALL_VERIFY);
                        break;
                    //CASE FOR VIEW ORDER HISTORY
                    case "PROCEED TO ORDER HISTORY": {
                        Intent orderHistory = new Intent(context, MyOrdersActivity.class);
                        startActivity(orderHistory);
                        // Finishing here keeps Back on the order-history screen from returning to
                        // this confirmation screen.
                        finish();
                    }
                }

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isCODProcessed", isCODProcessed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a number verified elsewhere is picked up. A missing or empty
        // "PhoneNumber" counts as unverified.
        String phoneNumber=PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneNumber", null);
        isNumberVerified=phoneNumber!=null && !phoneNumber.equals("");
        // A successfully paid order never triggers COD. Otherwise the COD request is retried on
        // each resume until a confirmation sets isCODProcessed.
        if(!isOrderSuccessful) {
            if (!isNumberVerified) {
                changeUIForMobileNotVerified();
            } else {
                changeUIForOrderHistory();
            }
            if(!isCODProcessed) {
                proceedWithCOD();
            }
        }else {
            changeUIForOrderHistory();
            tvCOD.setVisibility(View.GONE);
        }
    }

    private void getExtras()
    {
         Bundle extras=getIntent().getExtras();
         amount=extras.getParcelable("remainingAmount");
         invoiceId=extras.getLong("invoiceId");
         // The type arrives as an enum ordinal, so 0 maps to the first ECOMM_TYPE constant. An int
         // outside the enum's range throws ArrayIndexOutOfBoundsException.
         ecommType=CommonKeyUtility.ECOMM_TYPE.values()[extras.getInt("ecommType")];
         isCouponApplied=extras.getBoolean("isCouponApplied");
         if(isCouponApplied)
         {
              // Read only when the flag is set; otherwise appliedCoupon stays null and
              // proceedWithCOD substitutes the literal "null".
              appliedCoupon=extras.getString("appliedCoupon");
         }
         isOrderSuccessful=extras.getBoolean("isOrderSuccessful");
    }

    private void changeUIForMobileNotVerified()
    {
        btnVerify.setText(getResources().getString(R.string.verify_now));
        tvVerify.setText(getResources().getString(R.string.request_verification));
    }
    private void changeUIForOrderHistory()
    {
        // Both the description text and its colour depend on isOrderSuccessful: the success string
        // in green, otherwise the unsuccessful/COD string in red.
        tvDescription.setText(isOrderSuccessful ? getResources().getString(R.string.payment_successful) : getResources().getString(R.string.payment_unsuccessful_cod));
        tvDescription.setTextColor(getResources().getColor(isOrderSuccessful?R.color.happy_green:R.color.angry_red));
        if(isNumberVerified){
            btnVerify.setText(getResources().getString(R.string.proceed_to_order_history));
            tvVerify.setText(getResources().getString(R.string.for_more_info_order));
        }else {
            // Unverified users keep the description set above, but the button and hint revert to
            // the verification prompt.
            changeUIForMobileNotVerified();
        }
    }

    private void proceedWithCOD()
    {
        // The dialog is not cancelable, so the screen stays blocked until one of the three
        // Retrofit callbacks dismisses it.
        requestForServer(getResources().getString(R.string.wait_progress));

        // Arguments are passed in the order amount, invoice id, coupon (or "null"), and ecomm
        // ordinal. The server URL template must use its placeholders in that same order.
        String confirmCodURL=String.format(ServerConfig.URL_TO_CONFIRM_COD_ORDER_FOR_RETROFIT(),amount,invoiceId,isCouponApplied?appliedCoupon:"null",ecommType.ordinal());
        // The response is typed as OrderConfirmationEntity, which onRetrofitTaskComplete checks
        // before reading it.
        RetrofitRequestTask retrofitTask=new RetrofitRequestTask<OrderConfirmationEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.CONFIRM_COD_ORDER,confirmCodURL,context,context);
        GoogleAnalyticsConfig.createEcommerceEvent(context,6,"COD");
       retrofitTask.sendRequest();

    }


    private void initViews() {
        // Created here, before any request, because requestForServer and the callbacks use this
        // dialog.
        pdialog=new ProgressDialog(context);
        tvDescription=(TextView)findViewById(R.id.tvDescription);
        tvInvoiceId =(TextView)findViewById(R.id.tvInvoiceId);

        tvVerify=(TextView)findViewById(R.id.tvVerify);
        tvCOD=(TextView)findViewById(R.id.tvCOD);
        btnVerify =(Button)findViewById(R.id.btnVerify);
        ImageView ivDownArrow=(ImageView)findViewById(R.id.ivDownArrow);
        // Tints the arrow black by multiplying its colours.
        ivDownArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        FrameLayout flLogo=(FrameLayout)findViewById(R.id.flLogo);

    }

    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Food Incoming");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toolbar navigation goes through onBackPressed, so it follows the same
                    // verified and unverified rules as the hardware Back key.
                    onBackPressed();
                }
            });
        }

    }

    private void requestForServer(String message) {
        pdialog.setCancelable(false);
        pdialog.setMessage(message);
        pdialog.show();

    }


    @Override
    public void onRetrofitTaskComplete(Response result, Context context, CommonKeyUtility.CallerFunction tag) {

        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        // A null body, or one of another type, is ignored after the dialog is dismissed;
        // isCODProcessed stays false and the next resume retries.
        if(result.body()!=null && result.body() instanceof OrderConfirmationEntity)
        {
            OrderConfirmationEntity orderConfirmation=(OrderConfirmationEntity)result.body();
            if(orderConfirmation.getIsOrderConfirmed())
            {
                // Set first, so later resumes and a saved instance state never resend the
                // confirmation.
                isCODProcessed=true;
                DBAdapter adapter=new DBAdapter(context);
                // Removes the locally stored order that has this invoice id.
                adapter.deleteOrderFromDatabase(invoiceId);
                startService(new Intent(context, IntentServiceTOUpdateWalletBalance.class));

                JSONObject properties = new JSONObject();
                try {
                    properties.put("payment_type","PG_PAYMENT_SUCCESS");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_successful", properties);


                // isOrderSuccessful is still false on this path, so the description shows the
                // unsuccessful-payment/COD text in red.
                changeUIForOrderHistory();


            }else
            {
                // The server's failure text becomes the toast. isCODProcessed stays false, so the
                // next onResume tries COD again.
                String errorMessage=orderConfirmation.getFailureMessage();
                JSONObject properties = new JSONObject();
                try {
                    properties.put("payment_type","PG_PAYMENT_CARD_NETBANKING");
                    properties.put("payment_failed_msg",orderConfirmation.getFailureMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "payment_unsuccessful", properties);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();

           }
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        if (pdialog!=null && pdialog.isShowing()){
            pdialog.dismiss();
        }
        Toast.makeText(context, getResources().getString(R.string.technical_difficulties), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        if (pdialog!=null && pdialog.isShowing()){
            pdialog.dismiss();
        }

        // Also dismisses progressDialog, which this class never declares and so comes from
        // BaseActivity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        new NoNetworkErrorMessages(context).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying "MESSAGE" is handled, whatever the request or result code.
        if(data!=null && data.getExtras()!=null && data.getExtras().containsKey("MESSAGE")) {
            // The comparison ignores case, so "true" or "TRUE" counts as verified. Any other value
            // stores a logged-out state and shows the not-verified toast.
            if (data.getExtras().get("MESSAGE").toString().equalsIgnoreCase("true")) {
                isNumberVerified=true;
                SharedPreferenceManager.setIsLoggedIn(context,isNumberVerified);
            }else {
                isNumberVerified=false;
                SharedPreferenceManager.setIsLoggedIn(context,isNumberVerified);
                    Toast.makeText(context,getResources().getString(R.string.number_not_verify),Toast.LENGTH_SHORT).show();
            }
        }

    }
    @Override
    public void onBackPressed() {
        // For a verified user, Back acts like pressing the button: with the "PROCEED TO ORDER
        // HISTORY" label it opens order history and finishes, and with any other label it does
        // nothing.
        if(isNumberVerified) {
            btnVerify.performClick();
        }
        else {
            finish();
        }

    }



}
