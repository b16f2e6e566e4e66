package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the travel store's user sync: who the app's user is. MerchandiseApi.syncMerchandise fills
 * the fields that are still null.
 */
public class MerchandiseSyncRequest implements Serializable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("app_id")
    @Expose
    private String appId;
    @SerializedName("email_address")
    @Expose
    private String emailAddress;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
