/*
 * Gson maps the response's success flag, message and rest_info object onto fields by their
 * SerializedName keys. rest_info nests the profile list and the image URL list. Both levels
 * implement Serializable, so the whole tree can be serialized.
 */
package com.garmebex.in.food.entity;

import com.garmebex.in.retrofitentities.Profile;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A restaurant's profile (ecomm/restaurant-profile.json): its gallery and its descriptions, one per language. */
public class AboutRestaurantEntity implements Serializable {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("rest_info")
    private RestInfo restInfo;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public RestInfo getRestInfo() {
        return restInfo;
    }

    /**
     * Reached only through getRestInfo. Either list is null when its key is absent from the JSON.
     */
    public static class RestInfo implements Serializable {
        @SerializedName("profiles")
        private List<Profile> profiles;
        @SerializedName("img_urls")
        private List<String> imgUrls;

        public List<Profile> getProfiles() {
            return profiles;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }
    }
}
