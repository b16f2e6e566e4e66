package com.garmebex.in.cab.geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer of Google's geocoding: the places an address stands for.
 */
public class GeocodeResponse {

    @SerializedName("results")
    private List<GeocodeEntry> results;

    public List<GeocodeEntry> getResults() {
        return results;
    }
}
