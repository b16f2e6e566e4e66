package com.garmebex.in.astro.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The passengers of a journey that may have their travel horoscope.
 */
public class JourneyAstro implements Serializable {
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }
}
