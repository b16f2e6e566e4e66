/*
 * Holds a cart's contents as a single string with an int ecommType code; cartData is null and
 * ecommType 0 until set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class IncompleteCartEntity implements Serializable {

	private String cartData;
	private int ecommType;

	public String getCartData() {
		return cartData;
	}

	public int getEcommType() {
		return ecommType;
	}

	public void setCartData(String cartData) {
		this.cartData = cartData;
	}

	public void setEcommType(int ecommType) {
		this.ecommType = ecommType;
	}

}
