/*
 * Holds a title, description and tag filled from the JSON keys of the same names, each with a
 * plain getter and setter so code can also build or change one after parsing.
 */
package com.garmebex.in.retrofitentities.loader;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LoaderContent implements Serializable {

	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("tag")
	@Expose
	private String tag;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
