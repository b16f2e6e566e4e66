/*
 * Describes one past food order as Gson maps it from JSON: order identifiers, dates, train and
 * station context, vendor, status, total and its line items. Three fields are enums from
 * CommonKeyUtility, so their JSON strings must match those constants. Every field except
 * createDate also has a setter, so an entry can be built or adjusted locally.
 */
package com.garmebex.in.retrofitentities;

import com.garmebex.in.common.CommonKeyUtility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class FoodOrderHistory implements Serializable {

	/**
	 * create_date and created_date arrive in separate fields. getCreateDate returns the first,
	 * while setCreatedDate writes the second.
	 */
	@SerializedName("create_date")
	@Expose
	private String createDate;
	@SerializedName("created_date")
	@Expose
	private String createdDate;
	@SerializedName("delivery_date")
	@Expose
	private String deliveryDate;
	@SerializedName("ecom_type")
	@Expose
	private int ecomType;
	@SerializedName("expected_delivery_time")
	@Expose
	private String expectedDeliveryTime;
	@SerializedName("feedback_given")
	@Expose
	private boolean feedbackGiven;
	/**
	 * Gson resolves the food_type string to a FOOD_TYPE constant, and a value that matches no
	 * constant leaves the field null. mealType and orderStatus behave the same way.
	 */
	@SerializedName("food_type")
	@Expose
	private CommonKeyUtility.FOOD_TYPE foodType;
	@SerializedName("invoice_id")
	@Expose
	private int invoiceId;
	/**
	 * item_count is stored as sent and is not derived from items, so it can differ from
	 * items.size().
	 */
	@SerializedName("item_count")
	@Expose
	private int itemCount;
	/**
	 * Declared as ArrayList, so Gson builds an ArrayList here; a missing items key leaves it null.
	 */
	@SerializedName("items")
	@Expose
	private ArrayList<Item> items;
	@SerializedName("meal_type")
	@Expose
	private CommonKeyUtility.MEAL_TYPE mealType;
	@SerializedName("order_date")
	@Expose
	private String orderDate;
	@SerializedName("order_id")
	@Expose
	private int orderId;
	/**
	 * Null for a missing or unrecognised order_status, so a switch on getOrderStatus needs a null
	 * guard to avoid a NullPointerException.
	 */
	@SerializedName("order_status")
	@Expose
	private CommonKeyUtility.ORDER_STATUS orderStatus;
	/**
	 * Primitive double, so a missing present_total reads as 0.0.
	 */
	@SerializedName("present_total")
	@Expose
	private double presentTotal;
	@SerializedName("station_name")
	@Expose
	private String stationName;
	@SerializedName("train_name")
	@Expose
	private String trainName;
	/**
	 * Stored as an int, so leading zeros in train_no are lost and a non-numeric value makes
	 * parsing fail.
	 */
	@SerializedName("train_no")
	@Expose
	private int trainNo;
	@SerializedName("vendor_name")
	@Expose
	private String vendorName;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setEcomType(int ecomType) {
		this.ecomType = ecomType;
	}

	public String getExpectedDeliveryTime() {
		return expectedDeliveryTime;
	}

	public void setExpectedDeliveryTime(String expectedDeliveryTime) {
		this.expectedDeliveryTime = expectedDeliveryTime;
	}

	public boolean getFeedbackGiven() {
		return feedbackGiven;
	}

	public void setFeedbackGiven(boolean feedbackGiven) {
		this.feedbackGiven = feedbackGiven;
	}

	public void setFoodType(CommonKeyUtility.FOOD_TYPE foodType) {
		this.foodType = foodType;
	}

	public int getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}

	public void setMealType(CommonKeyUtility.MEAL_TYPE mealType) {
		this.mealType = mealType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public CommonKeyUtility.ORDER_STATUS getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(CommonKeyUtility.ORDER_STATUS orderStatus) {
		this.orderStatus = orderStatus;
	}

	public double getPresentTotal() {
		return presentTotal;
	}

	public void setPresentTotal(double presentTotal) {
		this.presentTotal = presentTotal;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public void setTrainNo(int trainNo) {
		this.trainNo = trainNo;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
}
