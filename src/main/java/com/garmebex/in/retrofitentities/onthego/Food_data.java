/*
 * Gson model for food-ordering data: a boolean flag and three strings read from snake_case JSON
 * keys, with plain getters and setters and Serializable so it can be passed between components
 * whole.
 */
package com.garmebex.in.retrofitentities.onthego;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Food_data implements Serializable
{
    /**
     * A primitive, so a missing or null key reads as false, meaning no food available.
     */
    @SerializedName("food_available")
    @Expose
    boolean food_available;

    @SerializedName("deeplink")
    @Expose
    String deeplink;

    @SerializedName("drink_brand_icon")
    @Expose
    String drinkBrandIcon;



    public String getDrinkBrandIcon() {
        return drinkBrandIcon;
    }

    public void setDrinkBrandIcon(String drinkBrandIcon) {
        this.drinkBrandIcon = drinkBrandIcon;
    }

    /**
     * Mapped from "food_home_page_deeplink", a different key from the plain "deeplink" field
     * above; the two are set independently.
     */
    @SerializedName("food_home_page_deeplink")
    @Expose
    String stationFoodDeeplink;

    public boolean isFood_available() {
        return food_available;
    }

    public void setFood_available(boolean food_available) {
        this.food_available = food_available;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getStationFoodDeeplink() {
        return stationFoodDeeplink;
    }

    public void setStationFoodDeeplink(String stationFoodDeeplink) {
        this.stationFoodDeeplink = stationFoodDeeplink;
    }
}
