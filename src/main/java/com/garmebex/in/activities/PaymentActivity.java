/*
 * Reads the order's amounts, invoice and allowed payment kinds from the launching intent in
 * readExtras, shows the total and any offers, and asks Citrus for the merchant's netbanking
 * options while the option rows are shown. A card, netbanking or cash tap bundles the launching
 * extras plus payment fields into a PGPaymentActivity request. A wallet tap either goes straight
 * to wallet payment or first links the Citrus user. onActivityResult routes the returned code: a
 * store order goes to the store's confirmation, other successes to paid(), and failures to
 * notPaid. Subclasses can change the layout and override the protected steps.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.response.CitrusError;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.CitrusWalletUtility;
import com.garmebex.in.pg.PGPaymentActivity;
import com.garmebex.in.merchandise.activity.OrderConfirmationActivity;
import com.garmebex.in.pg.PaymentConfirmationActivity;
import com.garmebex.in.pg.PaymentAndOffersEntity;
import com.garmebex.in.pg.PaymentOffersAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The payment step of every checkout: shows what is to be paid and the offers of the order, and
 * lists the ways to pay that the order allows ("payment_options_ordinal": cash, online or both;
 * the wallet when "walletAllowed"). A card, netbanking or cash payment is made on PGPaymentActivity,
 * the wallet through the Citrus wallet. A payment made opens PaymentConfirmationActivity and
 * returns PG_PAYMENT_SUCCESS (469) to the checkout; one not made shows why and keeps the screen.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for PGPaymentActivity; onActivityResult checks only resultCode, not this code.
     */
    static final int PG_PAYMENT_REQUEST = 468;

    protected long invoiceId;
    protected CommonKeyUtility.PAYMENT_OPTIONS paymentOptions;
    protected CommonKeyUtility.ECOMM_TYPE ecommType;
    /**
     * The full amount due, from "total_amt"; it is shown in the header and passed on as
     * remainingAmount.
     */
    protected Amount totalAmount;
    /**
     * The part paid from the wallet, from "wallet_debit", "0" when absent.
     */
    protected Amount walletDebit;
    /**
     * Kept as text and turned into an Amount only when the gateway bundle is built.
     */
    protected String adjustedAmount;
    protected String phoneNumber;
    protected boolean walletAllowed;
    protected boolean isCouponApplied;
    /**
     * The coupon code, or the literal text "null" when no coupon is applied; the payment screens
     * receive that text.
     */
    protected String appliedCoupon;
    /**
     * Empty until the merchant options call returns, so a tap before then passes an empty list to
     * PGPaymentActivity.
     */
    protected ArrayList<NetbankingOption> netbankingOptions = new ArrayList<NetbankingOption>();
    protected TextView tvPaymentError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() lets a subclass supply its own layout, which must still contain every view
        // looked up here by id.
        setContentView(layout());
        setToolbarTitle(getString(R.string.checkout));
        // Must run before the header lines below, which read totalAmount and invoiceId.
        readExtras(getIntent().getExtras());
        ((TextView) findViewById(R.id.tvPaymentTotal)).setText(getString(R.string.rupee_sign) + " "
                + String.format(Locale.getDefault(), "%.2f", totalAmount.getValueAsDouble()));
        ((TextView) findViewById(R.id.tvPaymentInvoice)).setText(String.format(Locale.getDefault(), "RY %d", invoiceId));
        tvPaymentError = (TextView) findViewById(R.id.tvPaymentError);
        Serializable options = getIntent().getSerializableExtra("payment_options");
        // The offers list is filled only when payment_options carries a PaymentAndOffersEntity
        // with offers; otherwise it is left without an adapter.
        if (options instanceof PaymentAndOffersEntity && ((PaymentAndOffersEntity) options).getOffers() != null) {
            RecyclerView offers = (RecyclerView) findViewById(R.id.rvPaymentOffers);
            offers.setLayoutManager(new LinearLayoutManager(this));
            offers.setAdapter(new PaymentOffersAdapter(this, ((PaymentAndOffersEntity) options).getOffers()));
        }
        // The result comes through the callback; showPaymentOptions below does not wait for it, so
        // the rows can be tapped before netbankingOptions is filled.
        CitrusClient.getInstance(this).getMerchantPaymentOptions(new Callback<MerchantPaymentOption>() {
            @Override
            public void success(MerchantPaymentOption merchantPaymentOption) {
                netbankingOptions = merchantPaymentOption.getNetbankingOptionList();
            }

            @Override
            public void error(CitrusError error) {
                // On error a fresh empty list replaces any earlier one, so the gateway still
                // receives a list.
                netbankingOptions = new ArrayList<NetbankingOption>();
            }
        });
        showPaymentOptions();
    }

    protected int layout() {
        return R.layout.activity_payment;
    }

    private void readExtras(Bundle extras) {
        invoiceId = extras.getLong("invoice_id");
        // The ordinal indexes the enum and defaults to ONLINE; e.g. an ordinal equal to COD's
        // position allows cash only.
        paymentOptions = CommonKeyUtility.PAYMENT_OPTIONS.values()[extras.getInt("payment_options_ordinal", CommonKeyUtility.PAYMENT_OPTIONS.ONLINE.ordinal())];
        // A missing ecommType reads as 0, which selects the first ECOMM_TYPE.
        ecommType = CommonKeyUtility.ECOMM_TYPE.values()[extras.getInt("ecommType")];
        totalAmount = new Amount(extras.getString("total_amt", "0"));
        walletDebit = new Amount(extras.getString("wallet_debit", "0"));
        adjustedAmount = extras.getString("adjusted_amount", "0");
        walletAllowed = extras.getBoolean("walletAllowed", false);
        isCouponApplied = extras.getBoolean("isCouponApplied", false);
        // Without a coupon, appliedCoupon is the string "null", not a null reference.
        appliedCoupon = isCouponApplied ? extras.getString("appliedCoupon") : "null";
        phoneNumber = extras.getString("phone_no");
        CustomerDetails customerDetails = (CustomerDetails) extras.getSerializable("customerDetails");
        // The phone number falls back in this order: the phone_no extra, then the passenger number
        // in customerDetails, then the number saved as PhoneNumber by the missed-call check, then
        // an empty string.
        if (phoneNumber == null && customerDetails != null) {
            phoneNumber = customerDetails.getPassengerPhNum();
        }
        if (phoneNumber == null) {
            phoneNumber = PreferenceManager.getDefaultSharedPreferences(this).getString("PhoneNumber", "");
        }
    }

    protected boolean onlineAllowed() {
        // COD means cash only; every other kind includes online payment.
        return paymentOptions != CommonKeyUtility.PAYMENT_OPTIONS.COD;
    }

    protected boolean cashAllowed() {
        // ONLINE means no cash; every other kind includes cash, so a kind that is neither ONLINE
        // nor COD shows both groups.
        return paymentOptions != CommonKeyUtility.PAYMENT_OPTIONS.ONLINE;
    }

    /** One row a way to pay; the rows the order does not allow are hidden. */
    protected void showPaymentOptions() {
        int[] onlineRows = {R.id.tvPayDebit, R.id.tvPayCredit, R.id.tvPayNetbanking};
        for (int row : onlineRows) {
            findViewById(row).setVisibility(onlineAllowed() ? View.VISIBLE : View.GONE);
            // Listeners are set on hidden rows too; a GONE row cannot be tapped.
            findViewById(row).setOnClickListener(this);
        }
        findViewById(R.id.tvPayCash).setVisibility(cashAllowed() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvPayCash).setOnClickListener(this);
        // The wallet needs both walletAllowed and online payment, e.g. a cash-only order hides it
        // even when the wallet is allowed.
        findViewById(R.id.tvPayWallet).setVisibility(walletAllowed && onlineAllowed() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvPayWallet).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clears an earlier failure message before a new attempt.
        tvPaymentError.setVisibility(View.GONE);
        int id = v.getId();
        if (id == R.id.tvPayDebit) {
            payOnGateway(CommonKeyUtility.CHOSEN_PAYMENT_OPTION.DEBIT);
        } else if (id == R.id.tvPayCredit) {
            payOnGateway(CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CREDIT);
        } else if (id == R.id.tvPayNetbanking) {
            payOnGateway(CommonKeyUtility.CHOSEN_PAYMENT_OPTION.NETBANKING);
        } else if (id == R.id.tvPayCash) {
            payOnGateway(CommonKeyUtility.CHOSEN_PAYMENT_OPTION.CASH);
        } else if (id == R.id.tvPayWallet) {
            payFromWallet();
        }
    }

    /** Opens PGPaymentActivity for the chosen way, with the values it reads. */
    protected void payOnGateway(CommonKeyUtility.CHOSEN_PAYMENT_OPTION chosen) {
        // Starts from a copy of the launching extras so that PGPaymentActivity also sees the
        // original keys; the values below add to them or overwrite them under the gateway's key
        // names.
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putParcelable("remainingAmount", totalAmount);
        bundle.putLong("invoiceId", invoiceId);
        bundle.putInt("paymentType", chosen.ordinal());
        bundle.putInt("ecommType", ecommType.ordinal());
        bundle.putBoolean("isCouponApplied", isCouponApplied);
        bundle.putString("appliedCoupon", appliedCoupon);
        // Reads point_redeem_amount from the launch intent and passes it on under a different key,
        // points_discount_amount, defaulting to 0.
        bundle.putInt("points_discount_amount", getIntent().getIntExtra("point_redeem_amount", 0));
        bundle.putParcelable("walletDebit", walletDebit);
        bundle.putString("userPhoneNumber", phoneNumber);
        bundle.putParcelable("adjustmentAmount", new Amount(adjustedAmount));
        // Whatever netbankingOptions holds at tap time; it may still be empty if the merchant
        // options call has not returned.
        bundle.putParcelableArrayList("mNetbankingOptionsList", netbankingOptions);
        startActivityForResult(new Intent(this, PGPaymentActivity.class).putExtras(bundle), PG_PAYMENT_REQUEST);
    }

    protected void payFromWallet() {
        CitrusClient citrusClient = CitrusClient.getInstance(this);
        // A signed-in Citrus user goes straight to wallet payment. Otherwise the user is linked
        // first, with a progress dialog that is handed to linkCitrusUser and not dismissed here.
        if (CitrusWalletUtility.isCitrusUserSignedIn(citrusClient)) {
            CitrusWalletUtility.moveToWalletPayments(this, phoneNumber, totalAmount, invoiceId, isCouponApplied, appliedCoupon, walletDebit);
        } else {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.wait_progress));
            dialog.show();
            CitrusWalletUtility.linkCitrusUser(this, citrusClient, phoneNumber, totalAmount, invoiceId, isCouponApplied, appliedCoupon, dialog, walletDebit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CommonKeyUtility.PG_PAYMENT_SUCCESS_MERCHANDISE) {
            // the travel store's order is placed: the store's own confirmation
            startActivity(new Intent(this, OrderConfirmationActivity.class).putExtra("invoiceId", String.valueOf(invoiceId)));
            // The same broadcast and result code as paid(), so listeners and the checkout handle a
            // store order like any other successful payment.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PaymentCompleteReceiver"));
            setResult(CommonKeyUtility.PG_PAYMENT_SUCCESS, new Intent());
            finish();
        } else if (resultCode == CommonKeyUtility.PG_PAYMENT_SUCCESS || resultCode == CommonKeyUtility.WALLET_PAYMENT_SUCCESS) {
            paid();
        } else if (resultCode == CommonKeyUtility.PG_PAYMENT_FAILED || resultCode == CommonKeyUtility.WALLET_PAYMENT_FAILED) {
            // Any other result code leaves the screen as it was, with no message.
            notPaid(data == null ? null : failureMessage(data));
        }
    }

    /** The failure a payment screen hands back: the server's message or the gateway's error. */
    private String failureMessage(Intent data) {
        // The message extra wins over citrusError; with neither, null makes notPaid show the
        // generic technical-difficulties text.
        if (data.hasExtra("message")) {
            return data.getStringExtra("message");
        }
        CitrusError citrusError = data.getParcelableExtra("citrusError");
        return citrusError == null ? null : citrusError.getMessage();
    }

    protected void paid() {
        Intent confirmation = new Intent(this, PaymentConfirmationActivity.class);
        confirmation.putExtra("remainingAmount", totalAmount);
        confirmation.putExtra("invoiceId", invoiceId);
        confirmation.putExtra("ecommType", ecommType.ordinal());
        confirmation.putExtra("isCouponApplied", isCouponApplied);
        confirmation.putExtra("appliedCoupon", appliedCoupon);
        confirmation.putExtra("isOrderSuccessful", true);
        startActivity(confirmation);
        // Screens listening for PaymentCompleteReceiver are told before this screen finishes with
        // the success result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PaymentCompleteReceiver"));
        setResult(CommonKeyUtility.PG_PAYMENT_SUCCESS, new Intent());
        finish();
    }

    protected void notPaid(String message) {
        // A null message falls back to the generic technical-difficulties text; the screen stays
        // open so the user can choose another way to pay.
        tvPaymentError.setText(message == null ? getString(R.string.technical_difficulties) : message);
        tvPaymentError.setVisibility(View.VISIBLE);
    }
}
