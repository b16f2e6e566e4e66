/*
 * Maps the order-history response onto one list per order kind (bus, hotel, merchandise, train
 * ticket and retiring room), with JSON keys taken from the SerializedName annotations. The class
 * has no setters, so its fields are filled by Gson when it maps the JSON, and renaming a Java
 * field does not change which key is read.
 */
package com.garmebex.in.entities;

import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.hotel_booking_history.Booking;
import com.garmebex.in.merchandise.entities.OrderDetail;
import com.garmebex.in.train_ticketing.entities.TrainTicketOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's orders of every kind (user-order-history.json), one list a kind, as the order tabs
 * show them; whether train tickets may be booked again, and why not.
 */
public class AllOrderHistory {

    @SerializedName("success")
    private boolean success;
    /**
     * A list whose key is missing from the JSON stays null rather than empty, so callers must
     * check before iterating.
     */
    @SerializedName("bus_orders")
    private List<BusPassengerDetailsEntity> busOrders;
    @SerializedName("hotel_orders")
    private List<Booking> hotelOrders;
    @SerializedName("merchandise_orders")
    private List<OrderDetail> merchandiseOrders;
    @SerializedName("train_ticket_orders")
    private List<TrainTicketOrder> trainTicketOrders;
    @SerializedName("retiring_room_orders")
    private List<RetiringRoomBooking> retiringRoomOrders;
    /**
     * If the key is absent this stays false, since Gson leaves absent fields at their Java
     * default.
     */
    @SerializedName("allow_book_ticket")
    private boolean allowBookTicket;
    @SerializedName("unavailability_message")
    private String unavailabilityMessage;

    public boolean isSuccess() {
        return success;
    }

    public List<BusPassengerDetailsEntity> getBusOrders() {
        return busOrders;
    }

    public List<Booking> getHotelOrders() {
        return hotelOrders;
    }

    public List<OrderDetail> getMerchandiseOrders() {
        return merchandiseOrders;
    }

    public List<TrainTicketOrder> getTrainTicketOrders() {
        return trainTicketOrders;
    }

    public List<RetiringRoomBooking> getRetiringRoomOrders() {
        return retiringRoomOrders;
    }

    public boolean isAllowBookTicket() {
        return allowBookTicket;
    }

    public String getUnavailabilityMessage() {
        return unavailabilityMessage;
    }
}
