/*
 * Reads a wallet balance and a success flag from JSON.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RyWalletResponse implements Serializable {

	/**
	 * The JSON key is amount, while the field and getter say balance. Renaming the field leaves
	 * the key unchanged.
	 */
	@SerializedName("amount")
	@Expose
	private double balance;
	@SerializedName("success")
	@Expose
	private boolean success;

	public double getBalance() {
		return balance;
	}

	public boolean isSuccess() {
		return success;
	}
}
