/*
 * Checkout screen that pays an invoice from the user's Citrus prepaid wallet, or first tops up the
 * wallet when its balance is short. onCreate reads the order details from the launching intent. On
 * every resume, onResume fetches the wallet balance and switches between two layouts: a top-up
 * panel that loads the rounded-up shortfall through a new card, netbanking or saved options, or a
 * pay button that calls prepaidPay against a bill URL. The pay path reports its outcome to the
 * caller through setResult. One progress dialog is shared by all server calls and dismissed in
 * each callback.
 */
package com.garmebex.in.pg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CitrusCash;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.PaymentResponse;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.PaymentErrorHandlerService;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.util.ArrayList;
import java.util.List;

public class WalletPaymentActivity extends BaseActivity {
    /**
     * Reassigned each time showCVVDialog builds a dialog; the Proceed handler reads this field, so
     * it always refers to the most recently shown dialog's CVV box.
     */
    EditText etCVV;
    TextView tvTotal, tvWalletBalance, tvRemainingBalance, tvEmail, tvTnC, tvPayNow;
    LinearLayout llSavedCards, llUseNewCard, llUseNetbanking, llAmountToPay;
    CitrusClient citrusClient;
    CardView cvWalletAddOptions, cvPayNowView;
    /**
     * remainingAmount is total minus balance and amountToAddInCitWallet is its ceiling, both set
     * only when the balance falls short. walletDebit comes from the intent and only feeds the bill
     * URL.
     */
    Amount remainingAmount, totalAmount, amountToAddInCitWallet, usersWalletAmount, walletDebit;
    long invoiceId;
    Context context;
    String emailId;
    String mobileNo, appliedCoupon;
    /**
     * When false, appliedCoupon is never read from the intent and the bill URL receives the
     * literal text "null" in its place.
     */
    boolean isCouponApplied = false;
    /**
     * Points discount from the "points_discount_amount" extra (0 if absent), passed into the bill
     * URL alongside pointsRedeemed.
     */
    private int redeemAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_payment);

        context = this;
        pdialog = new ProgressDialog(context);
        citrusClient = CitrusClient.getInstance(context);
        amountToAddInCitWallet = new Amount("");
        redeemAmount = getIntent().getIntExtra("points_discount_amount", 0);
        pointsRedeemed = getIntent().getIntExtra("points", 0);
        // totalAmount is used without a null check here and in onResume, so the caller has to
        // supply the "amount" extra.
        totalAmount = getIntent().getParcelableExtra("amount");
        invoiceId = getIntent().getLongExtra("invoiceId", 0);
        mobileNo = getIntent().getStringExtra("mobileNo");
        isCouponApplied = getIntent().getBooleanExtra("isCouponApplied", false);
        walletDebit = getIntent().getParcelableExtra("walletDebit");
        if (isCouponApplied) {
            appliedCoupon = getIntent().getStringExtra("appliedCoupon");
        }
        // The ordinal sent by the caller is mapped back to the enum; an absent extra gives the
        // first constant, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        ecommType = CommonKeyUtility.ECOMM_TYPE.values()[getIntent().getIntExtra("ecommType", 0)];
        walletList = new ArrayList<PaymentOption>();


        // initViews must run before tvEmail and tvTotal are written below, because it is what
        // looks them up.
        initViews();
        initToolbar();

        // the mobile number is shown in the email field
        tvEmail.setText(mobileNo);
        // Example: a total of 499.5 is shown as the rupee sign followed by "499.50".
        tvTotal.setText(getResources().getString(R.string.rupee_sign) + String.format("%.2f", totalAmount.getValueAsDouble()));

        // Opens the Citrus terms page in WebViewGeneric, passing the same flags that other callers
        // of that screen read.
        tvTnC.setOnClickListener(new OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         Intent intent = new Intent(context, WebViewGeneric.class);
                                         intent.putExtra("URL", ServerConfig.WEBVIEW_URL_FOR_CITRUS_T_N_C());
                                         intent.putExtra("isOldWebView", true);
                                         intent.putExtra("isProgressDialog", true);
                                         startActivity(intent);
                                     }
                                 }
        );
    }

    /**
     * Shows the shared dialog as non-cancellable so the user cannot leave it while a request is
     * pending; every caller depends on its callbacks to dismiss it.
     */
    private void requestForServer(String msg) {
        DeBug.showLog(TAG, "requestForServer");
        pdialog.setCancelable(false);
        pdialog.setMessage(msg);
        pdialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shown before getBalance and dismissed in both its success and error callbacks.
        requestForServer(getResources().getString(R.string.wait_progress));

        // Because this runs on each resume, the balance and layout are refreshed when the user
        // returns from WalletLoadMoneyActivity after a top-up.
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(final Amount usersAmount) {
                DeBug.showLog(TAG, "success citrusClient");
                pdialog.dismiss();

                tvWalletBalance.setText(getResources().getString(R.string.rupee_sign)
                        + String.format("%.2f",usersAmount.getValueAsDouble()));
                // Example: total 750.40 and balance 500.00 give a positive difference, so the
                // top-up branch runs; a balance equal to or above the total takes the pay branch.
                if ((totalAmount.getValueAsDouble() - usersAmount.getValueAsDouble()) > 0) {
                    cvPayNowView.setVisibility(View.GONE);
                    llAmountToPay.setVisibility(View.VISIBLE);
                    usersWalletAmount = usersAmount;
                    // The difference is turned into an Amount by concatenating the raw double into
                    // a string, with no rounding at this step.
                    remainingAmount = new Amount("" + (totalAmount.getValueAsDouble() - usersAmount.getValueAsDouble()));
                    // Rounding up to a whole rupee makes the load cover the shortfall: a shortfall
                    // of 250.40 becomes 251.0, shown as "251.00" on the next line.
                    amountToAddInCitWallet = new Amount("" + Math.ceil(remainingAmount.getValueAsDouble()));
                    DeBug.showLog(TAG,"celi amount " + amountToAddInCitWallet.getValue());
                    tvRemainingBalance.setText(getResources().getString(R.string.rupee_sign) +
                            String.format("%.2f",Math.ceil(remainingAmount.getValueAsDouble())));

                    // The new-card option forwards this activity's own extras plus paymentType 0
                    // and the rounded amount, so WalletLoadMoneyActivity receives the full order
                    // details.
                    llUseNewCard.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent newIntent = new Intent(context, WalletLoadMoneyActivity.class);
                            Bundle mBundle = getIntent().getExtras();
                            mBundle.putInt("paymentType", 0);
                            mBundle.putParcelable("remainingAmount",amountToAddInCitWallet) ;
                            newIntent.putExtras(mBundle);
                            startActivity(newIntent);
                        }
                    });

                    llUseNetbanking.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The load-money options are fetched first so the bank list can be
                            // sent along with paymentType 1; if the fetch fails, only a toast is
                            // shown and nothing is launched.
                            citrusClient.getLoadMoneyPaymentOptions(new Callback<MerchantPaymentOption>() {
                                @Override
                                public void success(MerchantPaymentOption paymentOption) {

                                    Intent newIntent = new Intent(context, WalletLoadMoneyActivity.class);
                                    Bundle mBundle = getIntent().getExtras();
                                    mBundle.putInt("paymentType", 1);
                                    mBundle.putParcelable("remainingAmount",amountToAddInCitWallet) ;
                                    mBundle.putParcelableArrayList("mNetbankingOptionsList", paymentOption.getNetbankingOptionList());
                                    newIntent.putExtras(mBundle);
                                    startActivity(newIntent);
                                }

                                @Override
                                public void error(CitrusError error) {
                                    Toast.makeText(context, "Error occurred in load money payment options", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                    citrusClient.getWallet(new Callback<List<PaymentOption>>() {
                        @Override
                        public void success(List<PaymentOption> paymentOptions) {
                            // Cleared first because this callback runs again on every resume, and
                            // the rows would otherwise stack up.
                            llSavedCards.removeAllViews();
                            DeBug.showLog(TAG, "success citrusClient 2");
                            pdialog.dismiss();
                            for (int i = 0; i < paymentOptions.size(); i++) {
                                final PaymentOption paymentOption = paymentOptions.get(i);
                                View cardView = LayoutInflater.from(context).inflate(R.layout.item_saved_card, null);
                                TextView tvName = (TextView) cardView.findViewById(R.id.tvName);
                                TextView tvCardNumber = (TextView) cardView.findViewById(R.id.tvCardNumber);
                                ImageView ivIcon = (ImageView) cardView.findViewById(R.id.ivIcon);
                                // A null entry skips all setup, but its blank inflated row is
                                // still added at the end of the loop.
                                if (paymentOption != null) {
                                    if (paymentOption instanceof NetbankingOption) {
                                        tvName.setText((((NetbankingOption) paymentOption).getBankName()));
                                        ivIcon.setImageDrawable(paymentOption.getOptionIcon(context));
                                        tvCardNumber.setVisibility(View.GONE);
                                        cardView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A fresh option is built from the saved token, and
                                                // the load uses the rounded shortfall computed
                                                // above.
                                                NetbankingOption mNetbankingOption = new NetbankingOption(paymentOption.getToken());

                                                try {
                                                    PaymentType.LoadMoney paymentType = new PaymentType.LoadMoney(amountToAddInCitWallet, Constants.RETURN_URL_LOAD_MONEY, mNetbankingOption);
                                                    citrusClient.loadMoney(paymentType, new Callback<TransactionResponse>() {
                                                        @Override
                                                        public void success(TransactionResponse transactionResponse) {
                                                            Toast.makeText(context, "Added money successfully", Toast.LENGTH_LONG).show();
                                                            // The activity closes after either outcome without
                                                            // calling setResult, so the caller does not get the
                                                            // success or failure codes used by the pay path.
                                                            finish();
                                                        }

                                                        @Override
                                                        public void error(CitrusError error) {
                                                            Utils.showToast(context, error.getMessage());
                                                            finish();
                                                        }
                                                    });
                                                } catch (CitrusException e) {
                                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        });
                                    } else if (paymentOption instanceof CardOption) {
                                        tvCardNumber.setText(((CardOption) paymentOption).getCardNumber());
                                        ivIcon.setImageDrawable(paymentOption.getOptionIcon(context));
                                        tvName.setText(paymentOption.getName());
                                        cardView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Saved cards need a CVV before money can be loaded,
                                                // so the load is started from the dialog rather than
                                                // from this click.
                                                showCVVDialog((CardOption) paymentOption);
                                            }
                                        });

                                    } else if (paymentOption instanceof CitrusCash) {
                                        tvName.setText((paymentOption.getName()));
                                        tvCardNumber.setVisibility(View.GONE);
                                    }
                                }
                                llSavedCards.addView(cardView);
                            }
                        }

                        @Override
                        public void error(CitrusError error) {
                            pdialog.dismiss();
                            Toast.makeText(context, "Error occurred in get wallet", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // The balance covers the total, so the top-up panel is hidden and a single pay
                    // button is shown instead.
                    cvWalletAddOptions.setVisibility(View.GONE);
                    cvPayNowView.setVisibility(View.VISIBLE);
                    cvPayNowView.setBackgroundColor(getResources().getColor(R.color.blue_litetone));
                    tvPayNow.setText(getResources().getString(R.string.btn_pay) + " " + getResources().getString(R.string.rupee_sign) + String.format("%.2f",totalAmount.getValueAsDouble()));
                    llAmountToPay.setVisibility(View.GONE);
                    cvPayNowView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestForServer(getResources().getString(R.string.wait_progress));
                            try {

                                // Builds the bill URL from the invoice, the coupon or "null", the
                                // walletDebit value, the ecommType ordinal, the discount and
                                // points, and the CITRUS provider ordinal. walletDebit is
                                // dereferenced here, so the caller must supply that extra.
                                String payURL = NetAsyncTask.NewUrl(String.format(Constants.BILL_URL, invoiceId, isCouponApplied?appliedCoupon:"null",walletDebit.getValue(), ecommType.ordinal(), redeemAmount, pointsRedeemed, CommonKeyUtility.PAYMENT_PROVIDER.CITRUS.ordinal()), context, WalletPaymentActivity.this);

                                // Charges the full totalAmount, not the rounded top-up amount,
                                // from the wallet cash balance.
                                PaymentType.CitrusCash paymentType = new PaymentType.CitrusCash(totalAmount, payURL);
                                citrusClient.prepaidPay(paymentType, new Callback<PaymentResponse>() {
                                    @Override
                                    public void success(PaymentResponse paymentResponse) {
                                        pdialog.dismiss();
                                        // The caller receives WALLET_PAYMENT_SUCCESS together with
                                        // the TransactionResponse so it can confirm the order.
                                        setResult(CommonKeyUtility.WALLET_PAYMENT_SUCCESS, new Intent().putExtra("transactionResponse", paymentResponse.getTransactionResponse()));
                                        finish();
                                    }

                                    @Override
                                    public void error(CitrusError error) {
                                        pdialog.dismiss();
                                        // The failure is logged against the invoice id, with the
                                        // raw response or "NULL" when the error is null, before
                                        // the error is passed back with WALLET_PAYMENT_FAILED.
                                        PaymentErrorHandlerService.reportPaymentError(context,invoiceId+"",error!=null?error.getRawResponse():"NULL","CITRUS WALLET","Error");
                                        setResult(CommonKeyUtility.WALLET_PAYMENT_FAILED, new Intent().putExtra("citrusError", error));
                                        finish();
                                    }
                                });
                            } catch (CitrusException e) {
                                pdialog.dismiss();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void error(CitrusError error) {
                // Neither layout is updated on failure, so both panels keep the visibility set in
                // the layout file.
                pdialog.dismiss();
                Toast.makeText(context, "Error occurred in get balance", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Finds the views in the layout set by setContentView, so it has to be called after that line
     * in onCreate.
     */
    private void initViews() {

        tvTotal = (TextView) findViewById(R.id.tvBillTotal);
        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);
        tvRemainingBalance = (TextView) findViewById(R.id.tvRemainingBalance);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        llSavedCards = (LinearLayout) findViewById(R.id.llSavedCards);
        llUseNewCard = (LinearLayout) findViewById(R.id.llUseNewCard);
        llUseNetbanking = (LinearLayout) findViewById(R.id.llUseNetBanking);
        cvWalletAddOptions = (CardView) findViewById(R.id.cvWalletAddOptions);
        cvPayNowView = (CardView) findViewById(R.id.cvPayNowView);
        tvPayNow = (TextView) findViewById(R.id.tvPayNow);
        llAmountToPay = (LinearLayout) findViewById(R.id.llAmountToPay);
        tvTnC = (TextView) findViewById(R.id.tvTnC);
        // Creates a new dialog and replaces the one made in onCreate; all later shows and
        // dismisses use this instance.
        pdialog = new ProgressDialog(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);    //back button
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.checkout));
        // Navigation goes through onBackPressed, so the toolbar arrow also returns
        // WALLET_PAYMENT_CANCELLED.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop call in onStop so analytics tracks only the time this screen is
        // visible.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    /**
     * Reuses the OTP dialog layout with the OTP box hidden. Proceed sets the typed CVV on the
     * saved card and loads amountToAddInCitWallet. Unlike the saved-netbanking path, it only
     * toasts the result and keeps the activity open, so onResume refreshes the balance later.
     */
    private void showCVVDialog(final CardOption cardOption) {
        LayoutInflater inflater2 = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog_layout = inflater2.inflate(R.layout.dialog_citrus_otp, null);
        builder.setTitle(getResources().getString(R.string.citrus_cvv_title));
        builder.setView(dialog_layout);
        TextView tvMsg = (TextView) dialog_layout.findViewById(R.id.tvMsg);
        tvMsg.setText(getResources().getString(R.string.citrus_cvv_msg));
        final EditText etOtp = (EditText) dialog_layout.findViewById(R.id.etOTP);
        etOtp.setVisibility(View.GONE);
        etCVV = (EditText) dialog_layout.findViewById(R.id.etCVV);
        // The number-password variation gives a digit keypad and masks the digits as they are
        // typed.
        etCVV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

// Add action buttons
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String cvv = etCVV.getText().toString();
                        // Whatever was typed, including nothing, is stored on the card option
                        // before the request is built.
                        cardOption.setCardCVV(cvv);
                        try {
                            PaymentType.LoadMoney paymentType = new PaymentType.LoadMoney(amountToAddInCitWallet, Constants.RETURN_URL_LOAD_MONEY, cardOption);
                            citrusClient.loadMoney(paymentType, new Callback<TransactionResponse>() {
                                @Override
                                public void success(TransactionResponse transactionResponse) {
                                    Utils.showToast(context, "Added money successfully");
                                }

                                @Override
                                public void error(CitrusError error) {
                                    Utils.showToast(context, error.getMessage());
                                }
                            });
                        } catch (CitrusException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // The keyboard is hidden after the request is sent, whether or not
                        // building the request succeeded.
                        etCVV.clearFocus();

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etCVV.getWindowToken(), 0);
                    }
                }
        );
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling only closes the dialog; no money is loaded and the card option keeps
                // its earlier CVV.
                dialog.cancel();
            }
        });
        // Focus is requested before show so the CVV box is the active field when the dialog opens.
        etCVV.requestFocus();
        builder.show();
    }

    /**
     * Every exit through back or the toolbar returns WALLET_PAYMENT_CANCELLED, letting the caller
     * tell it apart from the success and failure codes.
     */
    @Override
    public void onBackPressed() {
        setResult(CommonKeyUtility.WALLET_PAYMENT_CANCELLED);
        finish();
    }

    /**
     * Shared by requestForServer and all server callbacks; the instance made in initViews is the
     * one in use.
     */
    private ProgressDialog pdialog;
    String TAG = "WalletPaymentActivity";
    /**
     * Read from the "points" extra (0 if absent) and sent only in the bill URL.
     */
    private int pointsRedeemed;

    private ArrayList<PaymentOption> walletList = null;

    /**
     * Set in onCreate from the intent; only its ordinal is used, in the bill URL.
     */
    private CommonKeyUtility.ECOMM_TYPE ecommType = null;
}
