/*
 * Gson model for bus details, with bus-side city names and ids plus a separate pair of "ry" city
 * names. Every field is a boxed type, so any key absent from the response stays null. Serializable
 * lets an instance travel through Java serialization, for example as an Intent extra.
 */
package com.garmebex.in.retrofitentities.d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusData implements Serializable{

    /**
     * An Integer rather than an int, so a missing "is_bus" key reads back as null, and unboxing it
     * into an int would throw a NullPointerException.
     */
    @SerializedName("is_bus")
    @Expose
    private Integer isBus;

    @SerializedName("bus_from_city")
    @Expose
    private String busFromCity;

    @SerializedName("bus_to_city")
    @Expose
    private String busToCity;

    /**
     * The numeric ids pair up with the bus city names above; each id is filled independently, so a
     * name can be present while its id is null.
     */
    @SerializedName("bus_from_city_id")
    @Expose
    private Integer busFromCityId;

    @SerializedName("bus_to_city_id")
    @Expose
    private Integer busToCityId;

    /**
     * The "ry" city names are a separate pair from the bus fields and are read from their own JSON
     * keys.
     */
    @SerializedName("ry_from_city")
    @Expose
    private String ryFromCity;

    @SerializedName("ry_to_city")
    @Expose
    private String ryToCity;

    public Integer getIsBus() {
        return isBus;
    }

    public void setIsBus(Integer isBus) {
        this.isBus = isBus;
    }

    public String getBusFromCity() {
        return busFromCity;
    }

    public void setBusFromCity(String busFromCity) {
        this.busFromCity = busFromCity;
    }

    public String getBusToCity() {
        return busToCity;
    }

    public void setBusToCity(String busToCity) {
        this.busToCity = busToCity;
    }

    public Integer getBusFromCityId() {
        return busFromCityId;
    }

    public void setBusFromCityId(Integer busFromCityId) {
        this.busFromCityId = busFromCityId;
    }

    public Integer getBusToCityId() {
        return busToCityId;
    }

    public void setBusToCityId(Integer busToCityId) {
        this.busToCityId = busToCityId;
    }

    public String getRyFromCity() {
        return ryFromCity;
    }

    public void setRyFromCity(String ryFromCity) {
        this.ryFromCity = ryFromCity;
    }

    public String getRyToCity() {
        return ryToCity;
    }

    public void setRyToCity(String ryToCity) {
        this.ryToCity = ryToCity;
    }
}
