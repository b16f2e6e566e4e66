/*
 * Wraps app configuration from JSON as one nested RateUsDialogEntity read from
 * rate_us_dialog_entity, which is null when that key is absent.
 */
package com.garmebex.in.retrofitentities.co;

import com.garmebex.in.utility.retrofitentities.RateUsDialogEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AppConfiguration implements Serializable {

	@SerializedName("rate_us_dialog_entity")
	@Expose
	private RateUsDialogEntity rateUsDialogEntity;

	public RateUsDialogEntity getRateUsDialogEntity() {
		return rateUsDialogEntity;
	}
}
