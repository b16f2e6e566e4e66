/*
 * Holds one item line of a food order, namely its name, price, count, menu ID and food type,
 * together with the booking, order, invoice, journey, PNR, station and restaurant it belongs to,
 * and its delivery, minimum-order and sub-order amounts. Each accessor stores or returns a value
 * unchanged. No total is computed here, so nothing ties subOrderTotal to itemPrice and itemCount,
 * and several fields have setters only.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import java.io.Serializable;

public class FoodCartEntity implements Serializable {

	private long bookingOrderId;
	/**
	 * deliveryAmount and deliveryAmountForUI are separate fields set independently; only
	 * deliveryAmount has a getter here.
	 */
	private double deliveryAmount;
	private double deliveryAmountForUI;
	private String expectedArrivalTime;
	/**
	 * The enum foodType (null until set) and the int foodTypeEnum (0 until set) are stored
	 * separately, and nothing here keeps one in line with the other.
	 */
	private CommonKeyUtility.FOOD_TYPE foodType;
	private int foodTypeEnum;
	private long invoiceId;
	private int itemCount;
	private String itemName;
	/**
	 * itemPrice is a double, so sums of prices carry binary rounding: adding 0.1 and 0.2 gives
	 * 0.30000000000000004, not 0.3.
	 */
	private double itemPrice;
	/**
	 * journeyId (a long, 0 until set) and tempJourneyId (a String, null until set) are independent
	 * fields.
	 */
	private long journeyId;
	private int menuId;
	private double minOrderAmount;
	/**
	 * orderId is an int while bookingOrderId and invoiceId are longs, so a value above
	 * Integer.MAX_VALUE fits those two fields but not this one.
	 */
	private int orderId;
	private String pnr;
	private String restaurantId;
	private String standardDeliveryTime;
	private String stationCode;
	private double subOrderTotal;
	private String tempJourneyId;

	public long getBookingOrderId() {
		return bookingOrderId;
	}

	public void setBookingOrderId(long bookingOrderId) {
		this.bookingOrderId = bookingOrderId;
	}

	public void setDeliveryAmount(double deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}

	public void setDeliveryAmountForUI(double deliveryAmountForUI) {
		this.deliveryAmountForUI = deliveryAmountForUI;
	}

	public void setExpectedArrivalTime(String expectedArrivalTime) {
		this.expectedArrivalTime = expectedArrivalTime;
	}

	public CommonKeyUtility.FOOD_TYPE getFoodType() {
		return foodType;
	}

	public void setFoodType(CommonKeyUtility.FOOD_TYPE foodType) {
		this.foodType = foodType;
	}

	public void setFoodTypeEnum(int foodTypeEnum) {
		this.foodTypeEnum = foodTypeEnum;
	}

	public void setInvoiceId(long invoiceId) {
		this.invoiceId = invoiceId;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public long getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(long journeyId) {
		this.journeyId = journeyId;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public void setMinOrderAmount(double minOrderAmount) {
		this.minOrderAmount = minOrderAmount;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public void setStandardDeliveryTime(String standardDeliveryTime) {
		this.standardDeliveryTime = standardDeliveryTime;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public void setSubOrderTotal(double subOrderTotal) {
		this.subOrderTotal = subOrderTotal;
	}

	public String getTempJourneyId() {
		return tempJourneyId;
	}

	public double getDeliveryAmount() {
		return deliveryAmount;
	}

	public void setTempJourneyId(String tempJourneyId) {
		this.tempJourneyId = tempJourneyId;
	}
}
