/*
 * Serializable record for one wisdom item: its text and message, contributor details, image and
 * thumbnail URLs, train number, name and count, source, destination and nearest-station fields,
 * and start and end dates. It implements both IHomeCardData and IWisdomCardData with fixed card
 * types, so one object can sit in either kind of card list. Most state is private behind plain
 * accessors, but several fields are public and can be read or written both directly and through
 * their accessors.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.IWisdomCardData;
import java.io.Serializable;
import java.util.List;

public class Wisdom implements Serializable, IHomeCardData, IWisdomCardData {

	/**
	 * Public with no accessor, so callers set and read it directly; nothing in this class ties it
	 * to nearestCode or nearestName.
	 */
	public boolean hasNearestStation;
	/**
	 * Nothing in this class sets it, so it keeps its default false unless it is filled at field
	 * level.
	 */
	private boolean ad;
	private String contributorImage;
	private String destinationStnCode;
	private String destinationStnName;
	private String imageURL;
	private String imageUrlNew;
	/**
	 * The setter stores the given list reference, not a copy, so later changes to that list show
	 * through here.
	 */
	private List<String> int_stations;
	private String nearestCode;
	private String nearestName;
	private String sourceStnCode;
	private String sourceStnName;
	private String state_Name;
	private String thumbnails_image_url;
	/**
	 * Written by setTrainsCount and read by getTrainCount; it is a string, so no numeric check is
	 * made.
	 */
	private String trainCount;
	private String trainName;
	private String trainNo;
	private String wisdomContributorFrom;
	private String wisdomContributorName;
	/**
	 * The start and end dates are kept exactly as set; this class neither parses nor compares
	 * them.
	 */
	private String wisdomEndDate;
	/**
	 * Public, and also reached through getWisdomID and setWisdomID; as an int it reads 0 when
	 * never set, while wisdomTypeID is an Integer and reads null.
	 */
	public int WisdomID;
	private String wisdomMsg;
	private String wisdomStartDate;
	public String WisdomText;
	private Integer wisdomTypeID;
	private String wisdomTypeString;
	/**
	 * Public, and also read through getwisdomStationCode, which is spelled with a lower-case w
	 * unlike its setter.
	 */
	public String wisdomStationCode;
	public String wisdomStationName;

	public boolean isAd() {
		return ad;
	}

	public String getContributorImage() {
		return contributorImage;
	}

	public void setContributorImage(String contributorImage) {
		this.contributorImage = contributorImage;
	}

	public void setDestinationStnCode(String destinationStnCode) {
		this.destinationStnCode = destinationStnCode;
	}

	public void setDestinationStnName(String destinationStnName) {
		this.destinationStnName = destinationStnName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getImageUrlNew() {
		return imageUrlNew;
	}

	public void setImageUrlNew(String imageUrlNew) {
		this.imageUrlNew = imageUrlNew;
	}

	public void setInt_stations(List<String> int_stations) {
		this.int_stations = int_stations;
	}

	public String getNearestCode() {
		return nearestCode;
	}

	public void setNearestCode(String nearestCode) {
		this.nearestCode = nearestCode;
	}

	public String getNearestName() {
		return nearestName;
	}

	public void setNearestName(String nearestName) {
		this.nearestName = nearestName;
	}

	public void setSourceStnCode(String sourceStnCode) {
		this.sourceStnCode = sourceStnCode;
	}

	public void setSourceStnName(String sourceStnName) {
		this.sourceStnName = sourceStnName;
	}

	public String getState_Name() {
		return state_Name;
	}

	public void setState_Name(String state_Name) {
		this.state_Name = state_Name;
	}

	public String getThumbnails_image_url() {
		return thumbnails_image_url;
	}

	public void setThumbnails_image_url(String thumbnails_image_url) {
		this.thumbnails_image_url = thumbnails_image_url;
	}

	public String getTrainCount() {
		return trainCount;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	/**
	 * Writes trainCount, although the method name is plural and the getter's is not, so a search
	 * for setTrainCount finds nothing.
	 */
	public void setTrainsCount(String trainsCount) {
		this.trainCount = trainsCount;
	}

	public String getWisdomContributorFrom() {
		return wisdomContributorFrom;
	}

	public void setWisdomContributorFrom(String wisdomContributorFrom) {
		this.wisdomContributorFrom = wisdomContributorFrom;
	}

	public String getWisdomContributorName() {
		return wisdomContributorName;
	}

	public void setWisdomContributorName(String wisdomContributorName) {
		this.wisdomContributorName = wisdomContributorName;
	}

	public String getWisdomEndDate() {
		return wisdomEndDate;
	}

	public void setWisdomEndDate(String wisdomEndDate) {
		this.wisdomEndDate = wisdomEndDate;
	}

	public int getWisdomID() {
		return WisdomID;
	}

	public void setWisdomID(int WisdomID) {
		this.WisdomID = WisdomID;
	}

	public String getWisdomMsg() {
		return wisdomMsg;
	}

	public void setWisdomMsg(String wisdomMsg) {
		this.wisdomMsg = wisdomMsg;
	}

	public String getWisdomStartDate() {
		return wisdomStartDate;
	}

	public void setWisdomStartDate(String wisdomStartDate) {
		this.wisdomStartDate = wisdomStartDate;
	}

	public void setWisdomStationCode(String wisdomStationCode) {
		this.wisdomStationCode = wisdomStationCode;
	}

	public void setWisdomStationName(String wisdomStationName) {
		this.wisdomStationName = wisdomStationName;
	}

	public String getWisdomText() {
		return WisdomText;
	}

	public void setWisdomText(String WisdomText) {
		this.WisdomText = WisdomText;
	}

	/**
	 * Returns null when no type was set; unboxing the result into an int would then throw
	 * NullPointerException.
	 */
	public Integer getWisdomTypeID() {
		return wisdomTypeID;
	}

	public void setWisdomTypeID(Integer wisdomTypeID) {
		this.wisdomTypeID = wisdomTypeID;
	}

	public String getWisdomTypeString() {
		return wisdomTypeString;
	}

	public void setWisdomTypeString(String wisdomTypeString) {
		this.wisdomTypeString = wisdomTypeString;
	}

	public String getwisdomStationCode() {
		return wisdomStationCode;
	}

	public String getwisdomStationName() {
		return wisdomStationName;
	}

	/**
	 * The result is fixed regardless of content, so every Wisdom is placed as an IMAGE_WISDOM home
	 * card even when imageURL is null.
	 */
	@Override
	public CommonKeyUtility.HomeCardType getHomeCardType() {
		return CommonKeyUtility.HomeCardType.IMAGE_WISDOM;
	}
	/**
	 * Likewise fixed, so every instance counts as WISDOMS_TYPE in wisdom card lists.
	 */
	@Override
	public CommonKeyUtility.WisdomCardType getWisdomCardType() {
		return CommonKeyUtility.WisdomCardType.WISDOMS_TYPE;
	}
}
