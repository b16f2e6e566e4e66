/*
 * Gson maps the "success" JSON field onto a read-only flag; if the field is missing, the flag
 * stays false.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class WalletPaymentResponse implements Serializable {

	@SerializedName("success")
	@Expose
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
