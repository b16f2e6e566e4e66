/*
 * Read-only holder for a JSON answer mapped by Gson: the success flag and the local_train list,
 * which stays null when that key is missing.
 */
package com.garmebex.in.retrofitentities.lm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class MetroCardLocation implements Serializable {

	@SerializedName("local_train")
	@Expose
	private List<LocalTrain> localTrain;
	@SerializedName("success")
	@Expose
	private boolean success;

	public List<LocalTrain> getLocalTrain() {
		return localTrain;
	}

	public boolean getSuccess() {
		return success;
	}
}
