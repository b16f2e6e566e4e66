/*
 * Represents one titled group of books from the server, holding its id, layout id, status and a
 * list of Book objects. moreBooks is read from more_books and is false whenever that key is
 * absent. The class only stores values and can be passed as a Serializable extra.
 */
package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This entity class will contain layout list details
 */

public class LayoutList implements Serializable {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("layout_id")
    private String layoutId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Left null, not empty, when the JSON has no books key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("books")
    private ArrayList<Book> books = null;
    @Expose
    @SerializedName("more_books")
    private boolean moreBooks;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    /**
     * Boolean getter named with a get prefix rather than is.
     */
    public boolean getMoreBooks() {
        return moreBooks;
    }

    public void setMoreBooks(boolean moreBooks) {
        this.moreBooks = moreBooks;
    }
}
