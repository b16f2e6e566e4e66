/*
 * Gson model holding one string read from the "popular_packages_digest" JSON key, with a plain
 * getter and setter; it is Serializable so it can be stored or passed as one object.
 */
package com.garmebex.in.retrofitentities.co;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageConfigurationClass implements Serializable {

    @SerializedName("popular_packages_digest")
    @Expose
    private String popularPackageDigest;

    public String getPopularPackageDigest() {
        return popularPackageDigest;
    }

    public void setPopularPackageDigest(String popularPackageDigest) {
        this.popularPackageDigest = popularPackageDigest;
    }

}
