// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import android.os.Parcel;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/** A credit card typed in by the user. */
public class CreditCardOption extends CardOption {
    public CreditCardOption(String cardHolderName, String cardNumber, String cardCVV, Month expiryMonth, Year expiryYear) {
        super(cardHolderName, cardNumber, cardCVV, expiryMonth, expiryYear);
    }

    private CreditCardOption(Parcel in) {
        super(in);
    }

    public static final Creator<CreditCardOption> CREATOR = new Creator<CreditCardOption>() {
        @Override
        public CreditCardOption createFromParcel(Parcel in) {
            return new CreditCardOption(in);
        }

        @Override
        public CreditCardOption[] newArray(int size) {
            return new CreditCardOption[size];
        }
    };
}
