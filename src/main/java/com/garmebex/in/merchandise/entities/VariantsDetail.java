/*
 * Models one variant object from a CategoryProduct's variant_detail array, filled field by field
 * by Gson. Besides identity and listing text, it carries three groups of values: base pricing,
 * points redemption and discount. Each group has separate values and display strings, and nothing
 * here derives one from another. Each method only returns or replaces a single field.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One purchasable variant of a product. Price, cost and redeem money arrive as strings, and only
 * garmebex_price is numeric, so the strings must be parsed before any arithmetic.
 */
public class VariantsDetail implements Serializable
{

    @SerializedName("sku")
    @Expose
    private String sku;
    /**
     * The id is kept as text, so an id sent as a JSON number arrives as its literal digits.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Gson's string adapter also accepts a JSON number here and keeps its literal text, so 499 and
     * "499" both arrive as the string 499. The same holds for every String field.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("cost")
    @Expose
    private String cost;
    /**
     * Boxed Double that is null when garmebex_price is absent, so unboxing it can throw
     * NullPointerException.
     */
    @SerializedName("garmebex_price")
    @Expose
    private Double garmebexPrice;
    /**
     * Free text from delivery_time; nothing here parses it into a duration.
     */
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    @SerializedName("warranty")
    @Expose
    private String warranty;
    @SerializedName("sales_package")
    @Expose
    private String salesPackage;
    /**
     * Primitive, so it is 0 when redeem_points is absent. Gson also accepts a quoted number such
     * as "50", but a non-integer value fails the parse with JsonSyntaxException.
     */
    @SerializedName("redeem_points")
    @Expose
    private int redeemPoints;
    /**
     * A String here, while WalletCardProductDatum declares redeem_money as Integer, so the two
     * types are not interchangeable.
     */
    @SerializedName("redeem_money")
    @Expose
    private String redeemMoney;
    /**
     * False when discount_allowed is absent, so a missing key reads the same as an explicit false.
     */
    @SerializedName("discount_allowed")
    @Expose
    private boolean discountAllowed;
    @SerializedName("redeem_description")
    @Expose
    private String redeemDescription;
    /**
     * Numeric percentage mapped from discount_percentage and kept apart from discountPercentText.
     * For example, a JSON 15 gives 15 here, while the text field holds whatever string the server
     * sent.
     */
    @SerializedName("discount_percentage")
    @Expose
    private int discountPercent;
    @SerializedName("discount_percentage_text")
    @Expose
    private String discountPercentText;
    @SerializedName("applied_point_desc")
    @Expose
    private String appliedPointDesc;
    /**
     * The Java name reverses the JSON key price_point_desc, and the getter follows the Java name,
     * getPointPriceDesc.
     */
    @SerializedName("price_point_desc")
    @Expose
    private String pointPriceDesc;
    @SerializedName("point_applied_price")
    @Expose
    private String pointAppliedPrice;
    /**
     * Null when special_tag is absent, as with every String field in this class.
     */
    @SerializedName("special_tag")
    @Expose
    private String specialTag;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * Returns the boxed value as it is, so a caller that needs a default must supply one, for
     * example getGarmebexPrice() == null ? 0.0 : the value.
     */
    public Double getGarmebexPrice() {
        return garmebexPrice;
    }

    public void setGarmebexPrice(Double garmebexPrice) {
        this.garmebexPrice = garmebexPrice;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getSalesPackage() {
        return salesPackage;
    }

    public void setSalesPackage(String salesPackage) {
        this.salesPackage = salesPackage;
    }

    public int getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(int redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    public String getRedeemMoney() {
        return redeemMoney;
    }

    public void setRedeemMoney(String redeemMoney) {
        this.redeemMoney = redeemMoney;
    }

    public boolean isDiscountAllowed() {
        return discountAllowed;
    }

    public void setDiscountAllowed(boolean discountAllowed) {
        this.discountAllowed = discountAllowed;
    }

    public String getRedeemDescription() {
        return redeemDescription;
    }

    public void setRedeemDescription(String redeemDescription) {
        this.redeemDescription = redeemDescription;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDiscountPercentText() {
        return discountPercentText;
    }

    public void setDiscountPercentText(String discountPercentText) {
        this.discountPercentText = discountPercentText;
    }

    public String getAppliedPointDesc() {
        return appliedPointDesc;
    }

    public void setAppliedPointDesc(String appliedPointDesc) {
        this.appliedPointDesc = appliedPointDesc;
    }

    public String getPointPriceDesc() {
        return pointPriceDesc;
    }

    public void setPointPriceDesc(String pointPriceDesc) {
        this.pointPriceDesc = pointPriceDesc;
    }

    public String getPointAppliedPrice() {
        return pointAppliedPrice;
    }

    public void setPointAppliedPrice(String pointAppliedPrice) {
        this.pointAppliedPrice = pointAppliedPrice;
    }

    public String getSpecialTag() {
        return specialTag;
    }

    public void setSpecialTag(String specialTag) {
        this.specialTag = specialTag;
    }
}
