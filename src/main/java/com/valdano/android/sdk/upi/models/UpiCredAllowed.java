package com.valdano.android.sdk.upi.models;

/** Which credential the payment asks for (type, subtype, length), as the UPI library reads it. */
public class UpiCredAllowed {

    public String type;
    public String subtype;
    public String dLength;
}
