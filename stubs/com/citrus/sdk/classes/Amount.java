// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/** A rupee amount, kept as the text it was given ("120.50"). */
public class Amount implements Parcelable {
    private final String value;

    public Amount(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The value as a number; an empty value is 0. */
    public double getValueAsDouble() {
        return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<Amount> CREATOR = new Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel in) {
            return new Amount(in.readString());
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}
