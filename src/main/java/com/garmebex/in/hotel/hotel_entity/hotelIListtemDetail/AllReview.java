/*
 * Holds one review entry as Gson reads it from JSON, with setters for filling it in code; all four
 * fields are strings and none is checked.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One review of a hotel in the list of all its reviews: who wrote it and when, the rating and the comment.
 */
public class AllReview implements Serializable {

    @SerializedName("reviewer_name")
    @Expose
    private String reviewerName;

    /**
     * The rating is text, so sorting or averaging needs parsing first, and a missing key gives
     * null.
     */
    @SerializedName("reviewer_rating")
    @Expose
    private String reviewerRating;

    @SerializedName("comment")
    @Expose
    private String comment;

    /**
     * The post date stays unparsed, in whatever form the reply sends.
     */
    @SerializedName("post_date")
    @Expose
    private String postDate;

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getReviewerRating() {
        return reviewerRating;
    }

    public void setReviewerRating(String reviewerRating) {
        this.reviewerRating = reviewerRating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }
}
