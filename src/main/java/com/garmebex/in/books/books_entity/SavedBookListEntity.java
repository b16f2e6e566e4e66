/*
 * Holds Gson's reading of the saved-books reply: a success flag and the UserOrder list from
 * user_orders, which SavedBookListAdapter displays. The list is null when the key is absent.
 */
package com.garmebex.in.books.books_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The books the user has bought or taken free.
 */
public class SavedBookListEntity implements Serializable {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("user_orders")
    private ArrayList<UserOrder> userOrders;

    public boolean getSuccess() {
        return success;
    }

    public ArrayList<UserOrder> getUserOrders() {
        return userOrders;
    }
}
