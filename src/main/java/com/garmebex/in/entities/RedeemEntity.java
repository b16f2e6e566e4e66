/*
 * Holds the outcome of a redeem request: two boolean flags, campaign and code, plus a message.
 * Only setters are declared.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class RedeemEntity implements Serializable {

	private boolean campaign;
	private boolean code;
	private String message;

	public void setCampaign(boolean campaign) {
		this.campaign = campaign;
	}

	public void setCode(boolean code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
