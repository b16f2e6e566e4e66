/*
 * A story entity that is both mapped by Gson and Parcelable, so it can be parsed from JSON and
 * then passed between Android components in a Bundle; the parcel holds the three strings in a
 * fixed order.
 */
package com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One story: its title and picture for the list, and the web page that shows it.
 */
public class RYStoriesEntity implements Serializable, Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("url")
    @Expose
    private String url;

    public RYStoriesEntity() {
    }

    /**
     * Reads title, image and url in the same order writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    protected RYStoriesEntity(Parcel in) {
        title = in.readString();
        image = in.readString();
        url = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild single objects and arrays of them
     * from a parcel.
     */
    public static final Creator<RYStoriesEntity> CREATOR = new Creator<RYStoriesEntity>() {
        @Override
        public RYStoriesEntity createFromParcel(Parcel in) {
            return new RYStoriesEntity(in);
        }

        @Override
        public RYStoriesEntity[] newArray(int size) {
            return new RYStoriesEntity[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(url);
    }
}
