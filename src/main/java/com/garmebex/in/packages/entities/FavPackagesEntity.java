/*
 * Wraps a reply made of a message, a success flag and the favorite_packages list of PackagesList
 * entries, all bound by Gson from the keys in @SerializedName.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FavPackagesEntity implements Serializable
{

    @SerializedName("message")
    @Expose
    private String msg;
    /**
     * This is a boxed Boolean, so it is null rather than false when the key is absent; unboxing it
     * in a condition without a check throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("favorite_packages")
    @Expose
    private List<PackagesList> favoritePackages = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<PackagesList> getFavoritePackages() {
        return favoritePackages;
    }

    public void setFavoritePackages(List<PackagesList> favoritePackages) {
        this.favoritePackages = favoritePackages;
    }

}
