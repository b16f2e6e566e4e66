/*
 * One named entry with an id, a tab number and a list of image strings, read-only after Gson fills
 * it.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class Sanctum implements Serializable {

	/**
	 * A boxed Integer, so getId returns null when id is absent; tab is primitive and reads 0
	 * instead.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("sanctum_images")
	@Expose
	private List<String> sanctumImages;
	@SerializedName("tab")
	@Expose
	private int tab;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getSanctumImages() {
		return sanctumImages;
	}

	public int getTab() {
		return tab;
	}
}
