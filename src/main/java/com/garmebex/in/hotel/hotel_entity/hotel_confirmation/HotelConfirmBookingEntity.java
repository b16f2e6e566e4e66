/*
 * Holds the confirmation reply as Gson reads it from JSON: one flat level of fields, with setters
 * for filling it in code. Apart from the success flag, every field is a string that stays null
 * when its key is missing.
 */
package com.garmebex.in.hotel.hotel_entity.hotel_confirmation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A hotel booking's confirmation (api/hotel/confirm-booking): the hotel, the stay, the room and the guests.
 */
public class HotelConfirmBookingEntity implements Serializable {

    /**
     * Primitive boolean, so a reply without success reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Check-in and check-out are unparsed strings; nothing here checks that one comes before the
     * other.
     */
    @SerializedName("checkin")
    @Expose
    private String checkin;

    @SerializedName("checkout")
    @Expose
    private String checkout;

    @SerializedName("room_type")
    @Expose
    private String roomType;

    /**
     * The reservation value is text under its own key, kept separate from the room type.
     */
    @SerializedName("reservation")
    @Expose
    private String reservation;

    /**
     * The number of guests arrives as text, not as an int, so arithmetic on it needs parsing.
     */
    @SerializedName("no_of_guests")
    @Expose
    private String noOfGuests;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getNoOfGuests() {
        return noOfGuests;
    }

    public void setNoOfGuests(String noOfGuests) {
        this.noOfGuests = noOfGuests;
    }
}
