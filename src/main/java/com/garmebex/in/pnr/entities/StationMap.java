/*
 * Gson-mapped city names, URLs and city ids for the from and to ends of a journey, each bound to
 * the JSON key in its @SerializedName. No field is validated or converted.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StationMap implements Serializable
{

    /**
     * URLs are kept as raw strings and never parsed here.
     */
    @SerializedName("from_city_name")
    @Expose
    private String fromCityName;
    @SerializedName("from_url")
    @Expose
    private String fromUrl;
    @SerializedName("to_city_name")
    @Expose
    private String toCityName;
    @SerializedName("to_url")
    @Expose
    private String toUrl;
    /**
     * Typed Object, unlike toGoogleCityId, so Gson's default mapping gives a Double for a JSON
     * number, a String for a string and null for null; 42 comes back as 42.0.
     */
    @SerializedName("from_google_city_id")
    @Expose
    private Object fromGoogleCityId;
    /**
     * Integer, so a missing or null "to_google_city_id" leaves this null.
     */
    @SerializedName("to_google_city_id")
    @Expose
    private Integer toGoogleCityId;

    /**
     * 
     * @return
     *     The fromCityName
     */
    public String getFromCityName() {
        return fromCityName;
    }

    /**
     * 
     * @param fromCityName
     *     The from_city_name
     */
    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    /**
     * 
     * @return
     *     The fromUrl
     */
    public String getFromUrl() {
        return fromUrl;
    }

    /**
     * 
     * @param fromUrl
     *     The from_url
     */
    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    /**
     * 
     * @return
     *     The toCityName
     */
    public String getToCityName() {
        return toCityName;
    }

    /**
     * 
     * @param toCityName
     *     The to_city_name
     */
    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    /**
     * 
     * @return
     *     The toUrl
     */
    public String getToUrl() {
        return toUrl;
    }

    /**
     * 
     * @param toUrl
     *     The to_url
     */
    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    /**
     * 
     * @return
     *     The fromGoogleCityId
     */
    public Object getFromGoogleCityId() {
        // A cast to Integer fails on the Double Gson produces, so callers expecting a number
        // should test instanceof Number and call intValue().
        return fromGoogleCityId;
    }

    /**
     * 
     * @param fromGoogleCityId
     *     The from_google_city_id
     */
    public void setFromGoogleCityId(Object fromGoogleCityId) {
        // Accepts any object, but it must itself be Serializable, or serializing this entity
        // throws NotSerializableException.
        this.fromGoogleCityId = fromGoogleCityId;
    }

    /**
     * 
     * @return
     *     The toGoogleCityId
     */
    public Integer getToGoogleCityId() {
        // May be null; unboxing without a check throws NullPointerException.
        return toGoogleCityId;
    }

    /**
     * 
     * @param toGoogleCityId
     *     The to_google_city_id
     */
    public void setToGoogleCityId(Integer toGoogleCityId) {
        this.toGoogleCityId = toGoogleCityId;
    }

}
