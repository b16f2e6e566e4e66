/*
 * Carries two text values from JSON: Gson maps the keys text1 and text2 onto fields whose Java
 * names differ, and the getters and setters only read and write those fields.
 */
package com.garmebex.in.hotel.hotel_entity.sort_stay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletHash implements Serializable {
    @Expose
    @SerializedName(value = "text1")
    private String tvHEading;

    @Expose
    @SerializedName(value = "text2")
    private String tvSubHeading;

    public String getTvHEading() {
        return tvHEading;
    }

    public void setTvHEading(String tvHEading) {
        this.tvHEading = tvHEading;
    }

    public String getTvSubHeading() {
        return tvSubHeading;
    }

    public void setTvSubHeading(String tvSubHeading) {
        this.tvSubHeading = tvSubHeading;
    }
}
