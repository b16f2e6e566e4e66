package com.valdano.android.sdk.base.model;

/** A payment to start: the merchant's transaction id and the amount in paise. */
public class TransactionRequest {

    private final String transactionId;
    private final long amount;

    public TransactionRequest(String transactionId, long amount) {
        this.transactionId = transactionId;
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public long getAmount() {
        return amount;
    }
}
