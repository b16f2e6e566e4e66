/*
 * Describes a content card (title, short description, thumbnail URL, action text, deeplink, and
 * text and background colours) mapped from JSON by Gson. Each @SerializedName gives the snake_case
 * key Gson reads and writes for that field, so renaming a Java field leaves the JSON key as it is.
 * @Expose marks every field for Gson instances built to include only exposed fields. Getters and
 * setters pass values through unchanged.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DynamicCardData implements Serializable {

	@SerializedName("action_text")
	@Expose
	private String actionText;
	/**
	 * Colours are held as raw strings; parsing them into colour values is left to the code that
	 * uses the card. A key absent from the JSON leaves its field null.
	 */
	@SerializedName("card_background_color")
	@Expose
	private String cardBackgroundColor;
	@SerializedName("deeplink")
	@Expose
	private String deeplink;
	@SerializedName("desc_text_color")
	@Expose
	private String descTextColor;
	@SerializedName("event_action_text_color")
	@Expose
	private String eventActionTextColor;
	/**
	 * is_bottom is an int, not a boolean, so its JSON value must be a number: Gson's int adapter
	 * rejects true or false, and a missing key leaves 0.
	 */
	@SerializedName("is_bottom")
	@Expose
	private int isBottom;
	@SerializedName("short_description")
	@Expose
	private String shortDescription;
	@SerializedName("thumbnail_url")
	@Expose
	private String thumbnailUrl;
	/**
	 * Changing an annotation's value changes the JSON key this field maps to, and a JSON object
	 * built with the old key then leaves the field null.
	 */
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("title_text_color")
	@Expose
	private String titleTextColor;

	public String getActionText() {
		return actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public String getCardBackgroundColor() {
		return cardBackgroundColor;
	}

	public void setCardBackgroundColor(String cardBackgroundColor) {
		this.cardBackgroundColor = cardBackgroundColor;
	}

	public String getDeeplink() {
		return deeplink;
	}

	public void setDeeplink(String deeplink) {
		this.deeplink = deeplink;
	}

	public String getDescTextColor() {
		return descTextColor;
	}

	public void setDescTextColor(String descTextColor) {
		this.descTextColor = descTextColor;
	}

	public String getEventActionTextColor() {
		return eventActionTextColor;
	}

	public void setEventActionTextColor(String eventActionTextColor) {
		this.eventActionTextColor = eventActionTextColor;
	}

	public int getIsBottom() {
		return isBottom;
	}

	public void setIsBottom(int isBottom) {
		this.isBottom = isBottom;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleTextColor() {
		return titleTextColor;
	}

	public void setTitleTextColor(String titleTextColor) {
		this.titleTextColor = titleTextColor;
	}
}
