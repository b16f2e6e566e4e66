/*
 * Holds one banner's content as read from JSON by Gson: a title, a description, an action label
 * and colour, a deeplink and an image address. Each value is a string with a plain getter and
 * setter. The class carries no logic, so any check for missing or empty values falls to the code
 * that reads it.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicBanner implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("desc")
    @Expose
    private String desc;

    @SerializedName("action_text")
    @Expose
    private String actionText;

    @SerializedName("action_color")
    @Expose
    private String actionColor;

    @SerializedName("deeplink")
    @Expose
    private String deeplink;

    /**
     * The JSON key img_url fills this field, so callers reach the image address through getUrl and
     * setUrl, not through a name that matches the key.
     */
    @SerializedName("img_url")
    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionColor() {
        return actionColor;
    }

    public void setActionColor(String actionColor) {
        this.actionColor = actionColor;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
