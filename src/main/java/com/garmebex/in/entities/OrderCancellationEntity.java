/*
 * Answers whether an order may be cancelled, using a flag that defaults to false and a message
 * shown with it.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class OrderCancellationEntity implements Serializable {

	private boolean cancellable;
	private String message;

	public boolean isCancellable() {
		return cancellable;
	}

	public void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
