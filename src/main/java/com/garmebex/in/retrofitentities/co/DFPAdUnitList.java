/*
 * Holds a single ad unit string read from the ad_unit key; it is null when the key is missing.
 */
package com.garmebex.in.retrofitentities.co;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DFPAdUnitList implements Serializable {

	@SerializedName("ad_unit")
	@Expose
	private String adUnit;

	public String getAdUnit() {
		return adUnit;
	}
}
