package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;

/**
 * A quick bus booking kept in an incomplete cart: the bus, its cities by name, the boarding point
 * and the seats suggested on its layout.
 */
public class QuickBookBusTripEntity implements Serializable {

    private AvailableTrip quickBookTrip;
    private String source;
    private String destination;
    private BoardingDroppingTimes boardingTimes;
    private BusTripDetailEntity seatLayout;

    public AvailableTrip getQuickBookTrip() {
        return quickBookTrip;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public BoardingDroppingTimes getBoardingTimes() {
        return boardingTimes;
    }

    public BusTripDetailEntity getSeatLayout() {
        return seatLayout;
    }
}
