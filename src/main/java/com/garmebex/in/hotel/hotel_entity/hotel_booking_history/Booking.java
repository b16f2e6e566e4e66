/*
 * Holds one past booking as Gson reads it from JSON, with setters for building one in code. Every
 * field is a boxed or reference type, so any key missing from the reply leaves its field null.
 */
package com.garmebex.in.hotel.hotel_entity.hotel_booking_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One hotel booking of the user's order history (api/hotel/booking-history): the hotel and city, the stay,
 * rooms and guests, the total and the status (3: cancelled).
 */
public class Booking implements Serializable {

    /**
     * Two separate identifiers are kept, invoice_id and ref_id, both as text.
     */
    @SerializedName("invoice_id")
    @Expose
    private String invoiceId;

    @SerializedName("ref_id")
    @Expose
    private String refId;

    /**
     * The creation date and the start and end of the stay are raw strings, with no parsing and no
     * ordering check here.
     */
    @SerializedName("create_date")
    @Expose
    private String createDate;

    @SerializedName("booking_from")
    @Expose
    private String bookingFrom;

    @SerializedName("booking_to")
    @Expose
    private String bookingTo;

    @SerializedName("vendor_name")
    @Expose
    private String vendorName;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * Room and guest figures come as text, not counts, so adding them up needs parsing.
     */
    @SerializedName("room")
    @Expose
    private String room;

    @SerializedName("guests")
    @Expose
    private String guests;

    /**
     * A Double total that is null when the key is missing; binary floating point may not hold
     * every decimal amount exactly, so round when formatting it for display.
     */
    @SerializedName("total_amt")
    @Expose
    private Double totalAmt;

    /**
     * Boxed Integer: a missing status gives null, and unboxing null throws. Compare it with
     * equals, because == between two Integer objects tests identity, not value, outside the small
     * cached range.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBookingFrom() {
        return bookingFrom;
    }

    public void setBookingFrom(String bookingFrom) {
        this.bookingFrom = bookingFrom;
    }

    public String getBookingTo() {
        return bookingTo;
    }

    public void setBookingTo(String bookingTo) {
        this.bookingTo = bookingTo;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getGuests() {
        return guests;
    }

    public void setGuests(String guests) {
        this.guests = guests;
    }

    public Double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(Double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
