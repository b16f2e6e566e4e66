/*
 * Gson model for the show_temple_distance object of a HotelList. It combines card styling strings
 * (background, text and sub-text colours, title, temple_thumb_url) with temple, distance_in_km and
 * description, the same three keys that Temple maps. Values are stored as received, and nothing is
 * derived from them.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowTempleDistance implements Serializable {

    /**
     * Shares these keys with ShowStationCard but not a common type; changing a key here does not
     * change it there.
     */
    @SerializedName("tem_card_bg_color")
    @Expose
    private String tem_card_bg_color;
    @SerializedName("tem_card_text_color")
    @Expose
    private String tem_card_text_color;
    @SerializedName("tem_card_sub_text_color")
    @Expose
    private String tem_card_sub_text_color;
    @SerializedName("desc_title")
    @Expose
    private String desc_title;

    @SerializedName("temple_thumb_url")
    @Expose
    private String temple_thumb_url;

    @SerializedName("temple")
    @Expose
    private String temple;
    /**
     * Boxed Double, so an absent distance_in_km stays null, and unboxing it for arithmetic or
     * formatting without a check throws NullPointerException; a JSON value of 2.5 reads back as
     * 2.5 from getDistanceInKm.
     */
    @SerializedName("distance_in_km")
    @Expose
    private Double distanceInKm;
    @SerializedName("description")
    @Expose
    private String description;

    public String getTem_card_bg_color() {
        return tem_card_bg_color;
    }

    public void setTem_card_bg_color(String tem_card_bg_color) {
        this.tem_card_bg_color = tem_card_bg_color;
    }

    /**
     * The accessors are ordered differently from the fields, with the sub-text colour before the
     * text colour; this order has no effect on the mapping.
     */
    public String getTem_card_sub_text_color() {
        return tem_card_sub_text_color;
    }

    public void setTem_card_sub_text_color(String tem_card_sub_text_color) {
        this.tem_card_sub_text_color = tem_card_sub_text_color;
    }

    public String getTem_card_text_color() {
        return tem_card_text_color;
    }

    public void setTem_card_text_color(String tem_card_text_color) {
        this.tem_card_text_color = tem_card_text_color;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public void setDesc_title(String desc_title) {
        this.desc_title = desc_title;
    }

    public String getTemple_thumb_url() {
        return temple_thumb_url;
    }

    public void setTemple_thumb_url(String temple_thumb_url) {
        this.temple_thumb_url = temple_thumb_url;
    }

    public String getTemple() {
        return temple;
    }

    public void setTemple(String temple) {
        this.temple = temple;
    }

    public Double getDistanceInKm() {
        return distanceInKm;
    }

    public void setDistanceInKm(Double distanceInKm) {
        this.distanceInKm = distanceInKm;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
