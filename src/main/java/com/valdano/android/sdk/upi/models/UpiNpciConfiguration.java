package com.valdano.android.sdk.upi.models;

/** The UPI library's settings for a request (colours, language). */
public class UpiNpciConfiguration {

    public String payerBankName;
    public String backgroundColor;
    public String color;
}
