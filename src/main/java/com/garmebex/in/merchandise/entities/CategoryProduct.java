/*
 * Holds one product entry inside a category block of the listing response, as Gson reads it from
 * JSON. It carries a home image, a ProductDetail and the list of purchasable VariantsDetail
 * entries.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryProduct implements Serializable
{

    @SerializedName("home_image")
    @Expose
    private String homeImage;
    @SerializedName("product_detail")
    @Expose
    private ProductDetail productDetail;
    /**
     * Stays null, not empty, when variant_detail is missing, so code that iterates the variants
     * must check for null first.
     */
    @SerializedName("variant_detail")
    @Expose
    private List<VariantsDetail> variantDetail = null;

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public List<VariantsDetail> getVariantDetail() {
        return variantDetail;
    }

    public void setVariantDetail(List<VariantsDetail> variantDetail) {
        this.variantDetail = variantDetail;
    }

}
