/*
 * Holds payment transaction parameters: order amount and currency, transaction id, user email,
 * several callback and post URLs, signature and key strings, a canProceed gate and a failure
 * message. Only canProceed has a getter, so the other values reach consumers only through
 * serialization or reflection.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class TransactionEntity implements Serializable {

	/**
	 * Defaults to false, so an entity that was never explicitly allowed to proceed reads as unable
	 * to proceed.
	 */
	private boolean canProceed;
	private String currency;
	private String failureMessage;
	private String notify_url;
	/**
	 * Kept as text, not a number; nothing here parses or rounds it.
	 */
	private String orderAmount;
	private String post_sandbox_url;
	private String post_url;
	private String return_url;
	private String secret_key;
	private String securitySignature;
	private String txn_id;
	private String userEmail;
	private String vanityUrl;

	public boolean getCanProceed() {
		return canProceed;
	}

	public void setCanProceed(boolean canProceed) {
		this.canProceed = canProceed;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setFailureMessage(String failureMessage) {
		this.failureMessage = failureMessage;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setPost_sandbox_url(String post_sandbox_url) {
		this.post_sandbox_url = post_sandbox_url;
	}

	public void setPost_url(String post_url) {
		this.post_url = post_url;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

	public void setSecret_key(String secret_key) {
		this.secret_key = secret_key;
	}

	public void setSecuritySignature(String securitySignature) {
		this.securitySignature = securitySignature;
	}

	public void setTxn_id(String txn_id) {
		this.txn_id = txn_id;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setVanityUrl(String vanityUrl) {
		this.vanityUrl = vanityUrl;
	}
}
