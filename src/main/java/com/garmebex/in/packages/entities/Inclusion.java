package com.garmebex.in.packages.entities;

import com.google.gson.a.c;

import java.io.Serializable;

public class Inclusion implements Serializable {

    @c(a = "name")
    @com.google.gson.a.a_2
    private String name;
    @c(a = "icon_url")
    @com.google.gson.a.a_2
    private String iconUrl;
    /**
     * Boxed Integer, so it is null when unset. Unboxing it into an int in that case throws
     * NullPointerException.
     */
    @c(a = "inclusion_id")
    @com.google.gson.a.a_2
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
