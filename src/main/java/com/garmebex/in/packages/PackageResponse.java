package com.garmebex.in.packages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a package booking sent from its web page: whether the order was taken, and its
 * booking and invoice.
 */
public class PackageResponse implements Serializable {
    @SerializedName("valid")
    private boolean valid;
    @SerializedName("message")
    private String message;
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("invoice_id")
    private long invoiceId;

    public boolean isValid() {
        return valid;
    }
}
