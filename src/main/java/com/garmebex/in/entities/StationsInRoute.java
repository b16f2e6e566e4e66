/*
 * Public-field record of one station on a route; stationId and platformNumber are boxed Integers
 * that may be null, while the int fields default to 0.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class StationsInRoute implements Serializable {

	public int trainReachingDayCount;
	public String stationName;
	public Integer stationId;
	public String stationCode;
	public int sequenceId;
	public Integer platformNumber;
	public double longitude;
	public double latitude;
	public boolean hasStoppage;
	public double distanceFromSource;
	public String departureMinute;
	public String arrivalMinute;
}
