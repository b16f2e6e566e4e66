/*
 * Maps one fare split into parts to and from JSON via Gson, with each field tied to a snake_case
 * key such as "da" for driverAllowance. Every part is a String except totalPrice, a double.
 * Nothing sums the parts; total_price is taken as given.
 */
package com.garmebex.in.cab.cab_entity;

import java.io.Serializable;

public class PriceBreakup implements Serializable
{
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("base_fare")
    private String baseFare;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("gst_5")
    private String gst5;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("state_tax")
    private String stateTax;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("toll_tax")
    private String tollTax;

    /**
     * As a primitive double, an absent or JSON-null total_price leaves this at 0.0 rather than
     * null, so 0.0 cannot tell "free" from "missing".
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("total_price")
    private double totalPrice;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("da")
    private String driverAllowance;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("extra_fare")
    private String extraFare;

    public String getBaseFare()
    {
        return baseFare;
    }

    public void setBaseFare(String baseFare)
    {
        this.baseFare = baseFare;
    }

    public String getGst5()
    {
        return gst5;
    }

    public void setGst5(String gst5)
    {
        this.gst5 = gst5;
    }

    public String getStateTax()
    {
        return stateTax;
    }

    public void setStateTax(String stateTax)
    {
        this.stateTax = stateTax;
    }

    public String getTollTax()
    {
        return tollTax;
    }

    public void setTollTax(String tollTax)
    {
        this.tollTax = tollTax;
    }

    public double getTotalPrice()
    {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice)
    {
        this.totalPrice = totalPrice;
    }

    public String getDriverAllowance()
    {
        return driverAllowance;
    }

    public void setDriverAllowance(String driverAllowance)
    {
        this.driverAllowance = driverAllowance;
    }

    public String getExtraFare()
    {
        return extraFare;
    }

    public void setExtraFare(String extraFare)
    {
        this.extraFare = extraFare;
    }
}
