/*
 * Carries the store's top-level reply as Gson parses it: the success flag, the server message and
 * the LayoutList entries from layout_list, one per category. A missing layout_list leaves the list
 * null.
 */
package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The book store's answer: its categories, each with a row of books.
 */
public class BookListEntity implements Serializable {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("layout_list")
    private ArrayList<LayoutList> layoutLists;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<LayoutList> getLayoutLists() {
        return layoutLists;
    }
}
