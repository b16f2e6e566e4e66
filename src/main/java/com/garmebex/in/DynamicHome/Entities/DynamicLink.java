/*
 * Holds one link entry's image URL, video URL and deeplink for Gson, each a nullable String filled
 * from the key in its @SerializedName. It uses the same three keys as Slider, so one JSON object
 * can fill either class.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicLink implements Serializable {
    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("deeplink")
    private String deeplink;

    @Expose
    @SerializedName("video_url")
    private String videoUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
