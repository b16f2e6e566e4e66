package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fare parts of a bus booking (amounts as text with two decimals) and the coupon to try
 * (0 for the best the server finds), sent for the cashback calculation.
 */
public class BusCashbackRequest {

    @SerializedName("base_fare")
    @Expose
    private String baseFare;

    @SerializedName("convenience_charge")
    @Expose
    private String convenienceCharge;

    @SerializedName("service_tax")
    @Expose
    private String serviceTax;

    @SerializedName("operator_service_charge")
    @Expose
    private String operatorServiceCharge;

    @SerializedName("coupon_id")
    @Expose
    private int couponId;

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setConvenienceCharge(String convenienceCharge) {
        this.convenienceCharge = convenienceCharge;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setOperatorServiceCharge(String operatorServiceCharge) {
        this.operatorServiceCharge = operatorServiceCharge;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }
}
