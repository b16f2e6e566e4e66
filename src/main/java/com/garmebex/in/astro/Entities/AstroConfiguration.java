/*
 * Carries the horoscope form's header and description text as Gson parses them from form_header
 * and form_description; with getters only, parsing is the sole source of its values.
 */
package com.garmebex.in.astro.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The horoscope form's texts, kept under "astro_configuration".
 */
public class AstroConfiguration implements Serializable {
    @SerializedName("form_header")
    @Expose
    private String formHeader;
    @SerializedName("form_description")
    @Expose
    private String formDescription;

    public String getFormHeader() {
        return formHeader;
    }

    public String getFormDescription() {
        return formDescription;
    }
}
