/*
 * Serializable result of a campaign check: a success flag, two separate campaign booleans and two
 * refer codes.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CampaignStatusEntity implements Serializable {

	private boolean success;
	
	/**
	 * is_campaign and campaign are independent fields with their own accessors; setting one does
	 * not change the other.
	 */
	private boolean is_campaign;
	
	private String referCode;
	
	private String ownReferCode;
	
	private boolean campaign;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isIs_campaign() {
		return is_campaign;
	}

	public void setIs_campaign(boolean is_campaign) {
		this.is_campaign = is_campaign;
	}

	public String getReferCode() {
		return referCode;
	}

	public void setReferCode(String referCode) {
		this.referCode = referCode;
	}

	public String getOwnReferCode() {
		return ownReferCode;
	}

	public void setOwnReferCode(String ownReferCode) {
		this.ownReferCode = ownReferCode;
	}

	public boolean isCampaign() {
		return campaign;
	}

	public void setCampaign(boolean campaign) {
		this.campaign = campaign;
	}
	
	
	

}
