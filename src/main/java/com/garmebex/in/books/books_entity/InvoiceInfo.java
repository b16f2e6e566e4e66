package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The invoice of a book order: what is to pay, whether the wallet may pay it, and where the book is
 * read once it is the user's.
 */
public class InvoiceInfo implements Serializable {
    @Expose
    @SerializedName("invoice_id")
    private long invoiceId;
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("wallet_allowed")
    private boolean walletAllowed;
    @Expose
    @SerializedName("read_url")
    private String readUrl;

    public long getInvoiceId() {
        return invoiceId;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isWalletAllowed() {
        return walletAllowed;
    }

    public String getReadUrl() {
        return readUrl;
    }
}
