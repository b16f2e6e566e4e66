/*
 * Reads a single count from JSON; as a primitive int, it is 0 when the key is missing.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OffersConfiguration implements Serializable {

	@SerializedName("count")
	@Expose
	private int count;

	public int getCount() {
		return count;
	}
}
