/*
 * Describes ad placement data for one screen name: a partner id, a card ad unit and a collection
 * of DFPAdUnitList entries.
 */
package com.garmebex.in.retrofitentities.co;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Collection;

public class DFPDataEntity implements Serializable {

	/**
	 * A boxed Integer, so getAdPartnerId returns null when ad_partner_id is missing.
	 */
	@SerializedName("ad_partner_id")
	@Expose
	private Integer adPartnerId;
	@SerializedName("card_ad_unit")
	@Expose
	private String cardAdUnit;
	/**
	 * The wildcard type lets callers read each element as a DFPAdUnitList but not add to the
	 * collection. Gson fills it with a list.
	 */
	@SerializedName("dfp_ad_unit_lists")
	@Expose
	private Collection<? extends DFPAdUnitList> dfpAdUnitLists;
	@SerializedName("screen_name")
	@Expose
	private String screenName;

	public Integer getAdPartnerId() {
		return adPartnerId;
	}

	public String getCardAdUnit() {
		return cardAdUnit;
	}

	public Collection<? extends DFPAdUnitList> getDfpAdUnitLists() {
		return dfpAdUnitLists;
	}

	public String getScreenName() {
		return screenName;
	}
}
