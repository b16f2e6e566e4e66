/*
 * Describes one operator's share of network coverage: name, percentage, plot type, logo and a list
 * of integer indexes come from JSON, while three more fields carry no annotations and are set by
 * callers. Two of these are LinkedHashMaps keyed by Integer, so iterating them follows the order
 * in which entries were put in.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmebex.in.entities.NetworkMappingEntity;

import java.util.LinkedHashMap;
import java.util.List;

public class Operator {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed Double, so null when the "percentage" key is absent.
     */
    @SerializedName("percentage")
    @Expose
    private Double percentage;
    @SerializedName("plot_type")
    @Expose
    private String plotType;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * Null if the response lacks "index_array"; getIndexArray returns this same list object, not a
     * copy.
     */
    @SerializedName("index_array")
    @Expose
    private List<Integer> indexArray = null;

    /**
     * Gets a value only through its setter and starts as null.
     */
    private List<Boolean> networkAvailabilityList = null;
    private LinkedHashMap<Integer, NetworkMappingEntity> hashMapList;
    /**
     * Same key and value types as hashMapList but a separate reference; the setters store whatever
     * map is passed, so passing one map to both makes them share state.
     */
    private LinkedHashMap<Integer, NetworkMappingEntity> tempHashMapList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public String getPlotType() {
        return plotType;
    }

    public void setPlotType(String plotType) {
        this.plotType = plotType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<Integer> getIndexArray() {
        return indexArray;
    }

    public void setIndexArray(List<Integer> indexArray) {
        this.indexArray = indexArray;
    }

    public List<Boolean> getNetworkAvailabilityList() {
        return networkAvailabilityList;
    }

    public void setNetworkAvailabilityList(List<Boolean> networkAvailabilityList) {
        this.networkAvailabilityList = networkAvailabilityList;
    }

    public LinkedHashMap<Integer, NetworkMappingEntity> getHashMapList() {
        return hashMapList;
    }

    public void setHashMapList(LinkedHashMap<Integer, NetworkMappingEntity> hashMapList) {
        this.hashMapList = hashMapList;
    }

    public LinkedHashMap<Integer, NetworkMappingEntity> getTempHashMapList() {
        return tempHashMapList;
    }

    public void setTempHashMapList(LinkedHashMap<Integer, NetworkMappingEntity> tempHashMapList) {
        this.tempHashMapList = tempHashMapList;
    }
}
