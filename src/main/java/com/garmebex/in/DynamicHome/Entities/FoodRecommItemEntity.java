/*
 * Gson model wrapping the "cart_items" list of CartItem; getCartItems returns it as parsed, or
 * null if the key is absent.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class FoodRecommItemEntity implements Serializable {

	@SerializedName("cart_items")
	@Expose
	private List<CartItem> cartItems;

	public List<CartItem> getCartItems() {
		return cartItems;
	}
}
