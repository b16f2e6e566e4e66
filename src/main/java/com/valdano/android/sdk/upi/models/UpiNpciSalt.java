/*
 * Holds the values a credential request is bound to. The accessors reach fields with other names:
 * setMobile and getMobile use mobileNumber, setAmount and getAmount use txnAmount, and
 * getPayerAddress and getPayeeAddress use payerAddr and payeeAddr.
 */
package com.valdano.android.sdk.upi.models;

/** What the credential block is bound to: the payment, the payer, the payee and the device. */
public class UpiNpciSalt {

    private String txnId;
    private String txnAmount;
    private String appId;
    private String deviceId;
    private String mobileNumber;
    private String payerAddr;
    private String payeeAddr;
    private String refId;
    private String token;

    /**
     * Returns null until setMobile is called, as every field here starts null.
     */
    public String getMobile() {
        return mobileNumber;
    }

    public void setMobile(String mobile) {
        this.mobileNumber = mobile;
    }

    public String getAmount() {
        return txnAmount;
    }

    public void setAmount(String amount) {
        this.txnAmount = amount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefId() {
        return refId;
    }

    public String getPayerAddress() {
        return payerAddr;
    }

    public String getPayeeAddress() {
        return payeeAddr;
    }
}
