/*
 * Gson-mapped response holding a list of asset URLs and a hash. It has getters but no setters, so
 * its values come only from deserialization.
 */
package com.valdano.android.sdk.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AssetStatsResponse implements Serializable {

    @SerializedName("assetUrlList")
    private List<String> assetUrlList;

    @SerializedName("hash")
    private String hash;

    public List<String> getAssetUrlList() {
        return assetUrlList;
    }

    public String getHash() {
        return hash;
    }

    @Override
    public String toString() {
        // Prints the hash before the URL list, with no comma between the two fields.
        return "AssetStatsResponse{" +
                "hash=" + hash +
                " assetUrlList=" + assetUrlList +
                '}';
    }
}
