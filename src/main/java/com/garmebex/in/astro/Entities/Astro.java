/*
 * Holds one day of a travel horoscope as Gson reads it from JSON under the serialized names. It
 * exposes getters only, so its values come from parsing alone. Being Serializable, it can be put
 * in an Intent or Bundle extra.
 */
package com.garmebex.in.astro.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of a travel horoscope: its day and date, three paragraphs and a rating of 3 to 5.
 */
public class Astro implements Serializable {
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("message1")
    @Expose
    private String message1;
    @SerializedName("message2")
    @Expose
    private String message2;
    @SerializedName("message3")
    @Expose
    private String message3;
    /**
     * A reply without "ratings" leaves this primitive int at 0.
     */
    @SerializedName("ratings")
    @Expose
    private int ratings;

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    public int getRatings() {
        return ratings;
    }
}
