package com.garmebex.in.locationutils;

/**
 * The location alarm of one trip: it repeats every repeatPeriod from startTime until stopTime
 * (times in milliseconds since the epoch).
 */
public class TripAlarm {
    public int tripId;
    public long startTime;
    public long stopTime;
    public long repeatPeriod;
}
