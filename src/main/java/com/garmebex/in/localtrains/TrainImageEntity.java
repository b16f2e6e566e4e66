package com.garmebex.in.localtrains;

import java.io.Serializable;

/**
 * The data of a local or metro train picture card.
 */
public abstract class TrainImageEntity implements Serializable {

	private String image_url;
	private String thumbnail_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}
}
