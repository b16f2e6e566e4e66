/*
 * Holds one booked train ticket: PNR, train, date and time, coach, route stations, passengers,
 * berth, fare and confirmation, plus journey month, date, days remaining, duration and
 * notification count. There are three ways to build one: empty, with the full sixteen-argument
 * constructor, or by copying another Ticket, and only the copy constructor also fills the five
 * extra fields. Every numeric and boolean field uses a wrapper type, so an unset value is null,
 * and unboxing it without a check throws NullPointerException.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class Ticket implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized tickets readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * _ticket holds the Ticket this one was copied from and is set only by the copy constructor.
	 * Because the field is serializable and not transient, serializing a copy also writes its
	 * source, and that source's own source.
	 */
	private Ticket _ticket;
	
	public Ticket(){
		
	}
	               
	/**
	 * Copies every data field from ticket by reference, which is enough because String, Integer
	 * and Boolean are immutable, so later setter calls on either ticket do not affect the other. A
	 * null argument throws NullPointerException at the first field read.
	 */
	public Ticket(Ticket ticket) {
		this._ticket = ticket;
		this.PNRNumber = ticket.PNRNumber;
		TrainNumber = ticket.TrainNumber;
		TrainName = ticket.TrainName;
		DateOfJourney = ticket.DateOfJourney;
		TimeOfJourney = ticket.TimeOfJourney;
		CoachType = ticket.CoachType;
		FromStationCode = ticket.FromStationCode;
		FromStationName = ticket.FromStationName;
		ToStationCode = ticket.ToStationCode;
		ToStationName = ticket.ToStationName;
		NoOfPassengers = ticket.NoOfPassengers;
		PassengerName = ticket.PassengerName;
		BerthNumber = ticket.BerthNumber;
		CoachNumber = ticket.CoachNumber;
		FareOfJourney = ticket.FareOfJourney;
		IsJnyConfirmed = ticket.IsJnyConfirmed;
		jnyMonth = ticket.jnyMonth;
		jnyDate = ticket.jnyDate;
		daysRemaining = ticket.daysRemaining;
		jnyDuration = ticket.jnyDuration;
		notificationCount = ticket.notificationCount;
	}
	               
	private String PNRNumber;
	
	/**
	 * IsJnyConfirmed is a Boolean, so it can be null as well as true or false, and a caller
	 * testing it in a condition must handle null.
	 */
	public Boolean getIsJnyConfirmed() {
		return IsJnyConfirmed;
	}

	public void setIsJnyConfirmed(Boolean isJnyConfirmed) {
		IsJnyConfirmed = isJnyConfirmed;
	}

	private String TrainNumber;
	
	private String TrainName;
	
	private String DateOfJourney;
	
	private String TimeOfJourney;
	
	private String CoachType;
	
	private String FromStationCode;
	
	private String FromStationName;
	
	private String ToStationCode;
	
	private String ToStationName;
	
	private Integer NoOfPassengers;
	
	private String PassengerName;
	
	private String BerthNumber;
	
	private String CoachNumber;
	
	/**
	 * FareOfJourney is an Integer with no unit given here.
	 */
	private Integer FareOfJourney;
	
	private Boolean IsJnyConfirmed;
	
	private String jnyMonth;
	
	private Integer jnyDate;
	
	private Integer daysRemaining;
	
	private Integer jnyDuration;
	
	private Integer notificationCount;

	public String getPNRNumber() {
		return PNRNumber;
	}
	
	public Ticket(String pnrNumber){
	
	}

	/**
	 * Sets the sixteen booking fields and stores null wrapper arguments as given, while jnyMonth,
	 * jnyDate, daysRemaining, jnyDuration, notificationCount and _ticket stay null until set
	 * separately.
	 */
	public Ticket(String PNRNumber, String trainNumber, String trainName, String dateOfJourney,
			String timeOfJourney, String coachType, String fromStationCode, String fromStationName,
			String toStationCode, String toStationName, Integer noOfPassengers, String passengerName, 
			String berthNumber, String coachNumber, Integer fareOfJourney, Boolean isJnyConfirmed) {
		super();
		this.PNRNumber = PNRNumber;
		TrainNumber = trainNumber;
		DateOfJourney = dateOfJourney;
		TimeOfJourney = timeOfJourney;
		CoachType = coachType;
		FromStationCode = fromStationCode;
		FromStationName = fromStationName;
		ToStationCode = toStationCode;
		ToStationName = toStationName;
		NoOfPassengers = noOfPassengers;
		PassengerName = passengerName;
		BerthNumber = berthNumber;
		CoachNumber = coachNumber;
		FareOfJourney = fareOfJourney;
		TrainName=trainName;
		IsJnyConfirmed=isJnyConfirmed;
	}

	public Integer getJnyDate() {
		return jnyDate;
	}

	public void setJnyDate(Integer jnyDate) {
		this.jnyDate = jnyDate;
	}

	public String getJnyMonth() {
		return jnyMonth;
	}

	public void setJnyMonth(String jnyMonth) {
		this.jnyMonth = jnyMonth;
	}

	public Integer getDaysRemaining() {
		return daysRemaining;
	}

	public void setDaysRemaining(Integer daysRemaining) {
		this.daysRemaining = daysRemaining;
	}

	public Integer getJnyDuration() {
		return jnyDuration;
	}

	public void setJnyDuration(Integer jnyDuration) {
		this.jnyDuration = jnyDuration;
	}

	public Integer getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(Integer notificationCount) {
		this.notificationCount = notificationCount;
	}

	/**
	 * This returns the same field as getPNRNumber, so either name reads the value stored by
	 * setPNRNumber or by a constructor.
	 */
	public String getPNRnumber() {
		return PNRNumber;
	}

	public void setPNRNumber(String pNRnumber) {
		PNRNumber = pNRnumber;
	}

	public String getTrainNumber() {
		return TrainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		TrainNumber = trainNumber;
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

	public String getTimeOfJourney() {
		return TimeOfJourney;
	}

	public void setTimeOfJourney(String timeOfJourney) {
		TimeOfJourney = timeOfJourney;
	}

	public String getCoachType() {
		return CoachType;
	}

	public void setCoachType(String coachType) {
		CoachType = coachType;
	}

	public String getFromStationCode() {
		return FromStationCode;
	}

	public void setFromStationCode(String fromStationCode) {
		FromStationCode = fromStationCode;
	}

	public String getFromStationName() {
		return FromStationName;
	}

	public void setFromStationName(String fromStationName) {
		FromStationName = fromStationName;
	}

	public String getToStationCode() {
		return ToStationCode;
	}

	public void setToStationCode(String toStationCode) {
		ToStationCode = toStationCode;
	}

	public String getToStationName() {
		return ToStationName;
	}

	public void setToStationName(String toStationName) {
		ToStationName = toStationName;
	}

	public Integer getNoOfPassengers() {
		return NoOfPassengers;
	}

	public void setNoOfPassengers(Integer noOfPassengers) {
		NoOfPassengers = noOfPassengers;
	}

	public String getPassengerName() {
		return PassengerName;
	}

	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}

	public String getBerthNumber() {
		return BerthNumber;
	}

	public void setBerthNumber(String berthNumber) {
		BerthNumber = berthNumber;
	}

	public String getCoachNumber() {
		return CoachNumber;
	}

	public void setCoachNumber(String coachNumber) {
		CoachNumber = coachNumber;
	}

	public Integer getFareOfJourney() {
		return FareOfJourney;
	}

	public void setFareOfJourney(Integer fareOfJourney) {
		FareOfJourney = fareOfJourney;
	}
	
}
