/*
 * Serializable timetable record holding source and destination names and codes, a run-day string,
 * a train name and a list of MetroRoute entries, each exposed through a get/set pair.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Entity class for MetroTimetableEntity
 *
 */
public class MetroTimeTableEntity implements Serializable {

    /**
     * Names and codes are separate fields, with no check that they belong to the same station.
     */
    private String src_name;
    private String dst_name;
    private String dst_code;
    private String src_code;
    /**
     * A single string, unlike the run-day lists that the train list classes decode, and stored
     * exactly as given.
     */
    private String runDay;
    private String trainName;
    /**
     * Null until set; the setter keeps the caller's list itself.
     */
    private List<MetroRoute> metroRouteList ;

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getRunDay() {
        return runDay;
    }

    public void setRunDay(String runDay) {
        this.runDay = runDay;
    }

    public List<MetroRoute> getMetroRouteList() {
        return metroRouteList;
    }

    public void setMetroRouteList(List<MetroRoute> metroRouteList) {
        this.metroRouteList = metroRouteList;
    }

    public String getSrc_name() {
        return src_name;
    }

    public void setSrc_name(String src_name) {
        this.src_name = src_name;
    }

    public String getDst_name() {
        return dst_name;
    }

    public void setDst_name(String dst_name) {
        this.dst_name = dst_name;
    }

    public String getSrc_code() {
        return src_code;
    }

    public void setSrc_code(String src_code) {
        this.src_code = src_code;
    }

    public String getDst_code() {
        return dst_code;
    }

    public void setDst_code(String dst_code) {
        this.dst_code = dst_code;
    }
}
