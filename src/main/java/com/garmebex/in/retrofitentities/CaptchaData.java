/*
 * Holds a captcha payload read from JSON, where the "cimg" key fills the data field and "ckeys"
 * fills the key field; Serializable lets the whole object be written out with Java serialization.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaptchaData implements Serializable {
	@SerializedName("cimg")
	@Expose
	private String captch_data;
	@SerializedName("ckeys")
	@Expose
	private String captcha_key;

	public String getCaptch_data() {
		return captch_data;
	}

	public void setCaptch_data(String captch_data) {
		this.captch_data = captch_data;
	}

	public String getCaptcha_key() {
		return captcha_key;
	}

	public void setCaptcha_key(String captcha_key) {
		this.captcha_key = captcha_key;
	}
}
