/*
 * Holds profile text for one language: a summary and a description, each with its own title, all
 * read-only strings from JSON.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Profile implements Serializable {

	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("description_title")
	@Expose
	private String descriptionTitle;
	/**
	 * Kept as the raw language string. Nothing here selects or filters by it, so picking the entry
	 * for a given language is up to the caller.
	 */
	@SerializedName("language")
	@Expose
	private String language;
	@SerializedName("summary")
	@Expose
	private String summary;
	@SerializedName("summary_title")
	@Expose
	private String summaryTitle;

	public String getDescription() {
		return description;
	}

	public String getDescriptionTitle() {
		return descriptionTitle;
	}

	public String getLanguage() {
		return language;
	}

	public String getSummary() {
		return summary;
	}

	public String getSummaryTitle() {
		return summaryTitle;
	}
}
