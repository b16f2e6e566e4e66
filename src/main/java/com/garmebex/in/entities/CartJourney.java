/*
 * Wraps the list of cart orders for a journey; the setter stores the list reference as given.
 */
package com.garmebex.in.entities;

import com.garmebex.in.foodfacility.CartOrder;
import java.io.Serializable;
import java.util.List;

public class CartJourney implements Serializable {

	private List<CartOrder> cartOrders;

	public List<CartOrder> getCartOrders() {
		return cartOrders;
	}

	public void setCartOrders(List<CartOrder> cartOrders) {
		this.cartOrders = cartOrders;
	}

}
