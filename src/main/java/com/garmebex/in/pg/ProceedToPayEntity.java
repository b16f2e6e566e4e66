package com.garmebex.in.pg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order that waits for its payment, as the server (due amount of a train-ticket order) or a
 * hosted order page (its proceedToPay call) gives it: the invoice, what is to be paid and how it
 * may be paid. The payment screen is opened with these values.
 */
public class ProceedToPayEntity implements Serializable {

    @SerializedName("success")
    private boolean success;
    @SerializedName("invoice_id")
    private String invoiceId;
    /** PAYMENT_OPTIONS ordinal: 0 cash on delivery, 1 online, 2 both. */
    @SerializedName("payment_type")
    private int paymentType;
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("due_amount")
    private String dueAmount;
    /** ECOMM_TYPE ordinal of the order. */
    @SerializedName("ecomm_type")
    private int ecommType;
    @SerializedName("wallet_allowed")
    private boolean walletAllowed;
    /** Payment state of the order; 3 and 6 are the states that still take a payment. */
    @SerializedName("payment_status")
    private int paymentStatus;
    @SerializedName("payment_message")
    private String paymentMessage;
    @SerializedName("payment_options")
    private PaymentAndOffersEntity paymentOptions;

    public boolean isSuccess() {
        return success;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public int getEcommType() {
        return ecommType;
    }

    public boolean isWalletAllowed() {
        return walletAllowed;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentMessage() {
        return paymentMessage;
    }

    public PaymentAndOffersEntity getPaymentOptions() {
        return paymentOptions;
    }
}
