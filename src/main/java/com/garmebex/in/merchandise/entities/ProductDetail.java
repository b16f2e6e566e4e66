package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The detail part of a merchandise product ("product_detail"): the colour of its offer tag.
 */
public class ProductDetail implements Serializable {

    @SerializedName("offer_tag_color")
    @Expose
    private String offerTagColor;

    public String getOfferTagColor() {
        return offerTagColor;
    }

    public void setOfferTagColor(String offerTagColor) {
        this.offerTagColor = offerTagColor;
    }
}
