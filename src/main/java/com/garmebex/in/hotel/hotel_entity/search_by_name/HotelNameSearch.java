/*
 * Holds a Gson-decoded name-search reply: a success flag and the list of matching
 * HotelNameSearchData entries under the key hotels.
 */
package com.garmebex.in.hotel.hotel_entity.search_by_name;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HotelNameSearch implements Serializable {


    /**
     * This field is a primitive boolean, so a missing or null success reads as false. The fields
     * have no access modifier, so other classes in this package can also reach them directly.
     */
    @Expose
    @SerializedName("success")
    boolean success;

    @Expose
    @SerializedName("hotels")
    List<HotelNameSearchData> hotelsData;

    public List<HotelNameSearchData> getHotelsData() {
        return hotelsData;
    }

    public void setHotelsData(List<HotelNameSearchData> hotelsData) {
        this.hotelsData = hotelsData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
