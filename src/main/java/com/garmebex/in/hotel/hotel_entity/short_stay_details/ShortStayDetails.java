/*
 * Wraps a Gson-decoded short-stay details reply: a success flag, a BookingDetails object and a
 * HotelDetails object, each decoded by its own class, and an error flag. A nested object stays
 * null when its key is absent.
 */
package com.garmebex.in.hotel.hotel_entity.short_stay_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShortStayDetails implements Serializable {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("booking_details")
    private BookingDetails bookingDetails;
    @Expose
    @SerializedName("hotel_details")
    private HotelDetails hotelDetails;
    /**
     * error_msg is typed Boolean, so it holds a flag rather than message text. It is null when the
     * key is missing, and unboxing it into a boolean then throws NullPointerException.
     */
    @Expose
    @SerializedName("error_msg")
    private Boolean errorMsg;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public HotelDetails getHotelDetails() {
        return hotelDetails;
    }

    public void setHotelDetails(HotelDetails hotelDetails) {
        this.hotelDetails = hotelDetails;
    }

    public Boolean getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Boolean errorMsg) {
        this.errorMsg = errorMsg;
    }

}
