// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import android.os.Parcel;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/** A debit card typed in by the user. */
public class DebitCardOption extends CardOption {
    public DebitCardOption(String cardHolderName, String cardNumber, String cardCVV, Month expiryMonth, Year expiryYear) {
        super(cardHolderName, cardNumber, cardCVV, expiryMonth, expiryYear);
    }

    private DebitCardOption(Parcel in) {
        super(in);
    }

    public static final Creator<DebitCardOption> CREATOR = new Creator<DebitCardOption>() {
        @Override
        public DebitCardOption createFromParcel(Parcel in) {
            return new DebitCardOption(in);
        }

        @Override
        public DebitCardOption[] newArray(int size) {
            return new DebitCardOption[size];
        }
    };
}
