/*
 * Gson model for one entry of the popular-packages list, which the refresh service caches as a
 * list in TinyDB.
 */
package com.garmebex.`in`.packages.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PopularPackages : Serializable {
    @Expose
    @SerializedName("package_id")
    var packageId: Int? = null

    @Expose
    @SerializedName("package_name")
    var packageName: String? = null

    @Expose
    @SerializedName("popular")
    var isPopular: Boolean? = true
}
