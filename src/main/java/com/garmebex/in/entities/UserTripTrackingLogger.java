/*
 * A public-field record of one location sample for a journey. Its Strings start as empty rather
 * than null, and its numbers start at 0.
 */
package com.garmebex.in.entities;

public class UserTripTrackingLogger {
    public long journeyId;
    public double latitude;
    public double longitude;
    public long locationUpdateTimestamp;
    public String createdAt = "";
    public String locationUpdatedAt = "";
    public boolean isOnTrack;
    public String stationMessage = "";
    public String delayStatus =  "";
    public double accuracy;
}
