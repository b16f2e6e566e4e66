/*
 * Represents a Gson-decoded review reply: a success flag, a list of Review entries, and two header
 * sections, hotel and cab. Each section is a heading text plus a list of HotelHeader items. Both
 * header lists share the HotelHeader type, so a change to that class affects both sections.
 */
package com.garmebex.in.hotel.hotel_entity.guest_review_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GuestReview implements Serializable {

    @Expose
    @SerializedName("success")
    private Boolean success;

    /**
     * Each Review and HotelHeader must itself be Serializable, or writing a GuestReview with Java
     * serialization throws NotSerializableException.
     */
    @Expose
    @SerializedName("reviews")
    private List<Review> reviews = null;
    @Expose
    @SerializedName("hotel_header_text")
    private String hotelHeaderText;
    /**
     * hotel_header and cab_header decode into the same element type. A missing key leaves the list
     * null, while [] gives an empty list.
     */
    @Expose
    @SerializedName("hotel_header")
    private List<HotelHeader> hotelHeader = null;
    @Expose
    @SerializedName("cab_header_text")
    private String cabHeaderText;
    @Expose
    @SerializedName("cab_header")
    private List<HotelHeader> cabHeader = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public String getHotelHeaderText() {
        return hotelHeaderText;
    }

    public void setHotelHeaderText(String hotelHeaderText) {
        this.hotelHeaderText = hotelHeaderText;
    }

    public List<HotelHeader> getHotelHeader() {
        return hotelHeader;
    }

    public void setHotelHeader(List<HotelHeader> hotelHeader) {
        this.hotelHeader = hotelHeader;
    }

    public String getCabHeaderText() {
        return cabHeaderText;
    }

    public void setCabHeaderText(String cabHeaderText) {
        this.cabHeaderText = cabHeaderText;
    }

    public List<HotelHeader> getCabHeader() {
        return cabHeader;
    }

    public void setCabHeader(List<HotelHeader> cabHeader) {
        this.cabHeader = cabHeader;
    }

}
