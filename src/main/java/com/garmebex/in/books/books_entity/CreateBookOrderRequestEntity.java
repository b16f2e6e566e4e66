/*
 * Carries the fields sent to the server to create a book order, each bound to a JSON key through
 * @SerializedName for Gson. Callers fill it through the setters, and the class does no checking of
 * its own. Many keys match Book and UserOrder, but some types differ. Author names are plain
 * strings here, and the page count is a nullable Integer.
 */
package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This entity class will contain all the details required for creating an order
 */
public class CreateBookOrderRequestEntity implements Serializable {
    @Expose
    @SerializedName("book_id")
    private String bookId;
    /**
     * Primitive long, so an order built without setUserId serializes 0 rather than leaving the key
     * out.
     */
    @Expose
    @SerializedName("user_id")
    private long userId;
    /**
     * Boxed Double that stays null until setAmount is called.
     */
    @Expose
    @SerializedName("amount")
    private Double amount;
    /**
     * Plain name strings, unlike Book's list of Author objects, so callers copying from a Book
     * must turn each Author into a string.
     */
    @Expose
    @SerializedName("author_name")
    private ArrayList<String> authorName = null;
    @Expose
    @SerializedName("cover_image_data")
    private String coverImageData;
    /**
     * Nullable Integer, so it can be left unset, unlike Book's primitive int page count.
     */
    @Expose
    @SerializedName("page_count")
    private Integer pageCount;
    @Expose
    @SerializedName("time_duration")
    private String timeDuration;
    @Expose
    @SerializedName("book_name")
    private String bookName;

    /**
     * Nullable Integer bound to ecomm_source_id; nothing in this class gives it a default.
     */
    @Expose
    @SerializedName("ecomm_source_id")
    private Integer ecommSourceId;

    @Expose
    @SerializedName("layout_id")
    private String layoutId;

    public Integer getEcommSourceId() {
        return ecommSourceId;
    }

    public void setEcommSourceId(Integer ecommSourceId) {
        this.ecommSourceId = ecommSourceId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public ArrayList<String> getAuthorName() {
        return authorName;
    }

    public void setAuthorName(ArrayList<String> authorName) {
        this.authorName = authorName;
    }

    public String getCoverImageData() {
        return coverImageData;
    }

    public void setCoverImageData(String coverImageData) {
        this.coverImageData = coverImageData;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
