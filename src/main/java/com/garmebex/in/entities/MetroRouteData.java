/*
 * Serializable record of one metro route: city, route tag, from and to stations as separately set
 * codes and names, a timestamp kept as text, a route id, a selected position and a success flag.
 * Each value is a plain get/set pair with no checks.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class MetroRouteData implements Serializable {
    private String City;
    private String Route_Tag;
    /**
     * A station's code and name are independent fields, so a caller must set both to keep them
     * matching.
     */
    private String From_Station_Code;
    private String From_Station_Name;
    private String To_Station_Code;
    private String To_Station_Name;
    /**
     * Stored as a raw string; nothing here parses or checks its format.
     */
    private String Time_Stamp;
    private String route_id;
    /**
     * Defaults to 0 until set. No range is enforced, so any int, negatives included, is kept as
     * given.
     */
    private int selected_pos;
    /**
     * False until setSucess is called.
     */
    private boolean sucess;
    public String getFrom_Station_Code() {
        return From_Station_Code;
    }

    public void setFrom_Station_Code(String from_Station_Code) {
        this.From_Station_Code = from_Station_Code;
    }

    public String getFrom_Station_Name() {
        return From_Station_Name;
    }

    public void setFrom_Station_Name(String from_Station_Name) {
        this.From_Station_Name = from_Station_Name;
    }

    public String getTo_Station_Code() {
        return To_Station_Code;
    }

    public void setTo_Station_Code(String to_Station_Code) {
        this.To_Station_Code = to_Station_Code;
    }

    public String getTo_Station_Name() {
        return To_Station_Name;
    }

    public void setTo_Station_Name(String to_Station_Name) {
        this.To_Station_Name = to_Station_Name;
    }

    public String getRoute_Tag() {
        return Route_Tag;
    }

    public void setRoute_Tag(String route_Tag) {
        this.Route_Tag = route_Tag;
    }

    public String getTime_Stamp() {
        return Time_Stamp;
    }

    public void setTime_Stamp(String time_Stamp) {
        this.Time_Stamp = time_Stamp;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public int getSelected_pos() {
        return selected_pos;
    }

    public void setSelected_pos(int selected_pos) {
        this.selected_pos = selected_pos;
    }
}
