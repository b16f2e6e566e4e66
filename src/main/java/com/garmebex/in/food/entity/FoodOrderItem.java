/*
 * Gson fills each field from the snake_case key in its SerializedName. The order-level fields
 * (journey, PNR, restaurant, station, delivery date and time, bulk, delivery and minimum amounts,
 * support contacts) repeat on every item. Menu id, name, price, food type and count describe the
 * item itself. There are only getters, so values come from the JSON alone.
 */
package com.garmebex.in.food.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One item of a prepared cart, with the station order it belongs to. */
public class FoodOrderItem implements Serializable {

    /**
     * The journey id is held as an int here.
     */
    @SerializedName("journey_id")
    private int journeyId;
    @SerializedName("pnr")
    private String pnr;
    @SerializedName("restaurant_id")
    private int restaurantId;
    @SerializedName("delivery_station_code")
    private String deliveryStationCode;
    @SerializedName("delivery_station_name")
    private String deliveryStationName;
    @SerializedName("delivery_date")
    private String deliveryDate;
    @SerializedName("expected_delivery_time")
    private String expectedDeliveryTime;
    /**
     * Money values are doubles; a key missing from the JSON leaves a number at 0 and a string
     * null.
     */
    @SerializedName("bulk_order_value")
    private double bulkOrderValue;
    @SerializedName("delivery_amount")
    private double deliveryAmount;
    @SerializedName("min_order_amount")
    private double minOrderAmount;
    @SerializedName("support_email")
    private String supportEmail;
    @SerializedName("support_number")
    private String supportNumber;
    @SerializedName("menu_id")
    private int menuId;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("item_price")
    private double itemPrice;
    /**
     * The food type arrives as a plain number, not an enum.
     */
    @SerializedName("food_type")
    private int foodType;
    /**
     * The quantity of this menu item in the cart.
     */
    @SerializedName("item_count")
    private int itemCount;

    public int getJourneyId() {
        return journeyId;
    }

    public String getPnr() {
        return pnr;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public String getDeliveryStationCode() {
        return deliveryStationCode;
    }

    public String getDeliveryStationName() {
        return deliveryStationName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getExpectedDeliveryTime() {
        return expectedDeliveryTime;
    }

    public double getBulkOrderValue() {
        return bulkOrderValue;
    }

    public double getDeliveryAmount() {
        return deliveryAmount;
    }

    public double getMinOrderAmount() {
        return minOrderAmount;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public int getFoodType() {
        return foodType;
    }

    public int getItemCount() {
        return itemCount;
    }
}
