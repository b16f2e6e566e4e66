/*
 * Describes one discount option: a key, an int type code, a long value, a key string, a checked
 * flag and a list of TatkalEntity entries.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class DiscountCharges implements Serializable {

	/**
	 * Read through getChecked rather than isChecked; defaults to false.
	 */
	private boolean checked;
	private String discountKey;
	private int discountType;
	/**
	 * discountValue is a long, so fractional amounts cannot be stored here.
	 */
	private long discountValue;
	private String keyString;
	/**
	 * Kept by reference as passed, so changes made through the caller's list or through
	 * getTatkalEntityList show in this object. It is null until set.
	 */
	private List<TatkalEntity> tatkalEntityList;

	public boolean getChecked() {
		return checked;
	}

	public String getDiscountKey() {
		return discountKey;
	}

	public void setDiscountKey(String discountKey) {
		this.discountKey = discountKey;
	}

	public void setDiscountType(int discountType) {
		this.discountType = discountType;
	}

	public void setDiscountValue(long discountValue) {
		this.discountValue = discountValue;
	}

	public void setKeyString(String keyString) {
		this.keyString = keyString;
	}

	public void setTatkalEntityList(List<TatkalEntity> tatkalEntityList) {
		this.tatkalEntityList = tatkalEntityList;
	}

	public int getDiscountType() {
		return discountType;
	}

	public long getDiscountValue() {
		return discountValue;
	}

	public List<TatkalEntity> getTatkalEntityList() {
		return tatkalEntityList;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
