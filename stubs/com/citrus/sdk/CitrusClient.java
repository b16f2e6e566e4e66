// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk;

import android.content.Context;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.LinkUserExtendedResponse;
import com.citrus.sdk.classes.LinkUserPasswordType;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the Citrus gateway and wallet. The gateway and the wallet accounts can't be had here, so no user
 * is ever signed in, every wallet call answers an error, and every payment answers unpaid (error), never success.
 */
public class CitrusClient {
    private static CitrusClient instance;

    private static final String[][] MERCHANT_BANKS = {
            {"HDFC Bank", "CID010"}, {"ICICI Bank", "CID001"}, {"SBI Bank", "CID005"}, {"Axis Bank", "CID002"}};

    private boolean autoOtpReading;

    public static synchronized CitrusClient getInstance(Context context) {
        if (instance == null) instance = new CitrusClient();
        return instance;
    }

    public void isUserSignedIn(Callback<Boolean> callback) {
        callback.success(false);
    }

    public void enableAutoOtpReading(boolean enable) {
        autoOtpReading = enable;
    }

    public void linkUserExtended(String emailId, String mobileNo, Callback<LinkUserExtendedResponse> callback) {
        callback.error(new CitrusError("Citrus wallet sign-in is not available", "LINK_USER_FAILED"));
    }

    public void linkUserExtendedSignIn(LinkUserExtendedResponse response, LinkUserPasswordType passwordType,
                                       String password, Callback<CitrusResponse> callback) {
        callback.error(new CitrusError("Citrus wallet sign-in is not available", "SIGN_IN_FAILED"));
    }

    public void getWallet(Callback<List<PaymentOption>> callback) {
        callback.error(notSignedIn());
    }

    public void deletePaymentOption(PaymentOption paymentOption, Callback<CitrusResponse> callback) {
        callback.error(notSignedIn());
    }

    public void getBalance(Callback<Amount> callback) {
        callback.error(notSignedIn());
    }

    /**
     * The banks this merchant takes netbanking payments from: the gateway's list, here the four it
     * is set up with. Paying through any of them still answers unpaid.
     */
    public void getMerchantPaymentOptions(Callback<MerchantPaymentOption> callback) {
        ArrayList<NetbankingOption> banks = new ArrayList<NetbankingOption>();
        for (String[] bank : MERCHANT_BANKS) {
            banks.add(new NetbankingOption(bank[0], bank[1]));
        }
        callback.success(new MerchantPaymentOption(banks));
    }

    public void getLoadMoneyPaymentOptions(Callback<MerchantPaymentOption> callback) {
        callback.error(notSignedIn());
    }

    public void loadMoney(PaymentType.LoadMoney loadMoney, Callback<TransactionResponse> callback) {
        callback.error(unpaid());
    }

    public void pgPayment(PaymentType.PGPayment pgPayment, Callback<TransactionResponse> callback) {
        callback.error(unpaid());
    }

    public void prepaidPay(PaymentType.CitrusCash citrusCash, Callback<PaymentResponse> callback) {
        callback.error(unpaid());
    }

    private static CitrusError notSignedIn() {
        return new CitrusError("No Citrus wallet user is signed in", "USER_NOT_SIGNED_IN");
    }

    private static CitrusError unpaid() {
        return new CitrusError("Payment not made: the Citrus gateway is not available", "FAILED");
    }
}
