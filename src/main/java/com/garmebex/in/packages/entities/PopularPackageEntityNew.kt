/*
 * Gson model of the popular-packages response, holding a success flag, the package list and a hash
 * for detecting changes.
 */
package com.garmebex.`in`.packages.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PopularPackageEntityNew : Serializable {
    @Expose
    @SerializedName("success")
    var success: Boolean? = false

    @Expose
    @SerializedName("packages_list")
    var popularPackagesList: List<PopularPackages> = ArrayList()

    /**
     * Saved as the local popular package hash after a successful fetch.
     */
    @Expose
    @SerializedName("hash_digest")
    var hashDigest = ""
}
