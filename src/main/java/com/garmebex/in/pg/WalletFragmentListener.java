/*
 * Callback with a single method that hands a finished transaction's TransactionResponse to
 * whatever implements it.
 */
package com.garmebex.in.pg;

import com.citrus.sdk.TransactionResponse;

public interface WalletFragmentListener {
    public void onPaymentComplete(TransactionResponse transactionResponse);

}
