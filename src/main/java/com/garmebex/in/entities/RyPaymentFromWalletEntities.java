/*
 * Maps a wallet payment response for Gson: @SerializedName pins each JSON key, so the Java fields
 * can be renamed without changing the wire format.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RyPaymentFromWalletEntities implements Serializable {

	@SerializedName("amount")
	@Expose
	private double amount;
	@SerializedName("msg")
	@Expose
	private String msg;
	@SerializedName("success")
	@Expose
	private boolean success;

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
