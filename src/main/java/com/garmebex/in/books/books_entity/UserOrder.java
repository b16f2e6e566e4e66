/*
 * Maps one order record returned by the server, with Gson binding each field to its snake_case
 * JSON key. It shares most keys with CreateBookOrderRequestEntity and adds the record id, tx_id
 * and read_url. It also has image_url where the request has cover_image_data. Being Serializable,
 * an order can be placed in an Intent or Bundle, and no accessor converts or validates its values.
 */
package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class will store entity model for saved book orders
 * */

public class UserOrder implements Serializable {

    /**
     * Nullable Integer record id, separate from the String book_id.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("book_id")
    private String bookId;
    /**
     * Primitive long, so a missing user_id reads as 0.
     */
    @Expose
    @SerializedName("user_id")
    private long userId;
    @Expose
    @SerializedName("tx_id")
    private String txId;
    @Expose
    @SerializedName("amount")
    private Double amount;
    /**
     * Named authors but bound to author_name, a list of plain name strings rather than Author
     * objects.
     */
    @Expose
    @SerializedName("author_name")
    private ArrayList<String> authors = null;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Kept as a String here, although Book uses int and the order request Integer, so any
     * arithmetic on it needs parsing first.
     */
    @Expose
    @SerializedName("page_count")
    private String pageCount;
    @Expose
    @SerializedName("time_duration")
    private String timeDuration;
    @Expose
    @SerializedName("book_name")
    private String bookName;
    @Expose
    @SerializedName("ecomm_source_id")
    private Integer ecommSourceId;
    @Expose
    @SerializedName("layout_id")
    private String layoutId;
    @Expose
    @SerializedName("read_url")
    private String readUrl;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public ArrayList<String> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<String> authors) {
        this.authors = authors;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public Integer getEcommSourceId() {
        return ecommSourceId;
    }

    public void setEcommSourceId(Integer ecommSourceId) {
        this.ecommSourceId = ecommSourceId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }
}
