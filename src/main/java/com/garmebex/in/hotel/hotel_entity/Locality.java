package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An area of the city that hotels of the list lie in, with how many; localitySelected is 1 when the user picked it
 * as a filter.
 */
public class Locality implements Serializable {

    @SerializedName("area_id")
    @Expose
    private Integer areaId;

    @SerializedName("area_name")
    @Expose
    private String areaName;

    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("localitySelected")
    @Expose
    private Integer localitySelected;

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getLocalitySelected() {
        return localitySelected;
    }

    public void setLocalitySelected(Integer localitySelected) {
        this.localitySelected = localitySelected;
    }
}
