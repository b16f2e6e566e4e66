/*
 * Groups a list of additional fares under a charge type and a train type; the fare list and charge
 * type can be read back, while the train type has a setter but no getter here.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class AdditionalCharges implements Serializable {

	private List<AdditionalFare> additionalFareList;
	private int chargeType;
	private String trainType;

	public void setAdditionalFareList(List<AdditionalFare> additionalFareList) {
		this.additionalFareList = additionalFareList;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public List<AdditionalFare> getAdditionalFareList() {
		return additionalFareList;
	}

	public int getChargeType() {
		return chargeType;
	}
}
