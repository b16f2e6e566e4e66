/*
 * Maps one JSON record of a train booking through Gson annotations onto fields reached by plain
 * getters and setters. The record holds station codes, a boarding date, train and seat numbers, a
 * transaction id, a viewed flag and a customer id.
 */
package com.garmebex.in.astro.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Datum implements Serializable {

    /**
     * Unlike custId, id is a wrapper and stays null when the key is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Typed as Object, so Gson fills these with whatever the JSON holds: a string becomes String,
     * a number becomes Double, an object becomes a map, and JSON null stays null. Callers must
     * check the type before casting.
     */
    @SerializedName("passenger_name")
    @Expose
    private Object passengerName;
    @SerializedName("pnr_number")
    @Expose
    private Object pnrNumber;
    @SerializedName("station_code")
    @Expose
    private String stationCode;

    @SerializedName("to_station_code")
    @Expose
    private String toStationCode;
    @SerializedName("train_boarding_date")
    @Expose
    private String trainBoardingDate;
    @SerializedName("train_number")
    @Expose
    private String trainNumber;
    /**
     * The Java name differs from the key, so only the "tx_id" string decides what Gson reads and
     * writes here.
     */
    @SerializedName("tx_id")
    @Expose
    private String transactionId;
    @SerializedName("seat_number")
    @Expose
    private String seatNumber;
    /**
     * Primitives cannot be null, so a missing "viewed" or "cust_id" key reads as false or 0, which
     * cannot be told apart from a sent false or 0.
     */
    @SerializedName("viewed")
    @Expose
    private boolean viewed;
    @SerializedName("cust_id")
    @Expose
    private long custId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(Object passengerName) {
        this.passengerName = passengerName;
    }

    public Object getPnrNumber() {
        return pnrNumber;
    }

    public void setPnrNumber(Object pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getToStationCode() {
        return toStationCode;
    }

    public void setToStationCode(String toStationCode) {
        this.toStationCode = toStationCode;
    }

    public String getTrainBoardingDate() {
        return trainBoardingDate;
    }

    public void setTrainBoardingDate(String trainBoardingDate) {
        this.trainBoardingDate = trainBoardingDate;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public long getCustId() {
        return custId;
    }

    public void setCustId(long custId) {
        this.custId = custId;
    }

}
