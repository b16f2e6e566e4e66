/*
 * Gson model for a response whose "data" array becomes a list of WhatsNewDialogEntity; it is
 * Serializable so it can be passed or stored as one object.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WhatsNewConfiguration implements Serializable {

    /**
     * Starts as null and stays null when the JSON has no "data" key, so callers must check it
     * before iterating.
     */
    @Expose
    @SerializedName(value = "data")
    private List<WhatsNewDialogEntity> whatsNewDialogEntityList = null;

    public List<WhatsNewDialogEntity> getWhatsNewDialogEntityList() {
        return whatsNewDialogEntityList;
    }

    public void setWhatsNewDialogEntityList(List<WhatsNewDialogEntity> whatsNewDialogEntityList) {
        this.whatsNewDialogEntityList = whatsNewDialogEntityList;
    }
}
