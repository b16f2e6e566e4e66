/*
 * Serializable push payload that holds one URI string and always reports the URI_ALERT push type,
 * whatever that string contains.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IPushAlerData;

import java.io.Serializable;

public class URIPushNotification implements Serializable, IPushAlerData {

	private String uriString;

	public String getUriString() {
		return uriString;
	}

	public void setUriString(String uriString) {
		this.uriString = uriString;
	}

	@Override
	public CommonKeyUtility.PUSH_TYPE getPushType() {
		return CommonKeyUtility.PUSH_TYPE.URI_ALERT;
	}
}
