/*
 * Gson fills this reply from JSON, and it is read only through getters because no setters exist.
 * It holds a top-level success flag and then a list of months, each a MonthEvents with its own
 * list of HotelEvent entries.
 */
package com.garmebex.in.hotel.hotel_entity.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The events calendar (api/hotel/get-events-calender.json): the coming events grouped by month.
 */
public class HotelEventCalendarResponse implements Serializable {

    /**
     * Primitive boolean, so a reply lacking success reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("events")
    @Expose
    private List<MonthEvents> events;

    public boolean isSuccess() {
        return success;
    }

    public List<MonthEvents> getEvents() {
        return events;
    }

    /**
     * The events of one month; date names the month.
     */
    public static class MonthEvents implements Serializable {

        /**
         * The month label stays as text; the events key appears at both levels, and here it holds
         * the HotelEvent items of that one month.
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("events")
        @Expose
        private List<HotelEvent> events;

        public String getDate() {
            return date;
        }

        public List<HotelEvent> getEvents() {
            return events;
        }
    }
}
