/*
 * Holds one shared train journey's live state (stations, boarding and arrival times, speed, delay,
 * position, nearest station, seat, the sharer's name and image, and status messages) as plain
 * fields with getters and setters. As an IHomeCardData it always reports the SHARE_TINY_URL card
 * type, whatever its field values, so any code that picks a home card by type treats every
 * instance the same way. No method reads one field to compute another: callers fill the fields
 * through the setters and read them back unchanged.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class Shared_Journey_detail implements IHomeCardData {

    private String updated_at;
    private String status;
    private String from_station;
    private String to_station;
    private String boarding_date;
    private String des_reached_time;
    private String speed;
    private String seat_number;
    private String user_name;
    private String user_image;
    private String msg;
    private String train_msg;

    /**
     * The primitive flags and counters here are false or 0 until set, so a value that was never
     * supplied looks the same as an explicit false or zero.
     */
    private boolean eta_status;
    private String trip_time;
    private boolean stopage;
    private boolean train_started;
    private String error_msg;

    /**
     * train_status is a bare int with no constants in this class, so its meaning comes only from
     * the code that sets and reads it.
     */
    private int train_status;
    private int remaining_dist;
    private String nearest_stn_name;
    private String nearest_stn_code;

    /**
     * Accessors and fields are interleaved, and the order has no effect; each getter returns
     * exactly what its matching setter last stored.
     */
    public String getPlatform_number() {
        return platform_number;
    }

    public void setPlatform_number(String platform_number) {
        this.platform_number = platform_number;
    }

    private String platform_number;
    /**
     * lat and lng start at 0.0, so an instance whose position was never set reports the point 0,0
     * rather than no position.
     */
    private double lat;
    private double lng;

    public String getTiny_url() {
        return tiny_url;
    }

    public void setTiny_url(String tiny_url) {
        this.tiny_url = tiny_url;
    }

    private String tiny_url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * token is only stored and returned; this class does not check or transform it.
     */
    private String token;
    private String train_number;
    /**
     * delay has no unit given here, and it reads 0 when never set.
     */
    private int delay;

    public String getTrain_number() {
        return train_number;
    }

    public void setTrain_number(String train_number) {
        this.train_number = train_number;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getNext_stop() {
        return next_stop;
    }

    public void setNext_stop(String next_stop) {
        this.next_stop = next_stop;
    }

    public String getArrives_at() {
        return arrives_at;
    }

    public void setArrives_at(String arrives_at) {
        this.arrives_at = arrives_at;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFrom_station() {
        return from_station;
    }

    public void setFrom_station(String from_station) {
        this.from_station = from_station;
    }

    public String getTo_station() {
        return to_station;
    }

    public void setTo_station(String to_station) {
        this.to_station = to_station;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSeat_number() {
        return seat_number;
    }

    public void setSeat_number(String seat_number) {
        this.seat_number = seat_number;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public int getTrain_status() {
        return train_status;
    }

    public void setTrain_status(int train_status) {
        this.train_status = train_status;
    }

    public int getRemaining_dist() {
        return remaining_dist;
    }

    public void setRemaining_dist(int remaining_dist) {
        this.remaining_dist = remaining_dist;
    }

    public String getNearest_stn_name() {
        return nearest_stn_name;
    }

    public void setNearest_stn_name(String nearest_stn_name) {
        this.nearest_stn_name = nearest_stn_name;
    }

    public String getNearest_stn_code() {
        return nearest_stn_code;
    }

    public void setNearest_stn_code(String nearest_stn_code) {
        this.nearest_stn_code = nearest_stn_code;
    }

    /**
     * Boolean fields use is-prefixed getters (isStopage, isEta_status, isTrain_started), so
     * bean-style tools see properties named stopage, eta_status and train_started.
     */
    public boolean isStopage() {
        return stopage;
    }

    public void setStopage(boolean stopage) {
        this.stopage = stopage;
    }

    /**
     * day is declared after its accessors and reads 0 until set.
     */
    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    private int day;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isEta_status() {
        return eta_status;
    }

    public void setEta_status(boolean eta_status) {
        this.eta_status = eta_status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTrain_msg() {
        return train_msg;
    }

    public void setTrain_msg(String train_msg) {
        this.train_msg = train_msg;
    }

    public String getTrip_time() {
        return trip_time;
    }

    public void setTrip_time(String trip_time) {
        this.trip_time = trip_time;
    }

    public boolean isTrain_started() {
        return train_started;
    }

    public void setTrain_started(boolean train_started) {
        this.train_started = train_started;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * train_name, arrives_at and next_stop are declared last but behave like the other fields:
     * they are null until their setters run.
     */
    private String train_name;
    private String arrives_at;
    private String next_stop;

    /**
     * The type is a constant, so it cannot follow the journey's state, and changing it moves every
     * shared journey to another card type at once.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.SHARE_TINY_URL;
    }

    /**
     * boarding_date and des_reached_time are kept as raw strings; this class does no parsing or
     * format check on them.
     */
    public String getBoarding_date() {
        return boarding_date;
    }

    public void setBoarding_date(String boarding_date) {
        this.boarding_date = boarding_date;
    }

    public String getDes_reached_time() {
        return des_reached_time;
    }

    public void setDes_reached_time(String des_reached_time) {
        this.des_reached_time = des_reached_time;
    }
}
