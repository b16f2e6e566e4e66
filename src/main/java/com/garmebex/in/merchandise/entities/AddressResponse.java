package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The store's answer about the user's addresses: whether it worked, and the addresses. */
public class AddressResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("addresses")
    @Expose
    private List<AddressDetails> addresses;

    public boolean isSuccess() {
        return success;
    }

    public List<AddressDetails> getAddresses() {
        return addresses;
    }
}
