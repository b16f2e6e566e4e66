/*
 * Gson fills these fields from a JSON response by the annotated keys: an integer error code, a
 * message string, and a nested data object holding the ad list and its meta block.
 */
package com.velvaro.sdk.ads.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Results {
    @SerializedName("error")
    public int error;

    @SerializedName("errormsg")
    public String errormsg;

    public int getError() {
        return error;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public Data getData() {
        return data;
    }

    /**
     * A key missing from the JSON leaves this field null, so getData can return null.
     */
    @SerializedName("data")
    public Data data;


    public class Data {
        @SerializedName("ads")
        public ArrayList<Ad> ads;

        public ArrayList<Ad> getAds() {
            return ads;
        }

        public Meta getMeta() {
            return meta;
        }

        @SerializedName("meta")
        public Meta meta;
    }
}
