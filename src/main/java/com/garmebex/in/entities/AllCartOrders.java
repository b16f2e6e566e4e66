/*
 * Holds the cart orders for one journey along with the train number and name, the largest
 * sub-order total and whether the journey is temporary; the list is stored by reference as given.
 */
package com.garmebex.in.entities;

import com.garmebex.in.foodfacility.CartOrder;
import java.io.Serializable;
import java.util.List;

public class AllCartOrders implements Serializable {

	private List<CartOrder> cartOrdersList;
	/**
	 * Kept as a double and only settable here; trainName likewise has no getter in this class.
	 */
	private double maxSubOrderTotal;
	private boolean tempJourney;
	private String trainName;
	private String trainNo;

	public List<CartOrder> getCartOrdersList() {
		return cartOrdersList;
	}

	public void setCartOrdersList(List<CartOrder> cartOrdersList) {

		this.cartOrdersList = cartOrdersList;
	}

	public void setMaxSubOrderTotal(double maxSubOrderTotal) {
		this.maxSubOrderTotal = maxSubOrderTotal;
	}

	public boolean isTempJourney() {
		return tempJourney;
	}

	public void setTempJourney(boolean tempJourney) {
		this.tempJourney = tempJourney;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public String getTrainNo() {
		return trainNo;
	}
}
