/*
 * Gson-mapped origin and destination pair whose JSON keys "cabFrom" and "cabTo" match the field
 * names. Both are Strings and stay null when a key is absent.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CabToFromEntity implements Serializable
{
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("cabFrom")
    private String cabFrom;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("cabTo")
    private String cabTo;

    public String getCabFrom() {
        return cabFrom;
    }

    public void setCabFrom(String cabFrom) {
        this.cabFrom = cabFrom;
    }

    public String getCabTo() {
        return cabTo;
    }

    public void setCabTo(String cabTo) {
        this.cabTo = cabTo;
    }
}
