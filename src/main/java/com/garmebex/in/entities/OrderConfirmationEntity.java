/*
 * Maps an order-confirmation reply through Gson into a failure message and a confirmed flag.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OrderConfirmationEntity implements Serializable {

	@SerializedName("failure_message")
	@Expose
	private String failureMessage;
	/**
	 * If the is_order_confirmed key is absent, Gson leaves this field at its default of false, so
	 * the order reads as not confirmed.
	 */
	@SerializedName("is_order_confirmed")
	@Expose
	private boolean isOrderConfirmed;

	public String getFailureMessage() {
		return failureMessage;
	}

	public void setFailureMessage(String failureMessage) {
		this.failureMessage = failureMessage;
	}

	public boolean getIsOrderConfirmed() {
		return isOrderConfirmed;
	}

	public void setIsOrderConfirmed(boolean isOrderConfirmed) {
		this.isOrderConfirmed = isOrderConfirmed;
	}
}
