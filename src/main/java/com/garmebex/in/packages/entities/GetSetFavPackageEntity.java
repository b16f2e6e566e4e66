/*
 * Holds a package_id together with an is_already_saved flag and the success flag and message of
 * the reply, all mapped by Gson from their @SerializedName keys.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSetFavPackageEntity implements Serializable {

    @SerializedName("package_id")
    @Expose
    private int packageId;
    /**
     * Gson binds the field itself, not the accessors, so the isAlreadySaved and setAlreadySaved
     * names have no effect on the JSON key. A missing key reads as false.
     */
    @SerializedName("is_already_saved")
    @Expose
    private boolean isAlreadySaved;

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    public boolean isAlreadySaved() {
        return isAlreadySaved;
    }

    public void setAlreadySaved(boolean alreadySaved) {
        isAlreadySaved = alreadySaved;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
