/*
 * Gson model for the nested show_station_card object of a HotelList: three colour strings for the
 * card background, text and sub-text, a title, a thumbnail URL under stn_thumb_url, and a
 * description. Every field is a String, read as received with no check of colour or URL format.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowStationCard implements Serializable {

    /**
     * The first four keys are the same as in ShowTempleDistance, but the two classes share no
     * supertype, so code that styles both cards must read each class separately.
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

    /**
     * Its key is stn_thumb_url, whereas ShowTempleDistance uses temple_thumb_url.
     */
    @SerializedName("stn_thumb_url")
    @Expose
    private String stn_thumb_url;

    @SerializedName("description")
    @Expose
    private String description;

    public String getTem_card_bg_color() {
        return tem_card_bg_color;
    }

    public void setTem_card_bg_color(String tem_card_bg_color) {
        this.tem_card_bg_color = tem_card_bg_color;
    }

    public String getTem_card_text_color() {
        return tem_card_text_color;
    }

    public void setTem_card_text_color(String tem_card_text_color) {
        this.tem_card_text_color = tem_card_text_color;
    }

    public String getTem_card_sub_text_color() {
        return tem_card_sub_text_color;
    }

    public void setTem_card_sub_text_color(String tem_card_sub_text_color) {
        this.tem_card_sub_text_color = tem_card_sub_text_color;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public void setDesc_title(String desc_title) {
        this.desc_title = desc_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStn_thumb_url() {
        return stn_thumb_url;
    }

    public void setStn_thumb_url(String stn_thumb_url) {
        this.stn_thumb_url = stn_thumb_url;
    }
}
