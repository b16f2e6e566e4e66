/*
 * Reads the success flag of a delete reply; as a boxed Boolean, it is null when the key is
 * missing.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DeleteDailyCommuteEntity implements Serializable {

	@SerializedName("success")
	@Expose
	private Boolean success;

	public Boolean getSuccess() {
		return success;
	}
}
