/*
 * What one station offers for food on a journey day: the vendor and restaurant, the menu as a
 * FoodItem list, add-on texts, the order minimums and delivery charge, staTime and the flags for
 * the restaurant and review sections. Every method is a bare accessor with no checks and no
 * derived values. It is Serializable, so writing it out also writes its FoodItem list, whose
 * elements are Serializable too.
 */
package com.garmebex.in.foodfacility;

import java.io.Serializable;
import java.util.List;

public class StationWiseFoodEntity implements Serializable {

	/**
	 * Station-level add-on flag, apart from each FoodItem's own addOn; nothing here keeps the two
	 * in step.
	 */
	private boolean addOn;
	private String addOnCatchyLine;
	private String addOnDescription;
	private String addOnQuote;
	private String addOnTitle;
	/**
	 * An int minimum, while the delivery charge and minimum order amount below are doubles;
	 * nothing here compares any of them with item prices.
	 */
	private int bulkOrderMinValue;
	/**
	 * date and dayInfoText repeat fields of the same name on JourneyDay; nothing here copies one
	 * into the other.
	 */
	private String date;
	private String dayInfoText;
	private double deliveryAmt;
	private String deliveryAmtMessage;
	/**
	 * Written only: no getter here reads foodAvailable, hour, message, addOnQuote or vendorLogo.
	 */
	private boolean foodAvailable;
	/**
	 * Null until set; getFoodItem returns this same list, so a caller's changes to it show here.
	 */
	private List<FoodItem> foodItem;
	private String freeDeliveryCondition;
	private int hour;
	private String message;
	private double minOrderAmount;
	private int restaurantId;
	private boolean showAboutRestaurant;
	private boolean showUserReview;
	/**
	 * Kept as text and never parsed here.
	 */
	private String staTime;
	private String stationCode;
	private String stationName;
	private String vendorLogo;
	private String vendorName;

	public boolean isAddOn() {
		return addOn;
	}

	public void setAddOn(boolean addOn) {
		this.addOn = addOn;
	}

	public String getAddOnCatchyLine() {
		return addOnCatchyLine;
	}

	public void setAddOnCatchyLine(String addOnCatchyLine) {
		this.addOnCatchyLine = addOnCatchyLine;
	}

	public String getAddOnDescription() {
		return addOnDescription;
	}

	public void setAddOnDescription(String addOnDescription) {
		this.addOnDescription = addOnDescription;
	}

	public void setAddOnQuote(String addOnQuote) {
		this.addOnQuote = addOnQuote;
	}

	public String getAddOnTitle() {
		return addOnTitle;
	}

	public void setAddOnTitle(String addOnTitle) {
		this.addOnTitle = addOnTitle;
	}

	public void setBulkOrderMinValue(int bulkOrderMinValue) {
		this.bulkOrderMinValue = bulkOrderMinValue;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDayInfoText() {
		return dayInfoText;
	}

	public void setDayInfoText(String dayInfoText) {
		this.dayInfoText = dayInfoText;
	}

	public void setDeliveryAmt(double deliveryAmt) {
		this.deliveryAmt = deliveryAmt;
	}

	public void setDeliveryAmtMessage(String deliveryAmtMessage) {
		this.deliveryAmtMessage = deliveryAmtMessage;
	}

	public void setFoodAvailable(boolean foodAvailable) {
		this.foodAvailable = foodAvailable;
	}

	public List<FoodItem> getFoodItem() {
		return foodItem;
	}

	public void setFoodItem(List<FoodItem> foodItem) {
		this.foodItem = foodItem;
	}

	public String getFreeDeliveryCondition() {
		return freeDeliveryCondition;
	}

	public void setFreeDeliveryCondition(String freeDeliveryCondition) {
		this.freeDeliveryCondition = freeDeliveryCondition;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMinOrderAmount(double minOrderAmount) {
		this.minOrderAmount = minOrderAmount;
	}

	public int getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(int restaurantId) {
		this.restaurantId = restaurantId;
	}

	public boolean isShowAboutRestaurant() {
		return showAboutRestaurant;
	}

	public void setShowAboutRestaurant(boolean showAboutRestaurant) {
		this.showAboutRestaurant = showAboutRestaurant;
	}

	public boolean isShowUserReview() {
		return showUserReview;
	}

	public void setShowUserReview(boolean showUserReview) {
		this.showUserReview = showUserReview;
	}

	public String getStaTime() {
		return staTime;
	}

	public void setStaTime(String staTime) {
		this.staTime = staTime;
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

	public void setVendorLogo(String vendorLogo) {
		this.vendorLogo = vendorLogo;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public double getDeliveryAmt() {
		return deliveryAmt;
	}

	public double getMinOrderAmount() {
		return minOrderAmount;
	}

	public String getDeliveryAmtMessage() {
		return deliveryAmtMessage;
	}

	public int getBulkOrderMinValue() {
		return bulkOrderMinValue;
	}
}
