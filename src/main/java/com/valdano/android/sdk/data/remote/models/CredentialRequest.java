package com.valdano.android.sdk.data.remote.models;

import com.valdano.android.sdk.upi.models.UpiCredAllowed;
import com.valdano.android.sdk.upi.models.UpiNpciConfiguration;
import com.valdano.android.sdk.upi.models.UpiNpciSalt;

/** A request for the user's UPI credentials for one payment, as the app's page sends it. */
public class CredentialRequest {

    public String requestId;
    public String txnId;
    public String txnNote;
    public String xml;
    public String credentialParam;
    public UpiNpciSalt npciSalt;
    public UpiCredAllowed credAllowed;
    public UpiNpciConfiguration npciConfiguration;
    public PayeeInfo payeeInfo;

    /** Who is paid, and for what. */
    public static class PayeeInfo {

        public String payeeName;
        public String note;
        public String account;
        public String refUrl;
    }
}
