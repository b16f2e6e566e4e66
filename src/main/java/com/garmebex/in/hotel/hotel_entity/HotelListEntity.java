/*
 * Top-level Gson model for a hotel listing response: the hotel_list array of HotelList items,
 * locality, amenity and temple_filter lists, a star_rate_sort count object, price bounds, status
 * flags, an error message and src. Several fields start as empty lists or empty strings. The
 * implicit no-arg constructor runs those initializers before Gson overwrites the fields with JSON
 * values.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelListEntity implements Serializable {

    /**
     * Starts as an empty ArrayList, so a response without hotel_list still yields a list callers
     * can iterate; a JSON null for the key replaces it with null.
     */
    @SerializedName("hotel_list")
    @Expose
    private List<HotelList> hotelList = new ArrayList<>();


    @SerializedName("temple_ad")
    @Expose
    private boolean temple_ad;

    @SerializedName("locality")
    @Expose
    private List<Locality> locality = new ArrayList<>();
    /**
     * The JSON key starts with a capital P and the field mirrors it; a missing key reads as false.
     */
    @SerializedName("Pagination_end")
    @Expose
    private boolean Pagination_end;
    /**
     * Primitive, so an absent success key reads as false, the same as an explicit false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;



    /**
     * Initialised empty so that an absent error_message key does not leave null.
     */
    @SerializedName("error_message")
    @Expose
    private String error_message = "";



    @SerializedName("hotel_temple")
    @Expose
    private boolean hotelTemple;


     /**
      * default_max and default_min are separate keys from max_price and min_price below; the class
      * keeps all four as received and never compares or clamps them.
      */
     @SerializedName("default_max")
     @Expose
     private Double default_max;

    @SerializedName("default_min")
    @Expose
    private Double default_min;

     /**
      * Field names differ from the JSON keys: min_price feeds min_price_range and max_price feeds
      * max_price_range, exposed through get/setMin_price_range and get/setMax_price_range.
      */
     @SerializedName("min_price")
     @Expose
    private Double min_price_range;

    @SerializedName("max_price")
    @Expose
    private Double max_price_range;

    @SerializedName("src")
    @Expose
    private String src = "";



    @SerializedName("amenities")
    @Expose
    private List<Amenity> amenities = new ArrayList<>();

    /**
     * Unlike the other lists this one has no initializer, so it is null when temple_filter is
     * absent; the field name is capitalised while its accessors are getTemples and setTemples.
     */
    @SerializedName("temple_filter")
    @Expose
    private List<TempleFilter> Temples;


    @SerializedName("star_rate_sort")
    @Expose
    private StarRateSort starRateSort;

    public boolean isTemple_ad() {
        return temple_ad;
    }

    public void setTemple_ad(boolean temple_ad) {
        this.temple_ad = temple_ad;
    }

    public List<TempleFilter> getTemples() {
        return Temples;
    }

    public void setTemples(List<TempleFilter> temples) {
        Temples = temples;
    }

    public boolean isHotelTemple() {
        return hotelTemple;
    }

    public void setHotelTemple(boolean hotelTemple) {
        this.hotelTemple = hotelTemple;
    }

    public Double getDefault_max() {
        return default_max;
    }

    public void setDefault_max(Double default_max) {
        this.default_max = default_max;
    }

    public Double getDefault_min() {
        return default_min;
    }

    public void setDefault_min(Double default_min) {
        this.default_min = default_min;
    }

    public Double getMax_price_range() {
        return max_price_range;
    }

    public void setMax_price_range(Double max_price_range) {
        this.max_price_range = max_price_range;
    }

    public Double getMin_price_range() {
        return min_price_range;
    }

    public void setMin_price_range(Double min_price_range) {
        this.min_price_range = min_price_range;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Amenity> amenities) {
        this.amenities = amenities;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public boolean isPagination_end() {
        return Pagination_end;
    }

    public void setPagination_end(boolean pagination_end) {
        Pagination_end = pagination_end;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<HotelList> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<HotelList> hotelList) {
        this.hotelList = hotelList;
    }

    public StarRateSort getStarRateSort() {
        return starRateSort;
    }

    public void setStarRateSort(StarRateSort starRateSort) {
        this.starRateSort = starRateSort;
    }

    public List<Locality> getLocality() {
        return locality;
    }

    public void setLocality(List<Locality> locality) {
        this.locality = locality;
    }
}
