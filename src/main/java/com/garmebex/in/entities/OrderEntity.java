/*
 * Holds one food order for a train journey: identifiers, train and station, delivery dates and
 * times, food and meal type, status, the item list, money amounts and support contacts. It is a
 * Serializable bean with no logic. Totals, counts and dates are whatever the caller stored and are
 * never derived from itemsList here.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import java.io.Serializable;
import java.util.ArrayList;

public class OrderEntity implements Serializable {

	/**
	 * bookingOrderId, orderId and journeyId are separate ints that all default to 0 when unset, so
	 * an id of 0 cannot be told apart from a missing one.
	 */
	private int bookingOrderId;
	/**
	 * bulkOrderValue and deliveryAmount are ints, while orderTotal, subOrderTotal and
	 * minOrderAmount are doubles. Mixing them promotes to double: a deliveryAmount of 40 plus a
	 * subOrderTotal of 250.5 gives 290.5.
	 */
	private int bulkOrderValue;
	private String dayInfo;
	private int deliveryAmount;
	private String deliveryAmtMessage;
	/**
	 * deliveryDate and orderDeliveryDate are stored independently as strings. Nothing here keeps
	 * them equal or checks their format.
	 */
	private String deliveryDate;
	private String deliveryStationName;
	private String expectedDeliveryTime;
	/**
	 * The CommonKeyUtility enum fields start as null. A switch on getFoodType() or
	 * getOrderStatus() for an order where they were never set throws NullPointerException.
	 */
	private CommonKeyUtility.FOOD_TYPE foodType;
	private String invoiceID;
	/**
	 * The list is stored and returned by reference, not copied, so edits made through
	 * getItemsList() change this order's items. It is null if never set.
	 */
	private ArrayList<FoodCartEntity> itemsList;
	private int journeyId;
	private CommonKeyUtility.MEAL_TYPE mealType;
	private double minOrderAmount;
	private String orderDeliveryDate;
	private String orderDeliveryStationCode;
	private int orderId;
	private String orderSource;
	private CommonKeyUtility.ORDER_STATUS orderStatus;
	private String orderTime;
	/**
	 * orderTotal and subOrderTotal are set separately. This class never sums itemsList or adds
	 * deliveryAmount to either, so any relation between them has to be kept by the caller.
	 */
	private double orderTotal;
	private String pnr;
	private String restaurantId;
	private String standardDeliveryTime;
	/**
	 * stnDecouple and tempJourney are flags that default to false.
	 */
	private boolean stnDecouple;
	private double subOrderTotal;
	private String supportEmail;
	private String supportNumber;
	private boolean tempJourney;
	/**
	 * totalItemsCount is set on its own and is not compared with itemsList.size().
	 */
	private int totalItemsCount;
	private String trainName;
	private String trainNumber;

	public int getBookingOrderId() {
		return bookingOrderId;
	}

	public void setBookingOrderId(int bookingOrderId) {
		this.bookingOrderId = bookingOrderId;
	}

	public int getBulkOrderValue() {
		return bulkOrderValue;
	}

	public void setBulkOrderValue(int bulkOrderValue) {
		this.bulkOrderValue = bulkOrderValue;
	}

	public String getDayInfo() {
		return dayInfo;
	}

	public int getDeliveryAmount() {
		return deliveryAmount;
	}

	public void setDeliveryAmount(int deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}

	public String getDeliveryAmtMessage() {
		return deliveryAmtMessage;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDeliveryStationName() {
		return deliveryStationName;
	}

	public void setDeliveryStationName(String deliveryStationName) {
		this.deliveryStationName = deliveryStationName;
	}

	public String getExpectedDeliveryTime() {
		return expectedDeliveryTime;
	}

	public void setExpectedDeliveryTime(String expectedDeliveryTime) {
		this.expectedDeliveryTime = expectedDeliveryTime;
	}

	public CommonKeyUtility.FOOD_TYPE getFoodType() {
		return foodType;
	}

	public void setFoodType(CommonKeyUtility.FOOD_TYPE foodType) {
		this.foodType = foodType;
	}

	public String getInvoiceID() {
		return invoiceID;
	}

	public void setInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
	}

	public ArrayList<FoodCartEntity> getItemsList() {
		return itemsList;
	}

	public void setItemsList(ArrayList<FoodCartEntity> itemsList) {
		this.itemsList = itemsList;
	}

	public int getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(int journeyId) {
		this.journeyId = journeyId;
	}

	public void setMealType(CommonKeyUtility.MEAL_TYPE mealType) {
		this.mealType = mealType;
	}

	public double getMinOrderAmount() {
		return minOrderAmount;
	}

	public void setMinOrderAmount(double minOrderAmount) {
		this.minOrderAmount = minOrderAmount;
	}

	public String getOrderDeliveryDate() {
		return orderDeliveryDate;
	}

	public void setOrderDeliveryDate(String orderDeliveryDate) {
		this.orderDeliveryDate = orderDeliveryDate;
	}

	public String getOrderDeliveryStationCode() {
		return orderDeliveryStationCode;
	}

	public void setOrderDeliveryStationCode(String orderDeliveryStationCode) {
		this.orderDeliveryStationCode = orderDeliveryStationCode;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public CommonKeyUtility.ORDER_STATUS getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(CommonKeyUtility.ORDER_STATUS orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public double getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(double orderTotal) {
		this.orderTotal = orderTotal;
	}

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getStandardDeliveryTime() {
		return standardDeliveryTime;
	}

	public void setStandardDeliveryTime(String standardDeliveryTime) {
		this.standardDeliveryTime = standardDeliveryTime;
	}

	public boolean isStnDecouple() {
		return stnDecouple;
	}

	public double getSubOrderTotal() {
		return subOrderTotal;
	}

	public String getSupportEmail() {
		return supportEmail;
	}

	public void setSupportEmail(String supportEmail) {
		this.supportEmail = supportEmail;
	}

	public String getSupportNumber() {
		return supportNumber;
	}

	public void setSupportNumber(String supportNumber) {
		this.supportNumber = supportNumber;
	}

	public boolean isTempJourney() {
		return tempJourney;
	}

	public void setTotalItemsCount(int totalItemsCount) {
		this.totalItemsCount = totalItemsCount;
	}

	public String getTrainName() {
		return trainName;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTempJourney(boolean tempJourney) {
		this.tempJourney = tempJourney;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public void setDayInfo(String dayInfo) {
		this.dayInfo = dayInfo;
	}

	public void setDeliveryAmtMessage(String deliveryAmtMessage) {
		this.deliveryAmtMessage = deliveryAmtMessage;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public void setStnDecouple(boolean stnDecouple) {
		this.stnDecouple = stnDecouple;
	}

	public void setSubOrderTotal(double subOrderTotal) {
		this.subOrderTotal = subOrderTotal;
	}
}
