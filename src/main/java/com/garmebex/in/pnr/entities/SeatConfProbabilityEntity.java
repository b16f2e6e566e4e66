/*
 * Gson-mapped reply holding a success flag, a train number, boarding from and to values and a list
 * of JourneyDatum entries, each bound to the JSON key in its @SerializedName. No checks are done,
 * and every field stays null when its key is missing.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SeatConfProbabilityEntity implements Serializable
{

    /**
     * Boolean, so an absent "success" gives null and a bare if (getSuccess()) throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stored as Integer, so a value such as "01234" sent as a string becomes 1234.
     */
    @SerializedName("train_number")
    @Expose
    private Integer trainNumber;
    @SerializedName("boarding_from")
    @Expose
    private String boardingFrom;
    @SerializedName("boarding_to")
    @Expose
    private String boardingTo;
    /**
     * Starts as null, not an empty list, so callers must check for null before iterating.
     */
    @SerializedName("journey_data")
    @Expose
    private List<JourneyDatum> journeyData = null;

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * 
     * @return
     *     The trainNumber
     */
    public Integer getTrainNumber() {
        return trainNumber;
    }

    /**
     * 
     * @param trainNumber
     *     The train_number
     */
    public void setTrainNumber(Integer trainNumber) {
        this.trainNumber = trainNumber;
    }

    /**
     * 
     * @return
     *     The boardingFrom
     */
    public String getBoardingFrom() {
        return boardingFrom;
    }

    /**
     * 
     * @param boardingFrom
     *     The boarding_from
     */
    public void setBoardingFrom(String boardingFrom) {
        this.boardingFrom = boardingFrom;
    }

    /**
     * 
     * @return
     *     The boardingTo
     */
    public String getBoardingTo() {
        return boardingTo;
    }

    /**
     * 
     * @param boardingTo
     *     The boarding_to
     */
    public void setBoardingTo(String boardingTo) {
        this.boardingTo = boardingTo;
    }

    /**
     * 
     * @return
     *     The journeyData
     */
    public List<JourneyDatum> getJourneyData() {
        // Returns the list itself, so changes a caller makes show up in this object.
        return journeyData;
    }

    /**
     * 
     * @param journeyData
     *     The journey_data
     */
    public void setJourneyData(List<JourneyDatum> journeyData) {
        // Stores the given reference, so later changes to the caller's list are visible here.
        this.journeyData = journeyData;
    }

}
