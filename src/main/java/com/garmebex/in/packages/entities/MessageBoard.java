/*
 * Holds one board message as Gson reads it, with getters only; Serializable so it can be passed
 * whole between components.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One message of the account manager's board: its title, text, date and pictures.
 */
public class MessageBoard implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Starts as an empty list; MessageBoardAdapter still checks it for null as well as for size
     * before loading the first picture.
     */
    @SerializedName("image_list")
    @Expose
    private ArrayList<String> imageList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }
}
