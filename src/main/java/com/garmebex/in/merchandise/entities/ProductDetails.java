package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the travel store as its detail screen shows it: name and description, the variants
 * with their prices and stock, the images and the users' reviews.
 */
public class ProductDetails implements Serializable {

    @SerializedName("product_info")
    @Expose
    private ProductInfo productInfo;
    @SerializedName("variants")
    @Expose
    private List<ProductVariant> variants;
    @SerializedName("images")
    @Expose
    private List<String> images;
    @SerializedName("reviews")
    @Expose
    private List<Review> reviews;

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public List<ProductVariant> getVariants() {
        return variants;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    /** The product's name and description. */
    public static class ProductInfo implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    /** One user's review: name, rating out of 5 and text. */
    public static class Review implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("rating")
        @Expose
        private int rating;
        @SerializedName("review")
        @Expose
        private String review;

        public String getName() {
            return name;
        }

        public int getRating() {
            return rating;
        }

        public String getReview() {
            return review;
        }
    }
}
