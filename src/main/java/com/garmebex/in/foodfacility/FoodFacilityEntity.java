/*
 * Carries the food facility answer for one journey: whether ordering is possible, the journey and
 * train, five JourneyDay fields for the first to fifth day of the trip, the day meals start and
 * the day stations show from, support contacts, and flags for chat and options. Setters fill it
 * and getters let screens read the days and flags. The PNR, run days, day count, support contacts,
 * train number and raw JSON can only be set.
 */
package com.garmebex.in.foodfacility;

import java.io.Serializable;
import java.util.List;

public class FoodFacilityEntity implements Serializable {

	/**
	 * ecommEnabled defaults to false, so an entity that was never filled reads as ordering off.
	 */
	private boolean ecommEnabled;
	private String errorMsg;
	/**
	 * Each JourneyDay field stays null until its setter runs, so a reader has to check a day
	 * before using it.
	 */
	private JourneyDay fifthDay;
	/**
	 * firstAvailableMealDay and showStationFromDay default to 0 when never set.
	 */
	private int firstAvailableMealDay;
	private JourneyDay firstDay;
	private JourneyDay forthDay;
	/**
	 * journeyId is a boxed Long, so it is null until set, unlike the int and boolean fields, which
	 * default to 0 and false.
	 */
	private Long journeyId;
	private boolean noFoodForEntireTrip;
	private int numberOfDays;
	private String pnr;
	private List<String> runDays;
	private JourneyDay secondDay;
	private boolean showAllOptions;
	private boolean showChat;
	private int showStationFromDay;
	/**
	 * success defaults to false, so an entity that was never filled reads as failed.
	 */
	private boolean success;
	private String supportEmail;
	private String supportPhoneNum;
	private JourneyDay thirdDay;
	private String trainNumber;
	private String wholeJson;

	public boolean isEcommEnabled() {
		return ecommEnabled;
	}

	public void setEcommEnabled(boolean ecommEnabled) {
		this.ecommEnabled = ecommEnabled;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public JourneyDay getFifthDay() {
		return fifthDay;
	}

	public void setFifthDay(JourneyDay fifthDay) {
		this.fifthDay = fifthDay;
	}

	public int getFirstAvailableMealDay() {
		return firstAvailableMealDay;
	}

	public void setFirstAvailableMealDay(int firstAvailableMealDay) {
		this.firstAvailableMealDay = firstAvailableMealDay;
	}

	public JourneyDay getFirstDay() {
		return firstDay;
	}

	public void setFirstDay(JourneyDay firstDay) {
		this.firstDay = firstDay;
	}

	public JourneyDay getForthDay() {
		return forthDay;
	}

	public void setForthDay(JourneyDay forthDay) {
		this.forthDay = forthDay;
	}

	/**
	 * May return null; unboxing it into a long without a check throws NullPointerException.
	 */
	public Long getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(Long journeyId) {
		this.journeyId = journeyId;
	}

	public boolean isNoFoodForEntireTrip() {
		return noFoodForEntireTrip;
	}

	public void setNoFoodForEntireTrip(boolean noFoodForEntireTrip) {
		this.noFoodForEntireTrip = noFoodForEntireTrip;
	}

	public void setNumberOfDays(int numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public void setRunDays(List<String> runDays) {
		this.runDays = runDays;
	}

	public JourneyDay getSecondDay() {
		return secondDay;
	}

	public void setSecondDay(JourneyDay secondDay) {
		this.secondDay = secondDay;
	}

	public boolean isShowAllOptions() {
		return showAllOptions;
	}

	public void setShowAllOptions(boolean showAllOptions) {
		this.showAllOptions = showAllOptions;
	}

	public boolean isShowChat() {
		return showChat;
	}

	public void setShowChat(boolean showChat) {
		this.showChat = showChat;
	}

	public int getShowStationFromDay() {
		return showStationFromDay;
	}

	public void setShowStationFromDay(int showStationFromDay) {
		this.showStationFromDay = showStationFromDay;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setSupportEmail(String supportEmail) {
		this.supportEmail = supportEmail;
	}

	public void setSupportPhoneNum(String supportPhoneNum) {
		this.supportPhoneNum = supportPhoneNum;
	}

	public JourneyDay getThirdDay() {
		return thirdDay;
	}

	public void setThirdDay(JourneyDay thirdDay) {
		this.thirdDay = thirdDay;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public void setWholeJson(String wholeJson) {
		this.wholeJson = wholeJson;
	}
}
