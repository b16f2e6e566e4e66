/*
 * Gson model grouping three lists (card items, menu items and options), each filled from its key
 * and null when that key is missing. The getters return the lists themselves, not copies.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {

	@SerializedName("card_items")
	@Expose
	private List<CardItem> cardItems;
	@SerializedName("menu_items")
	@Expose
	private List<MenuItem2> menuItems;
	@SerializedName("options")
	@Expose
	private List<OptionItem> options;

	public List<CardItem> getCardItems() {
		return cardItems;
	}

	public List<MenuItem2> getMenuItems() {
		return menuItems;
	}

	public List<OptionItem> getOptions() {
		return options;
	}
}
