/*
 * Wraps one nested BusCashBackConfiguration read from the cab_cash_b_ack key. getCabCashBAck
 * returns it as is, or null when the key is absent.
 */
package com.garmebex.in.retrofitentities.co;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CashBackConfigurationClass implements Serializable {

	@SerializedName("cab_cash_b_ack")
	@Expose
	private BusCashBackConfiguration cabCashBAck;

	public BusCashBackConfiguration getCabCashBAck() {
		return cabCashBAck;
	}
}
