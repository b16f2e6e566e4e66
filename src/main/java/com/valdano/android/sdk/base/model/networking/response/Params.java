/*
 * A single key and value pair that Gson reads from JSON and that can be carried between Android
 * components as a Parcelable. RedirectResponse joins a list of these into a query string.
 */
package com.valdano.android.sdk.base.model.networking.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Params implements Parcelable {

    public static final Creator<Params> CREATOR = new Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel source) {
            return new Params(source);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }
    };

    @SerializedName("value")
    private String value;

    @SerializedName("key")
    private String key;

    public Params() {

    }

    /**
     * Reads value before key, the order writeToParcel writes them; changing one side without the
     * other would swap the two fields.
     */
    protected Params(Parcel in) {
        this.value = in.readString();
        this.key = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.key);
    }
}
