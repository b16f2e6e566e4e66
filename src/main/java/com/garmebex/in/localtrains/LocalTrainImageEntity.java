package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ILocalTrainData;
import java.io.Serializable;

public class LocalTrainImageEntity implements Serializable, ILocalTrainData {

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

	@Override
	public CommonKeyUtility.LocalTrainType getLocalTrainType() {
		return CommonKeyUtility.LocalTrainType.TRAIN_CARD_IMAGE;
	}
}
