// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import android.os.Parcel;

/** The money in the user's wallet, listed among the saved options. */
public class CitrusCash extends PaymentOption {
    public CitrusCash(String name, String token) {
        super(name, token);
    }

    private CitrusCash(Parcel in) {
        super(in);
    }

    @Override
    int iconColor() {
        return 0xFFEF6C00;
    }

    public static final Creator<CitrusCash> CREATOR = new Creator<CitrusCash>() {
        @Override
        public CitrusCash createFromParcel(Parcel in) {
            return new CitrusCash(in);
        }

        @Override
        public CitrusCash[] newArray(int size) {
            return new CitrusCash[size];
        }
    };
}
