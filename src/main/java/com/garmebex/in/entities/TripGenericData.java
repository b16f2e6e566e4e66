/*
 * Bundles a trip's date, day, train id, route, start value and the start value's unit, all as
 * Strings. The constructor sets every field at once, and setters can change each one later.
 */
package com.garmebex.in.entities;

public class TripGenericData {
	
	
	private String tripDate;
	
	private String tripDay;
	
	private String trainID;
	
	private String trainRoute;
	
	private String tripStart;
	
	private String tripStartUOM;
	
	

	/**
	 * All six parameters are Strings, so passing them in a different order still compiles and
	 * silently stores values in the wrong fields.
	 */
	public TripGenericData(String tripDate, String tripDay, String trainID, String trainRoute, String tripStart,
			String tripStartUOM) {
		super();
		this.tripDate = tripDate;
		this.tripDay = tripDay;
		this.trainID = trainID;
		this.trainRoute = trainRoute;
		this.tripStart = tripStart;
		this.tripStartUOM = tripStartUOM;
	}

	public String getTripDate() {
		return tripDate;
	}

	public void setTripDate(String tripDate) {
		this.tripDate = tripDate;
	}

	public String getTripDay() {
		return tripDay;
	}

	public void setTripDay(String tripDay) {
		this.tripDay = tripDay;
	}

	public String getTrainID() {
		return trainID;
	}

	public void setTrainID(String trainID) {
		this.trainID = trainID;
	}

	public String getTrainRoute() {
		return trainRoute;
	}

	public void setTrainRoute(String trainRoute) {
		this.trainRoute = trainRoute;
	}

	public String getTripStart() {
		return tripStart;
	}

	public void setTripStart(String tripStart) {
		this.tripStart = tripStart;
	}

	public String getTripStartUOM() {
		return tripStartUOM;
	}

	public void setTripStartUOM(String tripStartUOM) {
		this.tripStartUOM = tripStartUOM;
	}

	

}
