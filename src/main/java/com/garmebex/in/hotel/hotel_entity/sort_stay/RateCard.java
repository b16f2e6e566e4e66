/*
 * Holds one rate entry as read from or written to JSON through Gson. Each field is bound to a
 * snake_case key by @SerializedName and exposed through plain getter and setter pairs, with no
 * checks or derived values.
 */
package com.garmebex.in.hotel.hotel_entity.sort_stay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateCard implements Serializable {

    /**
     * Kept as a primitive double, so a missing base_price key leaves it at 0.0. The Integer fields
     * below stay null when their keys are absent.
     */
    @Expose
    @SerializedName(value = "base_price")
    private double basePrice;

    @Expose
    @SerializedName(value = "id")
    private Integer id;

    @Expose
    @SerializedName(value = "provider")
    private Integer provider;

    @Expose
    @SerializedName(value = "short_stay_room_id")
    private Integer shortStayRoomId;

    @Expose
    @SerializedName(value = "title")
    private String title;

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProvider() {
        return provider;
    }

    public void setProvider(Integer provider) {
        this.provider = provider;
    }

    public Integer getShortStayRoomId() {
        return shortStayRoomId;
    }

    public void setShortStayRoomId(Integer shortStayRoomId) {
        this.shortStayRoomId = shortStayRoomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
