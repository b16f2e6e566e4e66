/*
 * Tracks one booked journey: its PNR, train, start date and time, boarding and alighting station
 * codes, and progress along the route. The constructor fixes the identity fields. The station
 * serials, the id and the upcoming geofence list are filled in later through setters. Nothing here
 * checks that the serials are ordered or that the last covered serial lies between the start and
 * end serials.
 */
package com.garmebex.in.entities;

import java.util.List;

public class UpcomingJourney {

    private String pnr;
    private String startStationCode;
    private String endStationCode;
    private String trainNumber;
    private String trainStartDate;
    private String trainStartTime;
    private int startStationSerial;
    private int endStationSerial;
    private int lastCoveredStationSerial;
    /**
     * Null until setNextGeofences is called, and the getter returns the stored list itself.
     */
    private List<StationGeofence> nextGeofences;
    /**
     * Not set by the constructor, so it reads 0 until setId is called.
     */
    private int id;

    /**
     * The parameter order differs from the field order: number, time, date, then the PNR and the
     * two station codes. Since all six are Strings, a swapped argument compiles and is stored in
     * the wrong field.
     */
    public UpcomingJourney(String trainNumber, String trainStartTime, String trainStartDate, String pnr, String startStationCode, String endStationCode) {
        this.trainNumber = trainNumber;
        this.trainStartTime = trainStartTime;
        this.trainStartDate = trainStartDate;
        this.pnr=pnr;
        this.startStationCode = startStationCode;
        this.endStationCode = endStationCode;
        // Starts progress at 0, the same as the int default, so a fresh journey reports no station
        // covered.
        this.lastCoveredStationSerial = 0;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLastCoveredStationSerial() {
        return lastCoveredStationSerial;
    }

    public void setLastCoveredStationSerial(int lastCoveredStationSerial) {
        this.lastCoveredStationSerial = lastCoveredStationSerial;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainStation) {
        this.trainNumber = trainStation;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public String getTrainStartDate() {
        return trainStartDate;
    }

    public void setTrainStartDate(String trainStartDate) {
        this.trainStartDate = trainStartDate;
    }

    public String getPNR() {
        return pnr;
    }

    public void setPNR(String pnr) {
        this.pnr = pnr;
    }

    public String getStartStationCode() {
        return startStationCode;
    }

    public void setStartStationCode(String startStationCode) {
        this.startStationCode = startStationCode;
    }

    public int getStartStationSerial() {
        return startStationSerial;
    }

    public void setStartStationSerial(int startStationSerial) {
        this.startStationSerial = startStationSerial;
    }

    public String getEndStationCode() {
        return endStationCode;
    }

    public void setEndStationCode(String endStationCode) {
        this.endStationCode = endStationCode;
    }

    public int getEndStationSerial() {
        return endStationSerial;
    }

    public void setEndStationSerial(int endStationSerial) {
        this.endStationSerial = endStationSerial;
    }

    public List<StationGeofence> getNextGeofences() {
        return nextGeofences;
    }

    public void setNextGeofences(List<StationGeofence> nextGeofences) {
        this.nextGeofences = nextGeofences;
    }
}
