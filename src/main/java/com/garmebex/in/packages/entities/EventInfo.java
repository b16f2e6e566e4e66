package com.garmebex.in.packages.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tip of a package event.
 */
public class EventInfo implements Serializable {
    @SerializedName("item")
    private String item;

    public String getItem() {
        return item;
    }
}
