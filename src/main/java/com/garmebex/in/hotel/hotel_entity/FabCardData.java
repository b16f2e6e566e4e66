/*
 * Holds one promotional card that Gson decodes from JSON. Each field's @SerializedName gives the
 * exact, case-sensitive key it is read from and written to. The getters and setters only store and
 * return values and check nothing. Titles, colours, image references, links and coupon text all
 * stay as the raw strings received, and the only numeric fields are the int type and the int
 * position. Implementing Serializable also lets a whole card be written with Java serialization.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape;
 * adding, removing or retyping a field changes it, and cards serialized before the change can then
 * no longer be read.
 */
public class FabCardData implements Serializable{

    @Expose
    @SerializedName("card_title")
    private String cardTitle;

    @Expose
    @SerializedName("offer_value")
    private String offerValue;

    /**
     * The JSON key offer_draw_type lands in cardType; as a primitive int it stays 0 when the key
     * is missing or null, so a type of 0 cannot be told apart from an absent one.
     */
    @Expose
    @SerializedName("offer_draw_type")
    private int cardType;

    @Expose
    @SerializedName("logo_image")
    private String logoImage;

    @Expose
    @SerializedName("sub_heading")
    private String subHeading;

    /**
     * Like the other colour fields, this holds the raw string from the JSON, and no format check
     * happens in this class; a value such as "red" or "#FF0000" is stored unchanged.
     */
    @Expose
    @SerializedName("sub_heading_color")
    private String subHeadingColor;

    @Expose
    @SerializedName("coupon_code")
    private String couponCode;

    /**
     * The key offer_image fills offerImageUrl, so when tracing the JSON, search by key rather than
     * by field name.
     */
    @Expose
    @SerializedName("offer_image")
    private String offerImageUrl;

    @Expose
    @SerializedName("deep_link")
    private String deepLink;

    @Expose
    @SerializedName("external_url")
    private String externalUrl;

    /**
     * The three listing lines come as separate keys, listing_item1 to listing_item3, not as an
     * array; a fourth line would need its own field and key.
     */
    @Expose
    @SerializedName("listing_item1")
    private String listingItem1;

    @Expose
    @SerializedName("listing_item2")
    private String listingItem2;

    @Expose
    @SerializedName("listing_item3")
    private String listingItem3;

    @Expose
    @SerializedName("starting_from")
    private String startingfrom;

    /**
     * The key position fills cardPostion; a card with no position decodes to 0, exactly like one
     * that sends "position": 0.
     */
    @Expose
    @SerializedName("position")
    private int cardPostion;

    @Expose
    @SerializedName("bg_color")
    private String bgColor;

    @Expose
    @SerializedName("coupon_bg_color")
    private String couponBgColor;

    @Expose
    @SerializedName("heading_color")
    private String headingColor;

    @Expose
    @SerializedName("price_color")
    private String priceColor;

    @Expose
    @SerializedName("ry_tc")
    private String ryTc;

    @Expose
    @SerializedName("scissor_color")
    private String scissorColor;

    /**
     * The getters return exactly what Gson or the last setter stored, including null, with no
     * defaulting.
     */
    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public String getListingItem1() {
        return listingItem1;
    }

    public void setListingItem1(String listingItem1) {
        this.listingItem1 = listingItem1;
    }

    public String getListingItem2() {
        return listingItem2;
    }

    public void setListingItem2(String listingItem2) {
        this.listingItem2 = listingItem2;
    }

    public String getListingItem3() {
        return listingItem3;
    }

    public void setListingItem3(String listingItem3) {
        this.listingItem3 = listingItem3;
    }

    public String getStartingfrom() {
        return startingfrom;
    }

    public void setStartingfrom(String startingfrom) {
        this.startingfrom = startingfrom;
    }

    public String getOfferValue() {
        return offerValue;
    }

    public void setOfferValue(String offerValue) {
        this.offerValue = offerValue;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public int getCardPostion() {
        return cardPostion;
    }

    public void setCardPostion(int cardPostion) {
        this.cardPostion = cardPostion;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCouponBgColor() {
        return couponBgColor;
    }

    public void setCouponBgColor(String couponBgColor) {
        this.couponBgColor = couponBgColor;
    }

    public String getHeadingColor() {
        return headingColor;
    }

    public void setHeadingColor(String headingColor) {
        this.headingColor = headingColor;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public String getSubHeadingColor() {
        return subHeadingColor;
    }

    public void setSubHeadingColor(String subHeadingColor) {
        this.subHeadingColor = subHeadingColor;
    }

    public String getRyTc() {
        return ryTc;
    }

    public void setRyTc(String ryTc) {
        this.ryTc = ryTc;
    }

    public String getScissorColor() {
        return scissorColor;
    }

    public void setScissorColor(String scissorColor) {
        this.scissorColor = scissorColor;
    }

}
