// Stand-in for the UPI payment provider's API, which can't be had here: no payment is ever made.
package com.valdano.android.sdk.client;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.base.model.TransactionRequest;
import com.valdano.android.sdk.base.model.TransactionStatus;
import com.valdano.android.sdk.base.model.UserDetails;
import com.valdano.android.sdk.ui.debit.views.TransactionActivity;

/**
 * The SDK's client of the provider's servers. They can't be reached, so no user is known, every
 * transaction's status is "not paid", and a payment opens the provider's payment screen, which
 * answers unpaid.
 */
public class ApiClient {

    private final String merchantId;

    public ApiClient(Context context, String merchantId, boolean debuggable) {
        this.merchantId = merchantId;
    }

    public void fetchUserDetails(String id, String userId, DataListener<UserDetails> listener) {
        listener.onFailure("No account of the payment provider is linked");
    }

    public void fetchTransactionStatus(String id, String transactionId, DataListener<TransactionStatus> listener) {
        JsonObject info = new JsonObject();
        info.addProperty("transactionId", transactionId);
        info.addProperty("merchantId", merchantId);
        info.addProperty("paymentState", "FAILED");
        JsonObject status = new JsonObject();
        status.addProperty("onSuccess", false);
        status.addProperty("message", "Payment not made: UPI payments are not available");
        status.add("data", info);
        listener.onSuccess(new Gson().fromJson(status, TransactionStatus.class));
    }

    public Intent getPayWithRedirectUrlIntent(Context context, String redirectUrl) {
        return new Intent(context, TransactionActivity.class).putExtra(TransactionActivity.EXTRA_REDIRECT_URL, redirectUrl);
    }

    public Intent getTransactionIntent(Context context, TransactionRequest transactionRequest) {
        return new Intent(context, TransactionActivity.class).putExtra(TransactionActivity.EXTRA_TRANSACTION_ID, transactionRequest.getTransactionId());
    }

    public void logout() {
    }
}
