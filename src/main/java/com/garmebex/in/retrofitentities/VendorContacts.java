/*
 * Holds one contact string read from the yatra_chef key; the getter returns null when that key is
 * absent.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class VendorContacts implements Serializable {

	@SerializedName("yatra_chef")
	@Expose
	private String yatraChef;

	public String getYatraChef() {
		return yatraChef;
	}
}
