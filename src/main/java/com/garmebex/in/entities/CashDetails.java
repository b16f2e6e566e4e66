/*
 * Holds one cash transaction's amount, creation time, event name and type, readable through
 * getters only; createdAt stays unparsed text.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CashDetails implements Serializable {

	private double amount;
	private String createdAt;
	private String eventName;
	private String transactionType;

	public double getAmount() {
		return amount;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getEventName() {
		return eventName;
	}

	public String getTransactionType() {
		return transactionType;
	}
}
