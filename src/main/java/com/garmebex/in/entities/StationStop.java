/*
 * Public-field record of one stop: its name, coordinates, two distances, minute strings and a halt
 * flag.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class StationStop implements Serializable {

	public String timeInMinutes;
	public String stationName;
	public double longitude;
	public double latitude;
	public double distance;
	public double distanceToDestination;
	public String arrivalMinutes;
	public boolean isHalt;
}
