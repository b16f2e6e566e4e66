/*
 * Holds one URL that Gson fills from the JSON key "url"; with no setter, it cannot be changed
 * through this class.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DynamicWebViewCardData implements Serializable {

	@SerializedName("url")
	@Expose
	private String url;

	public String getUrl() {
		return url;
	}
}
