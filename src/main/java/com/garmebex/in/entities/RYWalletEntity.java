/*
 * Holds a wallet reply: an amount, a points total, whether points can be redeemed, a success flag
 * and a message.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class RYWalletEntity implements Serializable {

	/**
	 * amount is a double and totalPoints an int. Both are 0 until set, and the two flags are
	 * false.
	 */
	private double amount;
	private boolean can_redeem;
	private String msg;
	private boolean success;
	private int totalPoints;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isCan_redeem() {
		return can_redeem;
	}

	public void setCan_redeem(boolean can_redeem) {
		this.can_redeem = can_redeem;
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

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}
}
