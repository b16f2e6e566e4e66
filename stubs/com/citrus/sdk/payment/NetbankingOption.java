// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import android.os.Parcel;

/** Netbanking with one bank: a saved one is known by its wallet token, a listed one by its bank name. */
public class NetbankingOption extends PaymentOption {
    private final String bankCID;

    public NetbankingOption(String token) {
        super(null, token);
        bankCID = null;
    }

    /** A bank of the merchant's list, by its name and the gateway's code for it. */
    public NetbankingOption(String bankName, String bankCID) {
        super(bankName, null);
        this.bankCID = bankCID;
    }

    private NetbankingOption(Parcel in) {
        super(in);
        bankCID = in.readString();
    }

    public String getBankCID() {
        return bankCID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(bankCID);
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
