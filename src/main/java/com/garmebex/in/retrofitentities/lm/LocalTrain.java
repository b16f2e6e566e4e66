/*
 * Gson model describing one city's transit options. It holds the city name, three yes/no flags for
 * locals, metro and buses, and an integer sort_by_lat_lng value. Each field is boxed, so a key
 * missing from the JSON leaves it null, and callers must check for null before unboxing.
 */
package com.garmebex.in.retrofitentities.lm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalTrain {

    @SerializedName("city")
    @Expose
    private String city;
    /**
     * A Boolean, not a boolean: it holds true, false, or null when "has_locals" is absent.
     */
    @SerializedName("has_locals")
    @Expose
    private Boolean hasLocals;
    @SerializedName("has_metro")
    @Expose
    private Boolean hasMetro;
    @SerializedName("has_buses")
    @Expose
    private Boolean hasBuses;
    /**
     * An Integer rather than a flag. Its values are passed through exactly as the server sends
     * them, and null means the key was missing.
     */
    @SerializedName("sort_by_lat_lng")
    @Expose
    private Integer sortByLatLng;

    /**
     * 
     * @return
     *     The city
     */
    public String getCity() {
        return city;
    }

    /**
     * 
     * @param city
     *     The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 
     * @return
     *     The hasLocals
     */
    public Boolean getHasLocals() {
        // This may return null, so `if (getHasLocals())` throws when the key was absent; compare
        // with Boolean.TRUE instead.
        return hasLocals;
    }

    /**
     * 
     * @param hasLocals
     *     The has_locals
     */
    public void setHasLocals(Boolean hasLocals) {
        this.hasLocals = hasLocals;
    }

    /**
     * 
     * @return
     *     The hasMetro
     */
    public Boolean getHasMetro() {
        return hasMetro;
    }

    /**
     * 
     * @param hasMetro
     *     The has_metro
     */
    public void setHasMetro(Boolean hasMetro) {
        this.hasMetro = hasMetro;
    }

    /**
     * 
     * @return
     *     The hasBuses
     */
    public Boolean getHasBuses() {
        return hasBuses;
    }

    /**
     * 
     * @param hasBuses
     *     The has_buses
     */
    public void setHasBuses(Boolean hasBuses) {
        this.hasBuses = hasBuses;
    }

    /**
     * 
     * @return
     *     The sortByLatLng
     */
    public Integer getSortByLatLng() {
        // This returns null when "sort_by_lat_lng" was missing from the response.
        return sortByLatLng;
    }

    /**
     * 
     * @param sortByLatLng
     *     The sort_by_lat_lng
     */
    public void setSortByLatLng(Integer sortByLatLng) {
        this.sortByLatLng = sortByLatLng;
    }

}
