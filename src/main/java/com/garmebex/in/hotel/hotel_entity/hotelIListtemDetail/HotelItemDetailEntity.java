/*
 * Maps the hotel details reply from JSON through Gson into a tree that is read only through
 * getters, since no setters exist. At the top sit success and error_message, then one HotelInfo
 * for the hotel with a nested HotelAddress, then a list of RoomType entries, each holding its
 * RoomSubType rate plans. Every part is a reference that stays null when its key is missing, so
 * check success and each level for null before walking down the tree.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A hotel's details for a stay (api/hotel/hotel-search-details): the hotel (pictures, address, ratings, times,
 * policy, amenities, reviews, facilities) and its room types with the rate plans and prices for the dates.
 */
public class HotelItemDetailEntity implements Serializable {

    /**
     * Boxed Boolean, so a reply without success yields null, not false; unboxing it straight into
     * a boolean would throw a NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Holds the reply's error text when one is sent.
     */
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    /**
     * The single hotel object; null if the reply has no hotel_info key.
     */
    @SerializedName("hotel_info")
    @Expose
    private HotelInfo hotelInfo;
    /**
     * Each RoomType groups rate plans under one room name, and the list keeps the order of the
     * reply.
     */
    @SerializedName("room_type")
    @Expose
    private List<RoomType> roomType;

    public Boolean getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    public List<RoomType> getRoomType() {
        return roomType;
    }

    /**
     * The hotel itself.
     */
    public static class HotelInfo implements Serializable {

        @SerializedName("hotel_code")
        @Expose
        private String hotelCode;
        @SerializedName("hotel_name")
        @Expose
        private String hotelName;
        @SerializedName("hotel_address")
        @Expose
        private HotelAddress hotelAddress;
        /**
         * Picture addresses as strings, in reply order; null when the key is absent and empty when
         * the reply sends an empty array.
         */
        @SerializedName("hotel_images")
        @Expose
        private List<String> hotelImages;
        /**
         * The rating is text, so numeric use needs parsing.
         */
        @SerializedName("rating")
        @Expose
        private String rating;
        @SerializedName("about_hotel")
        @Expose
        private String aboutHotel;
        @SerializedName("overview_hotel")
        @Expose
        private String overviewHotel;
        /**
         * Latitude and longitude arrive as strings; code that places the hotel on a map must parse
         * both, and either one may be null.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        /**
         * Check-in and check-out are kept as unparsed text.
         */
        @SerializedName("checkin")
        @Expose
        private String checkin;
        @SerializedName("checkout")
        @Expose
        private String checkout;
        @SerializedName("hotel_policy")
        @Expose
        private String hotelPolicy;
        @SerializedName("hotel_amenities")
        @Expose
        private List<String> hotelAmenities;
        /**
         * Boxed flag under show_reviews, stored beside the hotel_reviews list; nothing here ties
         * the two together, so a null flag and a non-empty list can exist at the same time.
         */
        @SerializedName("show_reviews")
        @Expose
        private Boolean showReviews;
        @SerializedName("hotel_reviews")
        @Expose
        private List<HotelReview> hotelReviews;
        /**
         * The three facility flags are boxed Booleans, each null when its key is missing, so test
         * for null before using one as a condition.
         */
        @SerializedName("wifi")
        @Expose
        private Boolean wifi;
        /**
         * The JSON key is restaurant, while the field and its getter are spelled restutrant, so
         * code must call getRestutrant to read it.
         */
        @SerializedName("restaurant")
        @Expose
        private Boolean restutrant;
        @SerializedName("parking")
        @Expose
        private Boolean parking;

        public String getHotelCode() {
            return hotelCode;
        }

        public String getHotelName() {
            return hotelName;
        }

        public HotelAddress getHotelAddress() {
            return hotelAddress;
        }

        public List<String> getHotelImages() {
            return hotelImages;
        }

        public String getRating() {
            return rating;
        }

        public String getAboutHotel() {
            return aboutHotel;
        }

        public String getOverviewHotel() {
            return overviewHotel;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getCheckin() {
            return checkin;
        }

        public String getCheckout() {
            return checkout;
        }

        public String getHotelPolicy() {
            return hotelPolicy;
        }

        public List<String> getHotelAmenities() {
            return hotelAmenities;
        }

        public Boolean getShowReviews() {
            return showReviews;
        }

        public List<HotelReview> getHotelReviews() {
            return hotelReviews;
        }

        public Boolean getWifi() {
            return wifi;
        }

        public Boolean getRestutrant() {
            return restutrant;
        }

        public Boolean getParking() {
            return parking;
        }
    }

    /**
     * The hotel's postal address.
     */
    public static class HotelAddress implements Serializable {

        /**
         * The street address comes as a list of lines in reply order, not as one string.
         */
        @SerializedName("address_line")
        @Expose
        private List<String> addressLine;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        @SerializedName("state_prov")
        @Expose
        private String stateProv;
        @SerializedName("country_name")
        @Expose
        private String countryName;

        public List<String> getAddressLine() {
            return addressLine;
        }

        public String getCityName() {
            return cityName;
        }

        public String getStateProv() {
            return stateProv;
        }

        public String getCountryName() {
            return countryName;
        }
    }

    /**
     * One kind of room, with its rate plans (each a RoomSubType with its prices).
     */
    public static class RoomType implements Serializable {

        @SerializedName("room_type_name")
        @Expose
        private String roomTypeName;
        /**
         * The rate plans of this room type, each a RoomSubType; null when the key is absent.
         */
        @SerializedName("room_sub_type")
        @Expose
        private List<RoomSubType> roomSubType;

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public List<RoomSubType> getRoomSubType() {
            return roomSubType;
        }
    }
}
