package com.garmebex.in.retrofitentities.seatavailability;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one train's seat availability. Every field is a String, so a key missing from the
 * response stays null.
 */
public class CurrentSeatAvailability {

    @SerializedName("train_number")
    @Expose
    private String trainNumber;
    @SerializedName("train_name")
    @Expose
    private String trainName;
    @SerializedName("source_station")
    @Expose
    private String sourceStation;
    @SerializedName("destination_station")
    @Expose
    private String destinationStation;
    /**
     * Kept as the raw string from the response. No time parsing or format check happens here.
     */
    @SerializedName("source_time")
    @Expose
    private String sourceTime;

    @SerializedName("1A")
    @Expose
    private String _1A;
    @SerializedName("2A")
    @Expose
    private String _2A;
    @SerializedName("FC")
    @Expose
    private String FC;
    @SerializedName("3A")
    @Expose
    private String _3A;
    @SerializedName("CC")
    @Expose
    private String CC;
    @SerializedName("SL")
    @Expose
    private String SL;
    /**
     * A class key absent from the response leaves its field null. Callers must check for null
     * before showing a class.
     */
    @SerializedName("2S")
    @Expose
    private String _2S;


    /**
     * @return The trainNumber
     */
    public String getTrainNumber() {
        return trainNumber;
    }

    /**
     * @param trainNumber The train_number
     */
    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    /**
     * @return The trainName
     */
    public String getTrainName() {
        return trainName;
    }

    /**
     * @param trainName The train_name
     */
    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    /**
     * @return The sourceStation
     */
    public String getSourceStation() {
        return sourceStation;
    }

    /**
     * @param sourceStation The source_station
     */
    public void setSourceStation(String sourceStation) {
        this.sourceStation = sourceStation;
    }

    /**
     * @return The destinationStation
     */
    public String getDestinationStation() {
        return destinationStation;
    }

    /**
     * @param destinationStation The destination_station
     */
    public void setDestinationStation(String destinationStation) {
        this.destinationStation = destinationStation;
    }

    /**
     * @return The sourceTime
     */
    public String getSourceTime() {
        return sourceTime;
    }

    /**
     * @param sourceTime The source_time
     */
    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    /**
     * @return The _1A
     */
    public String get1A() {
        return _1A;
    }

    /**
     * @param scratchBuffer The 1A
     */
    public void set1A(String scratchBuffer) {
        // Stored as given. Null is accepted and no format is checked; the other class setters
        // behave the same way.
        this._1A = scratchBuffer;
    }

    /**
     * @return The _2A
     */
    public String get2A() {
        return _2A;
    }

    /**
     * @param scratchBuffer The 2A
     */
    public void set2A(String scratchBuffer) {
        this._2A = scratchBuffer;
    }

    /**
     * @return The FC
     */
    public String getFC() {
        return FC;
    }

    /**
     * @param scratchBuffer The FC
     */
    public void setFC(String scratchBuffer) {
        this.FC = scratchBuffer;
    }

    /**
     * @return The _3A
     */
    public String get3A() {
        return _3A;
    }

    /**
     * @param scratchBuffer The 3A
     */
    public void set3A(String scratchBuffer) {
        this._3A = scratchBuffer;
    }

    /**
     * @return The CC
     */
    public String getCC() {
        return CC;
    }

    /**
     * @param scratchBuffer The CC
     */
    public void setCC(String scratchBuffer) {
        this.CC = scratchBuffer;
    }

    /**
     * @return The SL
     */
    public String getSL() {
        return SL;
    }

    /**
     * @param scratchBuffer The SL
     */
    public void setSL(String scratchBuffer) {
        this.SL = scratchBuffer;
    }

    /**
     * @return The _2S
     */
    public String get2S() {
        return _2S;
    }

    /**
     * @param scratchBuffer The 2S
     */
    public void set2S(String scratchBuffer) {
        this._2S = scratchBuffer;
    }

}
