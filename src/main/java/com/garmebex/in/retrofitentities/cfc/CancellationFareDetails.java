/*
 * Holds one cancellation-fare entry that Gson fills from JSON, each field bound to the key in its
 * @SerializedName; such entries arrive as the elements of CancellationFareEntity's data list. All
 * fields are boxed, so a key missing from the JSON leaves its getter returning null.
 */
package com.garmebex.in.retrofitentities.cfc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancellationFareDetails {

    @SerializedName("show")
    @Expose
    private Boolean show;

    @SerializedName("hours_before")
    @Expose
    private Double hoursBefore;

    @SerializedName("upto_date")
    @Expose
    private String uptoDate;

    @SerializedName("cancellation_charge")
    @Expose
    private Double cancellationCharge;

    /**
     * Unlike hoursBefore and the money fields, this key is read as a whole number, so a fractional
     * JSON value here makes Gson fail the parse.
     */
    @SerializedName("minutes_before")
    @Expose
    private Integer minutesBefore;

    @SerializedName("total_refund")
    @Expose
    private Double totalRefund;

    public Double getCancellationCharge() {
        return cancellationCharge;
    }

    public void setCancellationCharge(Double cancellationCharge) {
        this.cancellationCharge = cancellationCharge;
    }

    public String getUptoDate() {
        return uptoDate;
    }

    public void setUptoDate(String uptoDate) {
        this.uptoDate = uptoDate;
    }

    public Integer getMinutesBefore() {
        return minutesBefore;
    }

    public void setMinutesBefore(Integer minutesBefore) {
        this.minutesBefore = minutesBefore;
    }

    public Double getHoursBefore() {
        return hoursBefore;
    }

    public void setHoursBefore(Double hoursBefore) {
        this.hoursBefore = hoursBefore;
    }

    public Double getTotalRefund() {
        return totalRefund;
    }

    public void setTotalRefund(Double totalRefund) {
        this.totalRefund = totalRefund;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
