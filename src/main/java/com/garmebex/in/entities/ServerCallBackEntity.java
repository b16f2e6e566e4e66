/*
 * Carries a callback request: contact numbers, app and user ids, city, station code, train number
 * and name, boarding date, a date-time string, an escalation flag, pick and type ids and a list of
 * vendor ids. All accessors store and return values as given, with no checks or conversions.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Entity Class for the Server call back feature
 */

public class ServerCallBackEntity implements Serializable {

    /**
     * Fields are lowercase snake case, but accessor names mix cases (getStation_Code reads
     * station_code, getApp_id reads app_id), so search by field name when tracing a value.
     */
    private String alternate_phone, app_id, boarding_date, city, date_time, phone_number, station_code, train_name, train_number, user_id;
    /**
     * Primitive boolean, read through isEscalation, that defaults to false.
     */
    private boolean escalation;
    /**
     * Primitive ints defaulting to 0, so an unset pick or type id cannot be told apart from a
     * stored 0.
     */
    private int pick, type_id;
    /**
     * Null until setVendor_Id runs; the setter keeps the caller's list reference rather than a
     * copy.
     */
    private List<Integer> vendor_id;

    public List<Integer> getVendor_Id() {
        return vendor_id;
    }

    public void setVendor_Id(List<Integer> vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getStation_Code() {
        return station_code;
    }

    public void setStation_Code(String station_code) {
        this.station_code = station_code;
    }

    public int getType_Id() {
        return type_id;
    }

    public void setType_Id(int type_id) {
        this.type_id = type_id;
    }

    public String getPhone_Number() {
        return phone_number;
    }

    public void setPhone_Number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBoarding_Date() {
        return boarding_date;
    }

    public void setBoarding_Date(String boarding_date) {
        this.boarding_date = boarding_date;
    }

    public String getTrain_Number() {
        return train_number;
    }

    public void setTrain_Number(String train_number) {
        this.train_number = train_number;
    }

    public String getAlternate_phone() {
        return alternate_phone;
    }

    public void setAlternate_phone(String alternate_phone) {
        this.alternate_phone = alternate_phone;
    }

    public int getPick() {
        return pick;
    }

    public void setPick(int pick) {
        this.pick = pick;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public boolean isEscalation() {
        return escalation;
    }

    public void setEscalation(boolean escalation) {
        this.escalation = escalation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
