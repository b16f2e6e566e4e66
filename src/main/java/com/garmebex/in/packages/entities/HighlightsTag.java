package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A label of a package or an event (a highlight, a station, a train, a city), with its colours.
 */
public class HighlightsTag implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("tag_colour")
    @Expose
    private String tagColour;
    @SerializedName("text_color")
    @Expose
    private String textColor;

    public String getName() {
        return name;
    }

    public String getTagColour() {
        return tagColour;
    }

    public String getTextColor() {
        return textColor;
    }
}
