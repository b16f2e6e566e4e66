/*
 * Wraps a package listing reply holding a message, a success flag and three separate PackagesList
 * lists under packages_list, user_packages and special_package, all bound by Gson from the keys in
 * @SerializedName.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackagesListingEntity implements Serializable {

    @SerializedName("message")
    @Expose
    private String msg;
    /**
     * This is a primitive boolean, so an absent success key reads as false; its getter is named
     * getSuccess rather than isSuccess.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("packages_list")
    @Expose
    private List<PackagesList> packagesList = null;

    @SerializedName("user_packages")
    @Expose
    private List<PackagesList> userPackages = null;

    /**
     * Each list starts as null and stays null when its key is missing, so callers need a null
     * check before iterating. The special_package key here holds a list, while in PackagesList the
     * same key is a boolean.
     */
    @SerializedName("special_package")
    @Expose
    private List<PackagesList> specialPackages = null;

    public List<PackagesList> getSpecialPackages() {
        return specialPackages;
    }

    public void setSpecialPackages(List<PackagesList> specialPackages) {
        this.specialPackages = specialPackages;
    }

    public List<PackagesList> getUserPackages() {
        return userPackages;
    }

    public void setUserPackages(List<PackagesList> userPackages) {
        this.userPackages = userPackages;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<PackagesList> getPackagesList() {
        return packagesList;
    }

    public void setPackagesList(List<PackagesList> packagesList) {
        this.packagesList = packagesList;
    }

}
