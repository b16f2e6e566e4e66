/*
 * Carries a version code and marks itself as the version card on the home screen, since
 * getHomeCardType returns VERSION_CARD for every instance.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import java.io.Serializable;

public class CheckVersionCode implements Serializable, IHomeCardData {

	private int versionCode;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.VERSION_CARD;
	}
}
