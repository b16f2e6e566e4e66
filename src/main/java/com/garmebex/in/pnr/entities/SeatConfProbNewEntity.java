/*
 * Maps a JSON object through Gson onto a success flag, a train number, boarding-from and
 * boarding-to values, and one nested journey object. Each has a plain getter and setter.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeatConfProbNewEntity implements Serializable {

    /**
     * This is a boxed Boolean, so a response without the success key leaves it null. Unboxing
     * getSuccess() into a boolean, as in if (entity.getSuccess()), then throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("train_number")
    @Expose
    private String trainNumber;
    @SerializedName("boarding_from")
    @Expose
    private String boardingFrom;
    @SerializedName("boarding_to")
    @Expose
    private String boardingTo;
    /**
     * Has no access modifier, so other classes in this package can read and write it directly as
     * well as through the accessors.
     */
    @SerializedName("journey_data")
    @Expose
    JourneyDatum journeyDatum;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getBoardingFrom() {
        return boardingFrom;
    }

    public void setBoardingFrom(String boardingFrom) {
        this.boardingFrom = boardingFrom;
    }

    public String getBoardingTo() {
        return boardingTo;
    }

    public void setBoardingTo(String boardingTo) {
        this.boardingTo = boardingTo;
    }

    public JourneyDatum getJourneyDatum() {
        return journeyDatum;
    }

    public void setJourneyDatum(JourneyDatum journeyDatum) {
        this.journeyDatum = journeyDatum;
    }

}
