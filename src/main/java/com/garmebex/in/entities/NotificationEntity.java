/*
 * Stores one push notification: its title and message, an optional image and deep link, the raw
 * pushData payload, type and tag codes, language, a timestamp, and whether it has been read.
 * Values are only stored and returned. pushData is not parsed and the codes are not checked.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.sql.Timestamp;

public class NotificationEntity implements Serializable {

	private String deeplink;
	private boolean hasCity;
	private boolean hasImage;
	private int id;
	private String imageUrl;
	private String lang;
	private String message;
	/**
	 * persistanceStatus and pushType are int codes whose meanings are defined outside this class.
	 * Both default to 0.
	 */
	private int persistanceStatus;
	private String pushData;
	private int pushType;
	/**
	 * This starts false, so a new notification counts as unread until setRead(true) is called.
	 */
	private boolean read;
	private String tag;
	/**
	 * java.sql.Timestamp is a subclass of java.util.Date that adds nanosecond precision. It is
	 * stored exactly as passed in.
	 */
	private Timestamp timestamp;
	private String title;
	private String uniqueId;
	private boolean viaQgraph;

	public String getDeeplink() {
		return deeplink;
	}

	public void setDeeplink(String deeplink) {
		this.deeplink = deeplink;
	}

	/**
	 * hasCity() and hasImage() use a has- prefix instead of is or get. JavaBeans introspection
	 * recognises only get/is accessors, so bean-based tools will not treat these as properties.
	 */
	public boolean hasCity() {
		return hasCity;
	}

	public boolean hasImage() {
		return hasImage;
	}

	public void setHasCity(boolean hasCity) {
		this.hasCity = hasCity;
	}

	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPersistanceStatus() {
		return persistanceStatus;
	}

	public void setPersistanceStatus(int persistanceStatus) {
		this.persistanceStatus = persistanceStatus;
	}

	public String getPushData() {
		return pushData;
	}

	public void setPushData(String pushData) {
		this.pushData = pushData;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean isViaQgraph() {
		return viaQgraph;
	}

	public void setViaQgraph(boolean viaQgraph) {
		this.viaQgraph = viaQgraph;
	}
}
