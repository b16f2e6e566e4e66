package com.garmebex.in.food.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A journey's showcase-menu cart, prepared by the server (ecomm/showcase-menu.json): its items. */
public class FoodOrderResponse implements Serializable {

    @SerializedName("items")
    private List<FoodOrderItem> items;

    public List<FoodOrderItem> getItems() {
        return items;
    }
}
