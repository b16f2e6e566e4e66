/*
 * Carries one review as Gson reads it: a free-form comment, a reviewer name, an integer rating and
 * a post date string, each bound to its snake_case JSON key by @SerializedName. Plain getters and
 * setters expose the fields, and nothing is validated or converted after parsing, so the date
 * stays the raw text that was sent.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelReview implements Serializable {

    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives as its generic value (string,
     * number, boolean, list or map), and callers must check the runtime type before using it.
     */
    @SerializedName("comment")
    @Expose
    private Object comment;
    @SerializedName("reviewer_name")
    @Expose
    private String reviewerName;
    /**
     * Boxed Integer, so it is null when the key is absent or null, and a fractional number such as
     * 4.5 makes Gson's integer read fail.
     */
    @SerializedName("reviewer_rating")
    @Expose
    private Integer reviewerRating;
    @SerializedName("post_date")
    @Expose
    private String postDate;

    /**
     * 
     * @return
     *     The comment
     */
    public Object getComment() {
        return comment;
    }

    /**
     * 
     * @param comment
     *     The comment
     */
    public void setComment(Object comment) {
        this.comment = comment;
    }

    /**
     * 
     * @return
     *     The reviewerName
     */
    public String getReviewerName() {
        return reviewerName;
    }

    /**
     * 
     * @param reviewerName
     *     The reviewer_name
     */
    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }



    /**
     * 
     * @return
     *     The reviewerRating
     */
    public Integer getReviewerRating() {
        return reviewerRating;
    }

    /**
     * 
     * @param reviewerRating
     *     The reviewer_rating
     */
    public void setReviewerRating(Integer reviewerRating) {
        this.reviewerRating = reviewerRating;
    }

    /**
     * 
     * @return
     *     The postDate
     */
    public String getPostDate() {
        return postDate;
    }

    /**
     * 
     * @param postDate
     *     The post_date
     */
    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

}
