package com.valdano.android.sdk.upi.models;

/** One name and value of what the UPI PIN screen shows about the payment. */
public class UpiPayInfo {

    public final String name;
    public final String value;

    public UpiPayInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
