/*
 * Holds one book's details as parsed from JSON by Gson, with each field bound to a snake_case key
 * through @SerializedName. LayoutList groups these objects into titled lists. Because the class
 * implements Serializable, a Book can be put into an Intent or Bundle as a Serializable extra. The
 * accessors only read and write fields, so nothing here computes or checks prices.
 */
package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This entity class will handle basic book details
 */
public class Book implements Serializable {

    @Expose
    @SerializedName("book_title")
    private String bookTitle;
    @Expose
    @SerializedName("cover_image_data")
    private String coverImageData;
    @Expose
    @SerializedName("language")
    private String language;
    /**
     * Boxed Double, so price stays null when the key is absent, unlike pageCount and freeBook,
     * which fall back to 0 and false.
     */
    @Expose
    @SerializedName("price")
    private Double price;
    @Expose
    @SerializedName("discount")
    private Double discount;
    /**
     * Read as sent under price_after_dis; no code here derives it from price and discount.
     */
    @Expose
    @SerializedName("price_after_dis")
    private Double priceAfterDis;
    @Expose
    @SerializedName("synopsis")
    private String synopsis;
    @Expose
    @SerializedName("book_id")
    private String bookId;
    /**
     * Holds Author objects, whereas UserOrder and CreateBookOrderRequestEntity carry author names
     * as plain strings; it is null when the JSON has no authors key.
     */
    @Expose
    @SerializedName("authors")
    private ArrayList<Author> authors = null;
    @Expose
    @SerializedName("preview_link")
    private String previewLink;
    @Expose
    @SerializedName("tags")
    private List<String> tags = null;
    /**
     * Primitive int, so a missing page_count reads as 0; UserOrder stores the same key as a String
     * and the order request as a nullable Integer.
     */
    @Expose
    @SerializedName("page_count")
    private int pageCount;
    @Expose
    @SerializedName("time_duration")
    private String timeDuration;
    @Expose
    @SerializedName("layout_id")
    private String layoutId;
    /**
     * Defaults to false when free_book is missing from the JSON.
     */
    @Expose
    @SerializedName("free_book")
    private boolean freeBook;

    @Expose
    @SerializedName("read_url")
    private String readUrl;

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getCoverImageData() {
        return coverImageData;
    }

    public void setCoverImageData(String coverImageData) {
        this.coverImageData = coverImageData;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getPriceAfterDis() {
        return priceAfterDis;
    }

    public void setPriceAfterDis(Double priceAfterDis) {
        this.priceAfterDis = priceAfterDis;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public ArrayList<Author> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<Author> authors) {
        this.authors = authors;
    }

    public String getPreviewLink() {
        return previewLink;
    }

    public void setPreviewLink(String previewLink) {
        this.previewLink = previewLink;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public boolean isFreeBook() {
        return freeBook;
    }

    public void setFreeBook(boolean freeBook) {
        this.freeBook = freeBook;
    }

    /**
     * Despite the is prefix, it returns the stored read_url text, or null if none was parsed.
     */
    public String isReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }
}
