/*
 * Gson reads the success flag and the reviews array into the two fields. A missing reviews key
 * leaves the list null even when success is true.
 */
package com.garmebex.in.food.entity;

import com.garmebex.in.entities.ReviewLists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The reviews of a station's restaurant (ecomm/station/food/feedbacks.json). */
public class FoodReviewEntity implements Serializable {

    @SerializedName("success")
    private boolean success;
    @SerializedName("reviews")
    private List<ReviewLists> reviews;

    public boolean isSuccess() {
        return success;
    }

    public List<ReviewLists> getReviews() {
        return reviews;
    }
}
