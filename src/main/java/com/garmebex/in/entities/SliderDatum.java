/*
 * Read-only pair of image and deep-link strings; with no setters, both stay null unless
 * deserialization fills them.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SliderDatum implements Serializable {

	private String deepLink;
	private String image;

	public String getDeepLink() {
		return deepLink;
	}

	public String getImage() {
		return image;
	}
}
