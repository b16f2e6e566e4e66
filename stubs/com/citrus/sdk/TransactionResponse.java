// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a completed payment. The stand-in gateway completes none, so it never makes one; the type exists for
 * the success callbacks and intent extras that carry it.
 */
public class TransactionResponse implements Parcelable {
    private final String transactionId;

    TransactionResponse(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(in.readString());
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
