/*
 * Top-level body of the merchandise listing response, filled by Gson from one JSON object.
 * Category blocks nest down from ProductList to ProductCategoryDatum to CategoryProduct to
 * VariantsDetail, while dynamic_data leads to DynamicDatum and its home cards. The object only
 * carries data; each method just returns or replaces one field.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductList implements Serializable {

    /**
     * Boxed, so it is null when status is absent; compare it with equals or check for null before
     * unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    /**
     * Gson builds the object through the default constructor, so this initializer runs first. A
     * missing slider_images key leaves an empty list, but an explicit JSON null replaces it with
     * null.
     */
    @SerializedName("slider_images")
    @Expose
    private ArrayList<String> sliderImages = new ArrayList<String>();
    /**
     * This field, and the other list fields set to null, stay null when their keys are missing,
     * unlike the two slider lists.
     */
    @SerializedName("category_data")
    @Expose
    private ArrayList<ProductCategoryDatum> categoryData = null;

    @Expose
    private Boolean success;

    @SerializedName("address")
    @Expose
    private ArrayList<AddressDetails> address = null;

    /**
     * Primitive flags and counts such as this one default to false or 0 when their key is absent,
     * so a missing key cannot be told apart from an explicit false or 0.
     */
    @SerializedName("easy_return")
    @Expose
    private boolean easyReturn;

    /**
     * Follows the same rule as sliderImages: it is empty when the key is missing and null only
     * when the JSON sends null.
     */
    @SerializedName("slider_images_deeplink")
    @Expose
    private ArrayList<String> sliderImagesDeeplink = new ArrayList<String>();

    @SerializedName("indexing_data")
    @Expose
    private ArrayList<IndexingData> indexingProducts = null;

    /**
     * Has a getter but no setter, so only deserialization can set it.
     */
    @SerializedName("is_slider")
    @Expose
    private boolean isSlider;

    @SerializedName("incomplete_cart")
    @Expose
    private ArrayList<MerchandiseProduct> incompleteCart = null;

    @SerializedName("brand_array")
    @Expose
    private ArrayList<BrandArray> brandArray = null;

    @SerializedName("dynamic_data")
    @Expose
    private ArrayList<DynamicDatum> dynamicData = null;

    @SerializedName("price_point_flag")
    @Expose
    private boolean pricePointFlag;

    /**
     * Maps the plural key user_points. A fractional or non-numeric value makes Gson fail the whole
     * parse with JsonSyntaxException.
     */
    @SerializedName("user_points")
    @Expose
    private int userPoint;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public boolean isSlider() {
        return isSlider;
    }

    public ArrayList<String> getSliderImages() {
        return sliderImages;
    }

    public void setSliderImages(ArrayList<String> sliderImages) {
        this.sliderImages = sliderImages;
    }

    public ArrayList<ProductCategoryDatum> getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(ArrayList<ProductCategoryDatum> categoryData) {
        this.categoryData = categoryData;
    }

    public ArrayList<AddressDetails> getAddress() {
        return address;
    }

    public void setAddress(ArrayList<AddressDetails> address) {
        this.address = address;
    }

    public boolean isEasyReturn() {
        return easyReturn;
    }

    public void setEasyReturn(boolean easyReturn) {
        this.easyReturn = easyReturn;
    }

    public ArrayList<String> getSliderImagesDeeplink() {
        return sliderImagesDeeplink;
    }

    public void setSliderImagesDeeplink(ArrayList<String> sliderImagesDeeplink) {
        this.sliderImagesDeeplink = sliderImagesDeeplink;
    }

    public ArrayList<IndexingData> getIndexingProducts() {
        return indexingProducts;
    }

    public void setIndexingProducts(ArrayList<IndexingData> indexingProducts) {
        this.indexingProducts = indexingProducts;
    }

    public ArrayList<MerchandiseProduct> getIncompleteCart() {
        return incompleteCart;
    }

    public void setIncompleteCart(ArrayList<MerchandiseProduct> incompleteCart) {
        this.incompleteCart = incompleteCart;
    }

    public ArrayList<BrandArray> getBrandArray() {
        return brandArray;
    }

    public void setBrandArray(ArrayList<BrandArray> brandArray) {
        this.brandArray = brandArray;
    }

    public ArrayList<DynamicDatum> getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(ArrayList<DynamicDatum> dynamicData) {
        this.dynamicData = dynamicData;
    }

    public boolean isPricePointFlag() {
        return pricePointFlag;
    }

    public void setPricePointFlag(boolean pricePointFlag) {
        this.pricePointFlag = pricePointFlag;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }
}
