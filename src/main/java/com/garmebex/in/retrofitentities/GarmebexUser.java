/*
 * Pairs an app id with a user id read from JSON; appId can be replaced after parsing, while userId
 * stays as received.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class GarmebexUser implements Serializable {

	@SerializedName("app_id")
	@Expose
	private String appId;
	@SerializedName("user_id")
	@Expose
	private String userId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserId() {
		return userId;
	}
}
