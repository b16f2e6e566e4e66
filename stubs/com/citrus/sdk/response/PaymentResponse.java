// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.response;

import com.citrus.sdk.TransactionResponse;

/** A completed wallet payment. */
public class PaymentResponse {
    private final TransactionResponse transactionResponse;

    public PaymentResponse(TransactionResponse transactionResponse) {
        this.transactionResponse = transactionResponse;
    }

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }
}
