/*
 * Holds the display data for one product entry, as Gson reads it: a deep link, image, name, price
 * and cost text, and redemption points and money.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletCardProductDatum implements Serializable
{

    /**
     * Its key is camel-case deepLink, unlike the snake_case keys around it, so a server that sends
     * deep_link would leave this null.
     */
    @SerializedName("deepLink")
    @Expose
    private String deepLink;
    @SerializedName("home_image")
    @Expose
    private String homeImage;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as text, so any JSON number Gson meets here is kept as its literal digits.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("cost")
    @Expose
    private String cost;
    @SerializedName("redeem_description")
    @Expose
    private String redeemDescription;
    /**
     * Boxed Integer, so it is null when redeem_points is absent; unboxing it into an int then
     * throws NullPointerException.
     */
    @SerializedName("redeem_points")
    @Expose
    private Integer redeemPoints;
    /**
     * A whole number here, unlike the String in VariantsDetail. A fractional JSON value such as
     * 10.5 makes Gson fail with JsonSyntaxException rather than round.
     */
    @SerializedName("redeem_money")
    @Expose
    private Integer redeemMoney;

    public Integer getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(Integer redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    public Integer getRedeemMoney() {
        return redeemMoney;
    }

    public void setRedeemMoney(Integer redeemMoney) {
        this.redeemMoney = redeemMoney;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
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

    public String getRedeemDescription() {
        return redeemDescription;
    }

    public void setRedeemDescription(String redeemDescription) {
        this.redeemDescription = redeemDescription;
    }
}
