/*
 * Carries one trip as Gson reads it from JSON, with read-only getters, and is Serializable so it
 * can be put in an intent or bundle.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TripEntity implements Serializable {

	/**
	 * Kept as a single comma-separated string. DrawableResolver.buildCards(Context, String) splits
	 * it into card class names.
	 */
	@SerializedName("card_ids")
	@Expose
	private String cardIds;
	@SerializedName("deep_link")
	@Expose
	private String deepLink;
	@SerializedName("journey_date")
	@Expose
	private String journeyDate;
	@SerializedName("pnr")
	@Expose
	private String pnr;
	/**
	 * A JSON int; when the key is missing, Gson leaves it at 0.
	 */
	@SerializedName("trip_type")
	@Expose
	private int tripType;

	public String getCardIds() {
		return cardIds;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public String getJourneyDate() {
		return journeyDate;
	}

	public String getPnr() {
		return pnr;
	}

	public int getTripType() {
		return tripType;
	}
}
