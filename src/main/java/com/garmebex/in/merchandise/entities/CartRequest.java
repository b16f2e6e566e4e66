package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The cart sent to the store to be saved as an invoice: its lines, the user and the total. */
public class CartRequest {

    @SerializedName("cart_items")
    @Expose
    private List<CartItem> cartItems;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("total_amount")
    @Expose
    private int totalAmount;
    @SerializedName("app_token")
    @Expose
    private String appToken;

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
