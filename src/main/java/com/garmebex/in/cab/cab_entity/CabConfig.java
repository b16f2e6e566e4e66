package com.garmebex.in.cab.cab_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The outstation cabs' settings, kept as "cab_configs": the cities served (and the popular ones),
 * the carousel, what one-way and round-trip fares include, the FAQ, the phone number and logo.
 */
public class CabConfig implements Serializable {

    @SerializedName("cities")
    @Expose
    private List<String> cities;

    @SerializedName("popular_cities")
    @Expose
    private List<String> popularCities;

    @SerializedName("carousel_images")
    @Expose
    private List<String> carouselImages;

    @SerializedName("one_way_routes")
    @Expose
    private List<String> oneWayRoutes;

    @SerializedName("round_trip_routes")
    @Expose
    private List<String> roundTripRoutes;

    @SerializedName("faqs")
    @Expose
    private List<CabFaq> faqs;

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public List<String> getCities() {
        return cities;
    }

    public List<String> getPopularCities() {
        return popularCities;
    }

    public List<String> getCarouselImages() {
        return carouselImages;
    }

    /** What a one-way fare includes, a line each. */
    public List<String> getOneWayRoutes() {
        return oneWayRoutes;
    }

    /** What a round-trip fare does not include, a line each. */
    public List<String> getRoundTripRoutes() {
        return roundTripRoutes;
    }

    public List<CabFaq> getFaqs() {
        return faqs;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
