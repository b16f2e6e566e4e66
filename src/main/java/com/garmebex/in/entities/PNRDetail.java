/*
 * Holds one booked journey's details as strings: date split into date, month and day parts, plus
 * time, class, duration, stations, train number and name, and a list of seat entries. Values are
 * only stored and returned, with no parsing or validation, so a getter gives back exactly what its
 * setter received, or null if it was never set. Seat entries are instances of the nested
 * PassengerSeat class.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class PNRDetail implements Serializable
{

    /**
     * Fields start with capital letters while the setters take lowercase parameters, so the
     * setters assign without this. and no shadowing occurs.
     */
    private String PNRNo;
    private String DateOfJourney;
    private String MonthOfJourney;
    private String DayOfJourney;
    private String TimeOfJourney;
    /**
     * Boxed Integer, so an unset remaining-days count reads back as null rather than 0.
     */
    private Integer NoOfDaysRemaining;
    private String JourneyClass;
    private String JourneyDuration;
    private String OriginStation;
    private String DestinationStation;
    private String TrainNo;
    private String TrainName;
    /**
     * Null until setPassengerSeatList runs; the setter keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<PassengerSeat> PassengerSeatList;

    public List<PassengerSeat> getPassengerSeatList() {
        return PassengerSeatList;
    }

    public void setPassengerSeatList(List<PassengerSeat> passengerSeatList) {
        PassengerSeatList = passengerSeatList;
    }

    /**
     * Inner, not static, class: each seat belongs to an enclosing PNRDetail and is created with an
     * expression such as detail.new PassengerSeat(). Seat number and status are free-form strings,
     * null until set.
     */
    public class PassengerSeat implements Serializable
    {


        private String seatNo;
        private String seatStatus;

        public String getSeatNo() {
            return seatNo;
        }

        public void setSeatNo(String seatNo) {
            this.seatNo = seatNo;
        }

        public String getSeatStatus() {
            return seatStatus;
        }

        public void setSeatStatus(String seatStatus) {
            this.seatStatus = seatStatus;
        }
    }

    public String getTrainNo() {
        return TrainNo;
    }

    public void setTrainNo(String trainNo) {
        TrainNo = trainNo;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getDateOfJourney() {
        return DateOfJourney;
    }

    public void setDateOfJourney(String dateOfJourney) {
        DateOfJourney = dateOfJourney;
    }

    public String getMonthOfJourney() {
        return MonthOfJourney;
    }

    public void setMonthOfJourney(String monthOfJourney) {
        MonthOfJourney = monthOfJourney;
    }

    public String getDayOfJourney() {
        return DayOfJourney;
    }

    public void setDayOfJourney(String dayOfJourney) {
        DayOfJourney = dayOfJourney;
    }

    public String getTimeOfJourney() {
        return TimeOfJourney;
    }

    public void setTimeOfJourney(String timeOfJourney) {
        TimeOfJourney = timeOfJourney;
    }

    public Integer getNoOfDaysRemaining() {
        return NoOfDaysRemaining;
    }

    public void setNoOfDaysRemaining(Integer noOfDaysRemaining) {
        NoOfDaysRemaining = noOfDaysRemaining;
    }

    public String getJourneyClass() {
        return JourneyClass;
    }

    public void setJourneyClass(String journeyClass) {
        JourneyClass = journeyClass;
    }

    public String getJourneyDuration() {
        return JourneyDuration;
    }

    public void setJourneyDuration(String journeyDuration) {
        JourneyDuration = journeyDuration;
    }

    public String getOriginStation() {
        return OriginStation;
    }

    public void setOriginStation(String originStation) {
        OriginStation = originStation;
    }

    public String getDestinationStation() {
        return DestinationStation;
    }

    public void setDestinationStation(String destinationStation) {
        DestinationStation = destinationStation;
    }

    public String getPNRNo() {
        return PNRNo;
    }

    public void setPNRNo(String pnrNo) {
        PNRNo = pnrNo;
    }
}
