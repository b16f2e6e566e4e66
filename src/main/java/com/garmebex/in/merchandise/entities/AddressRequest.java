package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Addresses sent to the store to be saved for the user. */
public class AddressRequest {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("addresses")
    @Expose
    private List<AddressDetails> addresses;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddresses(List<AddressDetails> addresses) {
        this.addresses = addresses;
    }
}
