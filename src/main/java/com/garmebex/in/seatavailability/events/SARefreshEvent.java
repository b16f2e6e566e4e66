/*
 * Serializable event carrying a position, a quota string and a date string, all three given to the
 * constructor and each replaceable through its own setter.
 */
package com.garmebex.in.seatavailability.events;

import java.io.Serializable;

public class SARefreshEvent implements Serializable{

    private String quota;
    private int position;
    private String date;

    /**
     * Takes its arguments in the order position, quota, date, which differs from the field order,
     * so callers must pass them in this order.
     */
    public SARefreshEvent(int position, String quota,String date) {
        this.position = position;
        this.quota = quota;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getPosition() {
        return position;
    }

    public String getQuota() {
        return quota;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }
}
