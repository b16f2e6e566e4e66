/*
 * Plain Gson-mapped holder for two JSON boolean flags, hotel_services and
 * home_card_hotel_services, with a getter and a setter for each.
 */
package com.garmebex.in.utility.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelConfiguration implements Serializable {

    @SerializedName("hotel_services")
    @Expose
    private boolean hotelServices;

    @SerializedName("home_card_hotel_services")
    @Expose
    private boolean homeCardHotelServices;

    public boolean isHotelServices() {
        return hotelServices;
    }

    public void setHotelServices(boolean hotelServices) {
        this.hotelServices = hotelServices;
    }

    public boolean isHomeCardHotelServices() {
        return homeCardHotelServices;
    }

    public void setHomeCardHotelServices(boolean homeCardHotelServices) {
        this.homeCardHotelServices = homeCardHotelServices;
    }
}
