/*
 * Gson model for a navigation drawer configuration that holds one list of NavItem per language
 * key, "en" and "hi". Both lists start empty, so a response missing either key leaves that list
 * empty rather than null.
 */
package com.garmebex.in.retrofitentities.co;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmebex.in.navigation.drawer.model.NavItem;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerConfiguration {

    /**
     * Filled from the JSON key "en"; setEn can replace it with any list, including null.
     */
    @SerializedName("en")
    @Expose
    private List<NavItem> en = new ArrayList<NavItem>();
    @SerializedName("hi")
    @Expose
    private List<NavItem> hi = new ArrayList<NavItem>();

    /**
     * @return The en
     */
    public List<NavItem> getEn() {
        return en;
    }

    /**
     * @param en The en
     */
    public void setEn(List<NavItem> en) {
        this.en = en;
    }

    /**
     * @return The hi
     */
    public List<NavItem> getHi() {
        return hi;
    }

    /**
     * @param hi The hi
     */
    public void setHi(List<NavItem> hi) {
        this.hi = hi;
    }

}
