// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;

/** A way to pay: a card, a bank for netbanking, or the wallet's cash. Saved options carry the wallet's token. */
public abstract class PaymentOption implements Parcelable {
    protected final String name;
    protected final String token;

    protected PaymentOption(String name, String token) {
        this.name = name;
        this.token = token;
    }

    protected PaymentOption(Parcel in) {
        this(in.readString(), in.readString());
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    /** A plain placeholder icon: a rounded tile in this kind of option's colour. */
    public Drawable getOptionIcon(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(iconColor());
        icon.setCornerRadius(4 * density);
        icon.setSize(Math.round(40 * density), Math.round(26 * density));
        return icon;
    }

    abstract int iconColor();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(token);
    }
}
