/*
 * Plain state for one dish on offer: its text, image, type, menu id, price, ordered count and the
 * add-on and bulk-order flags, each stored and returned by accessors without any checks. As a
 * Serializable type it travels inside the FoodItem list of StationWiseFoodEntity whenever that
 * object is written out.
 */
package com.garmebex.in.foodfacility;

import com.garmebex.in.common.CommonKeyUtility;
import java.io.Serializable;

public class FoodItem implements Serializable {

	private boolean addOn;
	private boolean bulkOrder;
	/**
	 * Only written here: no getter reads the ordered count, the image name or the image URL.
	 */
	private long countOrderedItems;
	private String itemDescription;
	private String itemImageName;
	private String itemImageUrl;
	private String itemName;
	private CommonKeyUtility.FOOD_TYPE itemType;
	private int menuId;
	/**
	 * An int, so the cart price holds no fractional part, unlike the double amounts kept in
	 * StationWiseFoodEntity.
	 */
	private int price_cart;

	public boolean isAddOn() {
		return addOn;
	}

	public void setAddOn(boolean addOn) {
		this.addOn = addOn;
	}

	public boolean isBulkOrder() {
		return bulkOrder;
	}

	public void setBulkOrder(boolean bulkOrder) {
		this.bulkOrder = bulkOrder;
	}

	public void setCountOrderedItems(long countOrderedItems) {
		this.countOrderedItems = countOrderedItems;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public void setItemImageName(String itemImageName) {
		this.itemImageName = itemImageName;
	}

	public void setItemImageUrl(String itemImageUrl) {
		this.itemImageUrl = itemImageUrl;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public CommonKeyUtility.FOOD_TYPE getItemType() {
		return itemType;
	}

	public void setItemType(CommonKeyUtility.FOOD_TYPE itemType) {
		this.itemType = itemType;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public void setPrice_cart(int price_cart) {
		this.price_cart = price_cart;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public int getPrice_cart() {
		return price_cart;
	}
}
