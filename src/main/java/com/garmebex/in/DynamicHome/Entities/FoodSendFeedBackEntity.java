/*
 * Carries a food feedback message as JSON through Gson, where the Java names differ from the JSON
 * keys: vendorId maps to res_id, stnCode to station_code and feedBack to comments. Renaming a
 * field leaves the JSON unchanged, but editing an annotation changes the key used.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodSendFeedBackEntity implements Serializable {

    @Expose
    @SerializedName("res_id")
    private String vendorId;

    @Expose
    @SerializedName("station_code")
    private String stnCode;

    @Expose
    @SerializedName("comments")
    private String feedBack;

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getStnCode() {
        return stnCode;
    }

    public void setStnCode(String stnCode) {
        this.stnCode = stnCode;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }
}
