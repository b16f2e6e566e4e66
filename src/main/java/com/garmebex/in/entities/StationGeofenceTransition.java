/*
 * Carries three strings (a geofence ID, a station code and a PNR) with plain getters and setters;
 * each field stays null until set, and nothing checks one against another.
 */
package com.garmebex.in.entities;

public class StationGeofenceTransition
{
    private String stationGeofenceID;

    public String getStationGeofenceID() {
        return stationGeofenceID;
    }

    public void setStationGeofenceID(String stationGeofenceID) {
        this.stationGeofenceID = stationGeofenceID;
    }

    public String getStation_code() {
        return station_code;
    }

    public void setStation_code(String station_code) {
        this.station_code = station_code;
    }

    private String station_code;

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    private String pnr;



}
