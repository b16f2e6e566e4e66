package com.valdano.android.sdk.data.remote.cred;

/** A captured credential block: its type, its encrypted data and the request it answers. */
public class UpiCredToken {

    public String type;
    public String subType;
    public String data;
    public String requestId;
}
