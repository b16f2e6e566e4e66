/*
 * Holds a station's name and code, which Gson maps from the JSON keys "name" and "code"; the class
 * is Serializable for Java serialization.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Station implements Serializable
{

    @SerializedName("name")
    @Expose
    private String Name;
    @SerializedName("code")
    @Expose
    private String Code;

    /**
     * Both values pass through the setters, so any logic added to a setter also applies at
     * construction.
     */
    public Station(String name, String code) {
        this.setName(name);
        this.setCode(code);
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return Name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.Name = name;
    }

    /**
     *
     * @return
     * The code
     */
    public String getCode() {
        return Code;
    }

    /**
     *
     * @param code
     * The code
     */
    public void setCode(String code) {
        this.Code = code;
    }

}
