/*
 * Request body for a profile initiation call, which Gson serializes to JSON from its private
 * fields. It can start empty or from the four-argument constructor, which sets the merchant, user
 * and transaction identifiers along with the amount; setters fill the rest. Amount has no setter,
 * so only construction decides it, and it is never null after either constructor.
 */
package com.valdano.android.sdk.base.model.networking.request;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.base.model.SDKContext;

public class ProfileInitRequest {

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("shortName")
    private String shortName;

    /**
     * A plain string here, so any structured context must already be encoded as text before
     * setMerchantContext is called.
     */
    @SerializedName("merchantContext")
    private String merchantContext;

    @SerializedName("data")
    private String data;

    @SerializedName("sdkContext")
    private SDKContext sdkContext;

    /**
     * Starts at 0L, so a request built with the empty constructor carries an amount of 0 instead
     * of null.
     */
    @SerializedName("amount")
    private Long amount = 0L;

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("merchantUserId")
    private String merchantUserId;

    @SerializedName("merchantId")
    private String merchantId;

    public ProfileInitRequest() {
        //empty constructor
    }

    /**
     * Fills the three identifiers and the amount. Every other field stays at its initial value until its setter
     * is called.
     */
    public ProfileInitRequest(String merchantId, String merchantUserId, String transactionId, Long amount) {
        // A null amount falls back to 0L: passing null gives 0, while passing 500L keeps 500.
        this.amount = amount != null ? amount : 0L;
        this.transactionId = transactionId;
        this.merchantUserId = merchantUserId;
        this.merchantId = merchantId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMerchantContext(String merchantContext) {
        this.merchantContext = merchantContext;
    }

    public void setSdkContext(SDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }
}
