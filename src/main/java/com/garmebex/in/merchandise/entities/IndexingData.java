/*
 * Pairs a product name with a deeplink string, as one element of the indexing_data array that Gson
 * reads into ProductList.indexingProducts; both fields are null when their keys are absent.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndexingData implements Serializable {

    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("deeplink")
    @Expose
    private String deeplink;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
}
