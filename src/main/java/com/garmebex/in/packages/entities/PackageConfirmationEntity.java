package com.garmebex.in.packages.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A package booking found by its invoice: its details, or why there are none.
 */
public class PackageConfirmationEntity implements Serializable {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String msg;
    @SerializedName("booking_details")
    private BookingDetail bookingDetails;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public BookingDetail getBookingDetails() {
        return bookingDetails;
    }
}
