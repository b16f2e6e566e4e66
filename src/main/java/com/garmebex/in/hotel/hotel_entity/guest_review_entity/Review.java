/*
 * Holds one guest review as Gson maps it from JSON keys, with setters for building one in code.
 * All five fields are text and none is checked, so a key absent from the reply leaves its field
 * null.
 */
package com.garmebex.in.hotel.hotel_entity.guest_review_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One guest review: the reviewer, where from, the picture, the title and the text.
 */
public class Review implements Serializable {

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("user_location")
    @Expose
    private String userLocation;

    /**
     * The reviewer picture is given as a URL string, not as image data, so showing it means
     * loading that address separately.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * The review body sits under the key user_review, separate from the short title above it.
     */
    @SerializedName("user_review")
    @Expose
    private String userReview;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserReview() {
        return userReview;
    }

    public void setUserReview(String userReview) {
        this.userReview = userReview;
    }
}
