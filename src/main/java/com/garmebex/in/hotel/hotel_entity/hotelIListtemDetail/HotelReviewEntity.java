/*
 * Holds a Gson-parsed review response: a success flag, a more_reviews flag and a list of AllReview
 * entries, each bound to its JSON key by @SerializedName and read back through plain accessors.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelReviewEntity implements Serializable {

    /**
     * Primitive boolean, so a missing or null success key reads as false rather than null;
     * moreReviews behaves the same way.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("more_reviews")
    @Expose
    private boolean moreReviews;

    /**
     * Starts as an empty list, which Gson keeps when the key is absent; an explicit JSON null sets
     * the field to null. The getter returns this same list, not a copy.
     */
    @SerializedName("reviews")
    @Expose
    private List<AllReview> reviews = new ArrayList<AllReview>();

    /**
     * 
     * @return
     *     The reviews
     */
    public List<AllReview> getReviews() {
        return reviews;
    }

    /**
     * 
     * @param reviews
     *     The reviews
     */
    public void setReviews(List<AllReview> reviews) {
        this.reviews = reviews;
    }

    /**
     * 
     * @return
     *     The moreReviews
     */
    public boolean getMoreReviews() {
        return moreReviews;
    }

    /**
     * 
     * @param moreReviews
     *     The more_reviews
     */
    public void setMoreReviews(boolean moreReviews) {
        this.moreReviews = moreReviews;
    }

    /**
     * 
     * @return
     *     The success
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
