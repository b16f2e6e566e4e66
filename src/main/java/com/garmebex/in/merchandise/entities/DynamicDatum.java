/*
 * Groups one brand's name and colour with the HomeCardEntity cards of its dynamic home page. Gson
 * fills it from one element of the dynamic_data array in ProductList.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;

import java.io.Serializable;
import java.util.List;

public class DynamicDatum implements Serializable {

    @SerializedName("brand")
    @Expose
    private String brand;
    /**
     * Kept as the raw string from the JSON; nothing here parses or checks it as a colour.
     */
    @SerializedName("brand_color")
    @Expose
    private String brandColor;
    /**
     * The initializer assigns null, so this stays null when dynamic_home_page is absent.
     */
    @SerializedName("dynamic_home_page")
    @Expose
    private List<HomeCardEntity> dynamicHomePage = null;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public List<HomeCardEntity> getDynamicHomePage() {
        return dynamicHomePage;
    }

    public void setDynamicHomePage(List<HomeCardEntity> dynamicHomePage) {
        this.dynamicHomePage = dynamicHomePage;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }
}
