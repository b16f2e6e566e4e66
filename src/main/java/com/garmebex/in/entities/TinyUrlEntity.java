/*
 * Pairs a tiny URL string with an int trip alarm time; the alarm time reads 0 when unset, and no
 * unit is given here.
 */
package com.garmebex.in.entities;

public class TinyUrlEntity {

    private int trip_alarm_time;

    public String getTiny_url() {
        return tiny_url;
    }

    public void setTiny_url(String tiny_url) {
        this.tiny_url = tiny_url;
    }

    private String tiny_url;

    public int getTrip_alarm_time() {
        return trip_alarm_time;
    }

    public void setTrip_alarm_time(int trip_alarm_time) {
        this.trip_alarm_time = trip_alarm_time;
    }

}
