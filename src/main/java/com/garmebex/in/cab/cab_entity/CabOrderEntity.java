/*
 * Holds one cab booking as plain mutable state: the route, pickup date and time, chosen cab type,
 * fare parts for each cab type, amounts and a nested PriceBreakup. Because it is Serializable, the
 * whole object, including the PriceBreakup it references, can travel through Java serialization,
 * so any type stored in a field must also be serializable. Every value except roundTrip is a
 * String, so callers parse and format numbers themselves. No method checks or derives anything:
 * each getter returns what its setter last stored, and unset fields read as null (false for
 * roundTrip).
 */
package com.garmebex.in.cab.cab_entity;

import java.io.Serializable;

public class CabOrderEntity implements Serializable
{
    private String fromCity;
    private String cabType;
    private String amount;
    private String totalAmount;
    private String pickupDate;
    private String providerId;
    private String toCity;
    private String pickupTime;
    /**
     * Extra fares, base fares and driver allowances are kept side by side for sedan, SUV and
     * compact rather than for the chosen cab only. Nothing here picks the entry matching cabType,
     * so callers must do that selection.
     */
    private String extraFareSedan;
    private String extraFareSuv;
    private String extraFareCompact;
    private String baseFareSuv;
    private String baseFareCompact;
    private String baseFareSedan;
    /**
     * Distance is a String like the fares, so arithmetic on it needs parsing first.
     */
    private String oneWayKilometers;
    private String driverAllowanceSedan;
    private String driverAllowanceCompct;
    private String driverAllowanceSuv;
    private String userInstruction1;
    private String userInstruction2;
    /**
     * roundTrip, returnDate and numberOfDyas have package access, unlike the other fields, so
     * classes in this package can read and write them directly without the accessors.
     */
    boolean roundTrip;
    String returnDate;
    String numberOfDyas;
    private String partialPrice;
    /**
     * Null until setPriceBreakup is called; when set, it is serialized together with the order.
     */
    private PriceBreakup priceBreakup;
    private String ecommType;

    public String getToCity()
    {
        return toCity;
    }

    public void setToCity(String toCity)
    {
        this.toCity = toCity;
    }

    public String getPickupTime()
    {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime)
    {
        this.pickupTime = pickupTime;
    }

    public String getCabType()
    {
        return cabType;
    }

    public void setCabType(String cabType)
    {
        this.cabType = cabType;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getTotalAmount()
    {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public String getPickupDate()
    {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate)
    {
        this.pickupDate = pickupDate;
    }

    public String getProviderId()
    {
        return providerId;
    }

    public void setProviderId(String providerId)
    {
        this.providerId = providerId;
    }

    public String getFromCity()
    {
        return fromCity;
    }

    public void setFromCity(String fromCity)
    {
        this.fromCity = fromCity;
    }

    /**
     * Reads and writes extraFareSedan, but the accessor pair is spelled
     * getExtraFraeSedan/setExtraFraeSedan, so callers must use that spelling.
     */
    public String getExtraFraeSedan()
    {
        return extraFareSedan;
    }

    public void setExtraFraeSedan(String extraFareSedan)
    {
        this.extraFareSedan = extraFareSedan;
    }

    public String getExtraFareSuv()
    {
        return extraFareSuv;
    }

    public void setExtraFareSuv(String extraFareSuv)
    {
        this.extraFareSuv = extraFareSuv;
    }

    public String getExtraFareCompact()
    {
        return extraFareCompact;
    }

    public void setExtraFareCompact(String extraFareCompact)
    {
        this.extraFareCompact = extraFareCompact;
    }

    public String getBaseFareSuv()
    {
        return baseFareSuv;
    }

    public void setBaseFareSuv(String baseFareSuv)
    {
        this.baseFareSuv = baseFareSuv;
    }

    public String getBaseFareCompact()
    {
        return baseFareCompact;
    }

    public void setBaseFareCompact(String baseFareCompact)
    {
        this.baseFareCompact = baseFareCompact;
    }

    public String getBaseFareSedan()
    {
        return baseFareSedan;
    }

    public void setBaseFareSedan(String baseFareSedan)
    {
        this.baseFareSedan = baseFareSedan;
    }

    /**
     * Uses the is-prefix for the boolean and reads false until set.
     */
    public boolean isRoundTrip()
    {
        return roundTrip;
    }

    public void setRoundTrip(boolean roundTrip)
    {
        this.roundTrip = roundTrip;
    }

    public String getNumberOfDyas()
    {
        return numberOfDyas;
    }

    public void setNumberOfDyas(String numberOfDyas)
    {
        this.numberOfDyas = numberOfDyas;
    }

    public String getReturnDate()
    {
        return returnDate;
    }

    public void setReturnDate(String returnDate)
    {
        this.returnDate = returnDate;
    }

    public String getPartialPrice()
    {
        return partialPrice;
    }

    public void setPartialPrice(String partialPrice)
    {
        this.partialPrice = partialPrice;
    }

    public void setUserInstruction1(String userInstruction1)
    {
        this.userInstruction1 = userInstruction1;
    }

    public String getUserInstruction2()
    {
        return userInstruction2;
    }

    public void setUserInstruction2(String userInstruction2)
    {
        this.userInstruction2 = userInstruction2;
    }

    public String getUserInstruction1()
    {
        return userInstruction1;
    }

    /**
     * Returns the stored reference itself, so edits made through it change this order's breakup as
     * well.
     */
    public PriceBreakup getPriceBreakup()
    {
        return priceBreakup;
    }

    public void setPriceBreakup(PriceBreakup priceBreakup)
    {
        this.priceBreakup = priceBreakup;
    }

    public void setEcommType(String ecommType)
    {
        this.ecommType = ecommType;
    }

    public String getEcommType()
    {
        return ecommType;
    }

    public String getDriverAllowanceSedan()
    {
        return driverAllowanceSedan;
    }

    public void setDriverAllowanceSedan(String driverAllowanceSedan)
    {
        this.driverAllowanceSedan = driverAllowanceSedan;
    }

    public String getDriverAllowanceCompct()
    {
        return driverAllowanceCompct;
    }

    public void setDriverAllowanceCompct(String driverAllowanceCompct)
    {
        this.driverAllowanceCompct = driverAllowanceCompct;
    }

    public String getDriverAllowanceSuv()
    {
        return driverAllowanceSuv;
    }

    public void setDriverAllowanceSuv(String driverAllowanceSuv)
    {
        this.driverAllowanceSuv = driverAllowanceSuv;
    }

    public String getOneWayKilometers()
    {
        return oneWayKilometers;
    }

    public void setOneWayKilometers(String oneWayKilometers)
    {
        this.oneWayKilometers = oneWayKilometers;
    }
}
