/*
 * Request body for a debit initiation call. It is built by calling setters and then turned into
 * JSON by Gson, which reads the private fields by reflection and writes each one under its
 * SerializedName key. No getters exist, so serialization is the only reader of these values.
 * Setters can be called in any order, and a field that is never set stays null.
 */
package com.valdano.android.sdk.base.model.networking.request;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.base.model.PhonePeContext;
import com.valdano.android.sdk.base.model.SDKContext;

import java.util.HashMap;

public class DebitInitRequest {

    @SerializedName("merchantId")
    private String merchantId;

    @SerializedName("transactionId")
    private String transactionId;

    /**
     * A boxed Long, so an amount that is never set stays null rather than defaulting to 0.
     */
    @SerializedName("amount")
    private Long amount;

    @SerializedName("merchantOrderId")
    private String merchantOrderId;

    @SerializedName("message")
    private String message;

    @SerializedName("merchantUserId")
    private String merchantUserId;

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("shortName")
    private String shortName;

    @SerializedName("serviceType")
    private String serviceType;

    @SerializedName("providerName")
    private String providerName;

    @SerializedName("providerId")
    private String providerId;

    @SerializedName("authenticator1")
    private String authenticator1;

    @SerializedName("authenticator2")
    private String authenticator2;

    /**
     * Declared as a map of String to Object, so Gson writes it as a nested JSON object and
     * serializes each value by its runtime type.
     */
    @SerializedName("merchantContext")
    private HashMap<String, Object> merchantContext;

    /**
     * Filled only through setData, so whatever string is passed there is sent under the "request"
     * key.
     */
    @SerializedName("request")
    private String request;

    @SerializedName("sdkContext")
    private SDKContext sdkContext;

    @SerializedName("phonePeContext")
    private PhonePeContext phonePeContext;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Writes the same providerId field as setProviderId, so whichever of the two is called later
     * decides what goes out under "providerId".
     */
    public void setSubMerchant(String subMerchant) {
        this.providerId = subMerchant;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setData(String data) {
        this.request = data;
    }

    public void setAuthenticator1(String authenticator1) {
        this.authenticator1 = authenticator1;
    }

    public void setAuthenticator2(String authenticator2) {
        this.authenticator2 = authenticator2;
    }

    public void setPhonePeContext(PhonePeContext phonePeContext) {
        this.phonePeContext = phonePeContext;
    }

    public void setMerchantContext(HashMap<String, Object> merchantContext) {
        this.merchantContext = merchantContext;
    }

    public void setSdkContext(SDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }
}
