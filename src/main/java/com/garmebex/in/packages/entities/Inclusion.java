/*
 * Describes one entry of a package's inclusions list, with a display name, an icon URL and an id,
 * bound by Gson from the keys in @SerializedName.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Inclusion implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon_url")
    @Expose
    private String iconUrl;
    /**
     * This is a boxed Integer, so an entry without inclusion_id keeps null here, and
     * getInclusionId returns null rather than 0.
     */
    @SerializedName("inclusion_id")
    @Expose
    private Integer inclusionId;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getInclusionId() {
        return inclusionId;
    }

    public void setInclusionId(Integer inclusionId) {
        this.inclusionId = inclusionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
