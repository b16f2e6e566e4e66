/*
 * Serializable record of one alert: its type, the from and to stations by code and name, a
 * validity window, a train type, a message and an integer user type. Each field has a plain getter
 * and setter with no checks or conversion.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

/**
 * Entity for alerts
 */
public class AlertEntity implements Serializable {

    private String alert_type;

    /**
     * Each end keeps its code and name as separate fields, so a caller may set one without the
     * other.
     */
    private String from_st_code;

    private String from_st_name;

    private String to_st_code;

    private String to_st_name;

    /**
     * Validity bounds are kept as raw strings; nothing here parses or compares them, so the format
     * is whatever the setter received.
     */
    private String valid_from;

    private String valid_to;

    private String train_type;

    private String message;

    /**
     * Primitive int, so an unset user type reads as 0.
     */
    private int user_type;


    public String getAlert_type() {
        return alert_type;
    }

    public void setAlert_type(String alert_type) {
        this.alert_type = alert_type;
    }

    public String getFrom_st_code() {
        return from_st_code;
    }

    public void setFrom_st_code(String from_st_code) {
        this.from_st_code = from_st_code;
    }

    public String getFrom_st_name() {
        return from_st_name;
    }

    public void setFrom_st_name(String from_st_name) {
        this.from_st_name = from_st_name;
    }

    public String getTo_st_code() {
        return to_st_code;
    }

    public void setTo_st_code(String to_st_code) {
        this.to_st_code = to_st_code;
    }

    public String getTo_st_name() {
        return to_st_name;
    }

    public void setTo_st_name(String to_st_name) {
        this.to_st_name = to_st_name;
    }

    public String getValid_to() {
        return valid_to;
    }

    public void setValid_to(String valid_to) {
        this.valid_to = valid_to;
    }

    public String getValid_from() {
        return valid_from;
    }

    public void setValid_from(String valid_from) {
        this.valid_from = valid_from;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTrain_type() {
        return train_type;
    }

    public void setTrain_type(String train_type) {
        this.train_type = train_type;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }


}
