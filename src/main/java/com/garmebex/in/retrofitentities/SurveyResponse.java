/*
 * Carries a survey exchange. From the reply it exposes success, a message and a deep link URL.
 * privateKey and response have setters but no getters, and Gson writes them under their keys when
 * it serializes the object.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SurveyResponse implements Serializable {

	@SerializedName("deeplink_url")
	@Expose
	private String deeplinkUrl;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("private_key")
	@Expose
	private String privateKey;
	@SerializedName("response")
	@Expose
	private String response;
	/**
	 * Primitive, so a reply without a success key reads as false.
	 */
	@SerializedName("success")
	@Expose
	private boolean success;

	public String getDeeplinkUrl() {
		return deeplinkUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public boolean getSuccess() {
		return success;
	}
}
