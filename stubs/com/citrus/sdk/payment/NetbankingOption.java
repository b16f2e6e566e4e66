// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import android.os.Parcel;

/** Netbanking with one bank: a saved one is known by its wallet token, a listed one by its bank name. */
public class NetbankingOption extends PaymentOption {
    public NetbankingOption(String token) {
        super(null, token);
    }

    private NetbankingOption(Parcel in) {
        super(in);
    }

    public String getBankName() {
        return name;
    }

    @Override
    int iconColor() {
        return 0xFF2E7D32;
    }

    public static final Creator<NetbankingOption> CREATOR = new Creator<NetbankingOption>() {
        @Override
        public NetbankingOption createFromParcel(Parcel in) {
            return new NetbankingOption(in);
        }

        @Override
        public NetbankingOption[] newArray(int size) {
            return new NetbankingOption[size];
        }
    };
}
