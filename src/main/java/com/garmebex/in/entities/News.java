/*
 * Holds one news or message-board post: title, body, timestamp, an optional image, optional deep
 * and external links, and flags telling the view which of those parts exist. Most fields are
 * public and also have setters, so they can be written either way.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class News implements Serializable {

	public String deepLinkText;
	public String deepLinkingUrl;
	public String description;
	public String externalLinkText;
	public String externalLinkUrl;
	/**
	 * The has* flags are stored apart from the link and image fields. Nothing here ties hasImage
	 * to imageUrl being non-null, or either link flag to its URL, so a view must check the flag it
	 * relies on.
	 */
	public boolean hasDeepLink;
	public boolean hasExternalLink;
	public boolean hasImage;
	public boolean isHtml;
	public int id;
	public String imageUrl;
	public String timestamp;
	public String title;
	// 1: a post as the server sends it; 0 marks a native-ad row (AdapterNewsMessageBoard).
	private int view_type = 1;

	public void setDeepLinkText(String deepLinkText) {
		this.deepLinkText = deepLinkText;
	}

	public void setDeepLinkingUrl(String deepLinkingUrl) {
		this.deepLinkingUrl = deepLinkingUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExternalLinkText(String externalLinkText) {
		this.externalLinkText = externalLinkText;
	}

	public void setExternalLinkUrl(String externalLinkUrl) {
		this.externalLinkUrl = externalLinkUrl;
	}

	public void setHasDeepLink(boolean hasDeepLink) {
		this.hasDeepLink = hasDeepLink;
	}

	public void setHasExternalLink(boolean hasExternalLink) {
		this.hasExternalLink = hasExternalLink;
	}

	public boolean isHasImage() {
		return hasImage;
	}

	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}

	/**
	 * The field isHtml is read through isHtml() and written through setHtml, so bean tooling sees
	 * the property under the name html.
	 */
	public boolean isHtml() {
		return isHtml;
	}

	public void setHtml(boolean isHtml) {
		this.isHtml = isHtml;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * No setter for view_type exists here, so a News built through this class reports 1 unless the
	 * field is written some other way, for example by deserialization.
	 */
	public int getView_type() {
		return view_type;
	}
}
