/*
 * Gson model of one goody (offer), and Serializable so that a whole instance can travel as an
 * intent extra, as GoodiesDetailActivity reads it from "goddies_data". Every field is nullable and
 * is filled from the JSON key named in its annotation. The detail screen reads the title,
 * sub-title and descriptions, the detail image URL, the validity dates, the place where it is
 * valid and the coupon code.
 */
package com.garmebex.in.goodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGoody implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sub_title")
    @Expose
    private String subTitle;
    /**
     * May be null; the detail screen then leaves the layout's coupon text in place.
     */
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("offer_rate")
    @Expose
    private Integer offerRate;
    @SerializedName("rate_type")
    private Integer rateType;
    @SerializedName("short_image_url")
    @Expose
    private String shortImageUrl;
    @SerializedName("detail_image_url")
    @Expose
    private String detailImageUrl;
    @SerializedName("expired_goodie")
    @Expose
    private Boolean expiredGoodie;
    /**
     * Expected as "yyyy-MM-dd", because the detail screen parses it with that pattern before
     * re-formatting it.
     */
    @SerializedName("valid_from")
    @Expose
    private String validFrom;
    /**
     * Same "yyyy-MM-dd" format as validFrom; it forms the end of the displayed range.
     */
    @SerializedName("valid_to")
    @Expose
    private String validTo;
    /**
     * Shown exactly as received, with no formatting.
     */
    @SerializedName("valid_at")
    @Expose
    private String validAt;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    /**
     * HTML markup, rendered through Html.fromHtml with a custom tag handler on the detail screen.
     */
    @SerializedName("long_description")
    @Expose
    private String longDescription;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Integer getOfferRate() {
        return offerRate;
    }

    public void setOfferRate(Integer offerRate) {
        this.offerRate = offerRate;
    }

    public Integer getRateType() {
        return rateType;
    }

    public void setRateType(Integer rateType) {
        this.rateType = rateType;
    }

    public String getShortImageUrl() {
        return shortImageUrl;
    }

    public void setShortImageUrl(String shortImageUrl) {
        this.shortImageUrl = shortImageUrl;
    }

    public String getDetailImageUrl() {
        return detailImageUrl;
    }

    public void setDetailImageUrl(String detailImageUrl) {
        this.detailImageUrl = detailImageUrl;
    }

    public Boolean getExpiredGoodie() {
        return expiredGoodie;
    }

    public void setExpiredGoodie(Boolean expiredGoodie) {
        this.expiredGoodie = expiredGoodie;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getValidAt() {
        return validAt;
    }

    public void setValidAt(String validAt) {
        this.validAt = validAt;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

}
