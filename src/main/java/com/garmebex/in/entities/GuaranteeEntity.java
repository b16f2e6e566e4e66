/*
 * Holds a title, detailed text and drawableId. The constructor sets all three, and since there are
 * no setters, no method here changes them afterwards.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class GuaranteeEntity implements Serializable {

	private String detailedText;
	private int drawableId;
	private String title;

	public GuaranteeEntity(String title, String detailedText, int drawableId) {
		this.title = title;
		this.detailedText = detailedText;
		this.drawableId = drawableId;
	}

	public String getDetailedText() {
		return detailedText;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public String getTitle() {
		return title;
	}
}
