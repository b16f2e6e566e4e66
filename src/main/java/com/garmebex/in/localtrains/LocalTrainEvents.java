/*
 * A serializable holder of a list of EventEntity, together with an image URL, a name and a success
 * flag.
 */
package com.garmebex.in.localtrains;

import java.io.Serializable;
import java.util.List;

public class LocalTrainEvents implements Serializable {

	/**
	 * This is null until set, and the getter returns the stored list itself, not a copy.
	 */
	private List<EventEntity> eventEntities;
	private String eventImageUrl;
	private String eventName;
	private boolean success;

	public List<EventEntity> getEventEntities() {
		return eventEntities;
	}

	public void setEventEntities(List<EventEntity> eventEntities) {
		this.eventEntities = eventEntities;
	}

	public String getEventImageUrl() {
		return eventImageUrl;
	}

	public void setEventImageUrl(String eventImageUrl) {
		this.eventImageUrl = eventImageUrl;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
