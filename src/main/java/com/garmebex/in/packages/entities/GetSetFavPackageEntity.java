package com.garmebex.in.packages.entities;

import com.google.gson.a.c;

import java.io.Serializable;

public class GetSetFavPackageEntity implements Serializable {

    @c(a = "package_id")
    @com.google.gson.a.a_2
    private int packageId;
    /**
     * The bean property is alreadySaved, read by isAlreadySaved() and written by
     * setAlreadySaved(). The setter needs no "this." because its parameter name differs.
     */
    @c(a = "is_already_saved")
    @com.google.gson.a.a_2
    private boolean isAlreadySaved;

    /**
     * Primitive, so it is false both when set to false and when never set.
     */
    @c(a = "success")
    @com.google.gson.a.a_2
    private boolean success;

    @c(a = "message")
    @com.google.gson.a.a_2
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
