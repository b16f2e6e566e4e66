/*
 * Carries the text, links and point values for one merchandise or rewards card. It is a plain
 * Serializable bean in which each getter returns the last value set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class MerchandiseCard implements Serializable {

	private String description;
	private String earnedText;
	/**
	 * landingUrl and pointsUrl are stored as given, and no URL format is checked.
	 */
	private String landingUrl;
	/**
	 * points and rewardPoints are separate ints with no relation enforced between them. Both are 0
	 * when unset.
	 */
	private int points;
	private String pointsUrl;
	private String redeemText;
	private int rewardPoints;
	private String subtitle;
	private String title;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEarnedText() {
		return earnedText;
	}

	public void setEarnedText(String earnedText) {
		this.earnedText = earnedText;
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

	public void setPoints(int points) {
		this.points = points;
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

	public void setRedeemText(String redeemText) {
		this.redeemText = redeemText;
	}

	public int getRewardPoints() {
		return rewardPoints;
	}

	public void setRewardPoints(int rewardPoints) {
		this.rewardPoints = rewardPoints;
	}

	/**
	 * No setter for subtitle is declared here. Unless the field is written some other way, such as
	 * by deserialization, this returns null.
	 */
	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
