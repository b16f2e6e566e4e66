/*
 * Models the whole cancellation-fare response: a few top-level values plus the list of
 * CancellationFareDetails entries under the data key. Gson builds it through the implicit no-arg
 * constructor, so the data initializer runs first and a response without that key still yields an
 * empty list rather than null. The other fields are boxed and stay null when their key is absent.
 */
package com.garmebex.in.retrofitentities.cfc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CancellationFareEntity {

    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("fare")
    @Expose
    private Double fare;

    @SerializedName("pnr_number")
    @Expose
    private String pnrNumber;

    @SerializedName("num_of_passengers")
    @Expose
    private Integer numOfPassengers;

    @SerializedName("alert_status")
    @Expose
    private Boolean alertStatus;

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("data")
    @Expose
    private List<CancellationFareDetails> data = new ArrayList<CancellationFareDetails>();

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public Integer getNumOfPassengers() {
        return numOfPassengers;
    }

    public void setNumOfPassengers(Integer numOfPassengers) {
        this.numOfPassengers = numOfPassengers;
    }

    public Boolean getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(Boolean alertStatus) {
        this.alertStatus = alertStatus;
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds or removes show up in this
     * entity.
     */
    public List<CancellationFareDetails> getData() {
        return data;
    }

    /**
     * Stores the caller's list as is; passing null makes getData return null.
     */
    public void setData(List<CancellationFareDetails> data) {
        this.data = data;
    }
}
