/*
 * Holds the state of one bus booking as it builds up, as plain fields with no checks. The search
 * inputs come first, then the chosen trip, its seat layout and finally the passenger details. Each
 * getter returns exactly what its setter last stored, so a field not yet set reads as null, or 0
 * for the return trip id. Java serialization of this object needs every non-null field it holds to
 * be Serializable as well.
 */
package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;

/**
 * A bus booking under way: the search (cities, date, passenger count, the trip it returns from),
 * the chosen bus, its seat layout and the passenger details.
 */
public class BusTripDetailedEntity implements Serializable {

    private CityList fromCity;
    private CityList toCity;
    private String doj;
    /**
     * The count is kept as text, so nothing here checks that it is a number.
     */
    private String noOfPassengers;
    /**
     * This is a primitive, so a booking with no return trip reads as 0 rather than null.
     */
    private long returnBusTripId;
    private AvailableTrip availableTrip;
    /**
     * This is the seat layout answer for the chosen trip, including its suggested seats, which
     * that entity's own setter can replace.
     */
    private BusTripDetailEntity busTripDetailEntity;
    private BusPassengerDetailsEntity busPassengerDetailsEntity;

    public CityList getFromCity() {
        return fromCity;
    }

    public void setFromCity(CityList fromCity) {
        this.fromCity = fromCity;
    }

    public CityList getToCity() {
        return toCity;
    }

    public void setToCity(CityList toCity) {
        this.toCity = toCity;
    }

    /** The journey date, "yyyy-MM-dd'T'HH:mm:ss". */
    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getNoOfPassengers() {
        return noOfPassengers;
    }

    public void setNoOfPassengers(String noOfPassengers) {
        this.noOfPassengers = noOfPassengers;
    }

    public long getReturnBusTripId() {
        return returnBusTripId;
    }

    public void setReturnBusTripId(long returnBusTripId) {
        this.returnBusTripId = returnBusTripId;
    }

    public AvailableTrip getAvailableTrip() {
        return availableTrip;
    }

    public void setAvailableTrip(AvailableTrip availableTrip) {
        this.availableTrip = availableTrip;
    }

    public BusTripDetailEntity getBusTripDetailEntity() {
        return busTripDetailEntity;
    }

    public void setBusTripDetailEntity(BusTripDetailEntity busTripDetailEntity) {
        this.busTripDetailEntity = busTripDetailEntity;
    }

    public BusPassengerDetailsEntity getBusPassengerDetailsEntity() {
        return busPassengerDetailsEntity;
    }

    public void setBusPassengerDetailsEntity(BusPassengerDetailsEntity busPassengerDetailsEntity) {
        this.busPassengerDetailsEntity = busPassengerDetailsEntity;
    }
}
