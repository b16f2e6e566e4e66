/*
 * Holds the credential token captured for a payment, set once in the constructor.
 */
package com.valdano.android.sdk.data.remote.models;

import com.valdano.android.sdk.data.remote.cred.UpiCredToken;

/** The captured credentials of a payment. */
public class CredentialData {

    public final UpiCredToken credential;

    public CredentialData(UpiCredToken credential) {
        this.credential = credential;
    }
}
