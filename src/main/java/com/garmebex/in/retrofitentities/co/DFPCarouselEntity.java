/*
 * Wraps an ad carousel reply: a success flag and a list of DFPDataEntity entries.
 */
package com.garmebex.in.retrofitentities.co;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class DFPCarouselEntity implements Serializable {

	/**
	 * Null rather than empty when dfp_data_entity_list is absent, so check it before iterating.
	 */
	@SerializedName("dfp_data_entity_list")
	@Expose
	private List<DFPDataEntity> dfpDataEntityList;
	@SerializedName("success")
	@Expose
	private boolean success;

	public List<DFPDataEntity> getDfpDataEntityList() {
		return dfpDataEntityList;
	}

	public boolean getSuccess() {
		return success;
	}
}
