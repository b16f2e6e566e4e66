/*
 * Holds a category reply as Gson parses it: a success flag, a message and the category's books
 * under detailed_layout. The list is null, not empty, when that key is absent.
 */
package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All the books of one category.
 */
public class BookLayoutEntity implements Serializable {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("detailed_layout")
    private ArrayList<Book> detailedLayout;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Book> getDetailedLayout() {
        return detailedLayout;
    }
}
