package com.garmebex.in.entities;

import java.io.Serializable;

public class MerchandiseCard implements Serializable {

	private String description;
	private String landingUrl;
	private int points;
	private String pointsUrl;
	private String redeemText;
	private int rewardPoints;
	private String subtitle;
	private String title;

	public String getDescription() {
		return description;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public int getPoints() {
		return points;
	}

	public String getPointsUrl() {
		return pointsUrl;
	}

	public void setPointsUrl(String pointsUrl) {
		this.pointsUrl = pointsUrl;
	}

	public String getRedeemText() {
		return redeemText;
	}

	public int getRewardPoints() {
		return rewardPoints;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}
}
