package com.garmebex.in.food.foodretrofitentity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The meals delivered so far, as the food home page counts them ("12500 Orders"). */
public class FoodSubHeaderOrders implements Serializable {

    @SerializedName("sub_header_orders")
    private String subHeaderOrders;

    public String getSubHeaderOrders() {
        return subHeaderOrders;
    }
}
