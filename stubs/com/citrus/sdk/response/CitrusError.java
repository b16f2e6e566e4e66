// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** A failed SDK call: the message for the user and the gateway's raw answer (JSON with status and message). */
public class CitrusError implements Parcelable {
    private final String message;
    private final String status;

    public CitrusError(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getRawResponse() {
        try {
            return new JSONObject().put("status", status).put("message", message).toString();
        } catch (JSONException e) {
            return message;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(status);
    }

    public static final Creator<CitrusError> CREATOR = new Creator<CitrusError>() {
        @Override
        public CitrusError createFromParcel(Parcel in) {
            return new CitrusError(in.readString(), in.readString());
        }

        @Override
        public CitrusError[] newArray(int size) {
            return new CitrusError[size];
        }
    };
}
