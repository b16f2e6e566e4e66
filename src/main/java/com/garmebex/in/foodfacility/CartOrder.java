/*
 * Holds one restaurant's share of a meal order: its station, delivery date and time, cart items,
 * delivery charge, minimum order amount and subtotal, plus support contacts and display text. It
 * is Serializable, so it can travel in intents and bundles. Several fields can only be set;
 * getters exist for the station, delivery slot, items, amounts and restaurant id.
 */
package com.garmebex.in.foodfacility;

import com.garmebex.in.entities.FoodCartEntity;
import java.io.Serializable;
import java.util.List;

public class CartOrder implements Serializable {

	private int bulkOrderValue;
	private String dayInfo;
	private double deliveryAmount;
	private String deliveryAmtMessage;
	private String deliveryDate;
	private String deliveryTime;
	private String expectedDeliveryTime;
	/**
	 * The setter stores the caller's list itself, not a copy, so later changes to that list show
	 * here.
	 */
	private List<FoodCartEntity> foodCartEntityList;
	private String fromStnInfo;
	/**
	 * minOrderAmount and subOrderTotal are kept separately; this class never compares them or
	 * derives the subtotal from the items.
	 */
	private double minOrderAmount;
	private String restaurantId;
	private String stationCode;
	private String stationName;
	private double subOrderTotal;
	private String supportEmail;
	private String supportNumber;
	private String toStnInfo;

	public void setBulkOrderValue(int bulkOrderValue) {
		this.bulkOrderValue = bulkOrderValue;
	}

	public void setDayInfo(String dayInfo) {
		this.dayInfo = dayInfo;
	}

	public void setDeliveryAmount(double deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}

	public void setDeliveryAmtMessage(String deliveryAmtMessage) {
		this.deliveryAmtMessage = deliveryAmtMessage;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setExpectedDeliveryTime(String expectedDeliveryTime) {
		this.expectedDeliveryTime = expectedDeliveryTime;
	}

	public void setFoodCartEntityList(List<FoodCartEntity> foodCartEntityList) {
		this.foodCartEntityList = foodCartEntityList;
	}

	public void setFromStnInfo(String fromStnInfo) {
		this.fromStnInfo = fromStnInfo;
	}

	public void setMinOrderAmount(double minOrderAmount) {
		this.minOrderAmount = minOrderAmount;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	/**
	 * Returns the stored value as set; it is 0.0 if never set.
	 */
	public double getSubOrderTotal() {
		return subOrderTotal;
	}

	public void setSubOrderTotal(double subOrderTotal) {
		this.subOrderTotal = subOrderTotal;
	}

	public void setSupportEmail(String supportEmail) {
		this.supportEmail = supportEmail;
	}

	public void setSupportNumber(String supportNumber) {
		this.supportNumber = supportNumber;
	}

	public void setToStnInfo(String toStnInfo) {
		this.toStnInfo = toStnInfo;
	}

	/**
	 * Returns the stored list, which is null if setFoodCartEntityList was never called.
	 */
	public List<FoodCartEntity> getFoodCartEntityList() {
		return foodCartEntityList;
	}

	public double getDeliveryAmount() {
		return deliveryAmount;
	}

	public double getMinOrderAmount() {
		return minOrderAmount;
	}

	public String getRestaurantId() {
		return restaurantId;
	}
}
