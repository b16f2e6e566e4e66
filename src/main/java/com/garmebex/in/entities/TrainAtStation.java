/*
 * Result of a next-trains lookup: the NextTrain list, flags for success, captcha and static data,
 * and a train count. numbertrains is set apart from the list, so nothing here keeps it equal to
 * the list size.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class TrainAtStation implements Serializable {

	private boolean captcha;
	private List<NextTrain> nextTrains;
	private int numbertrains;
	private boolean static_data;
	private boolean success;

	public boolean getCaptcha() {
		return captcha;
	}

	public void setCaptcha(boolean captcha) {
		this.captcha = captcha;
	}

	public List<NextTrain> getNextTrains() {
		return nextTrains;
	}

	public void setNextTrains(List<NextTrain> nextTrains) {
		this.nextTrains = nextTrains;
	}

	public void setNumbertrains(int numbertrains) {
		this.numbertrains = numbertrains;
	}

	public boolean isStatic_data() {
		return static_data;
	}

	public void setStatic_data(boolean static_data) {
		this.static_data = static_data;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
