/*
 * Holds a title and a description that Gson reads from the JSON keys "title" and "description";
 * either stays null when its key is absent.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FoodCard implements Serializable {

	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("title")
	@Expose
	private String title;

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}
}
