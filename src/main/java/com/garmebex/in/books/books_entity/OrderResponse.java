/*
 * Holds Gson's reading of a book order reply. alreadyPurchased tells whether the book is owned
 * already, while the invoice, the wallet balance and the payment options describe what is left to
 * pay.
 */
package com.garmebex.in.books.books_entity;

import com.garmebex.in.pg.PaymentAndOffersEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a book order: its invoice, whether the user owns the book already, the wallet
 * balance and the ways to pay.
 */
public class OrderResponse implements Serializable {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * A primitive boolean, so it reads as false when the key is absent.
     */
    @Expose
    @SerializedName("already_purchased")
    private boolean alreadyPurchased;
    /**
     * A boxed Double, so an absent wallet_balance stays null rather than 0.0 and must be checked
     * before unboxing.
     */
    @Expose
    @SerializedName("wallet_balance")
    private Double walletBalance;
    @Expose
    @SerializedName("invoice_info")
    private InvoiceInfo invoiceInfo;
    @Expose
    @SerializedName("payment_options")
    private PaymentAndOffersEntity paymentOptions;

    public String getMessage() {
        return message;
    }

    public boolean isAlreadyPurchased() {
        return alreadyPurchased;
    }

    public Double getWalletBalance() {
        return walletBalance;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public PaymentAndOffersEntity getPaymentOptions() {
        return paymentOptions;
    }
}
