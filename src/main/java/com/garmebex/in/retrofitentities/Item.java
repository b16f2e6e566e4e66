/*
 * One ordered line item with a name, a price and a quantity, filled by Gson or through the
 * setters.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Item implements Serializable {

	@SerializedName("item_name")
	@Expose
	private String itemName;
	/**
	 * Primitive fields, so a missing item_price reads as 0.0 and a missing item_quantity reads as
	 * 0, never null.
	 */
	@SerializedName("item_price")
	@Expose
	private double itemPrice;
	@SerializedName("item_quantity")
	@Expose
	private int itemQuantity;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemPrice(double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}
}
