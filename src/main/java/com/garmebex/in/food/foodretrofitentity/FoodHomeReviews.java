/*
 * Holds the Gson-mapped answer of the food home reviews call: a list of reviews, each with an
 * image URL, a title, the review text, the reviewer's name and the reviewer's location, all read
 * through getters.
 */
package com.garmebex.in.food.foodretrofitentity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** Passengers' reviews of their meals for the food home page (ecomm/get-food-home-user-review). */
public class FoodHomeReviews implements Serializable {

    /**
     * Gson leaves this null when the JSON has no "reviews" key, so getReviews can return null
     * rather than an empty list.
     */
    @SerializedName("reviews")
    private List<Review> reviews;

    public List<Review> getReviews() {
        return reviews;
    }

    /**
     * Each object in the "reviews" array maps to one Review, and any key missing from that object
     * leaves its field null.
     */
    public static class Review implements Serializable {
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("title")
        private String title;
        @SerializedName("review")
        private String review;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("user_location")
        private String userLocation;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getReview() {
            return review;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserLocation() {
            return userLocation;
        }
    }
}
