/*
 * Serializable event carrying an SAUrgencyEntity from the constructor and a position set
 * separately through setPosition.
 */
package com.garmebex.in.seatavailability.events;

import com.garmebex.in.seatavailability.entities.SAUrgencyEntity;

import java.io.Serializable;

public class SAUrgencyCallComplete implements Serializable{

    private SAUrgencyEntity saUrgencyEntity;
    /**
     * Reads as -1 unless setPosition is called, so a reader can tell whether a position was
     * supplied.
     */
    private int position=-1;
    public SAUrgencyCallComplete(SAUrgencyEntity saUrgencyEntity) {
        this.saUrgencyEntity = saUrgencyEntity;
    }

    public int getPosition() {
        return position;
    }

    public SAUrgencyEntity getSaUrgencyEntity() {
        return saUrgencyEntity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSaUrgencyEntity(SAUrgencyEntity saUrgencyEntity) {
        this.saUrgencyEntity = saUrgencyEntity;
    }
}
