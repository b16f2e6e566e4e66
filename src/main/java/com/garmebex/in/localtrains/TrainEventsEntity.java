package com.garmebex.in.localtrains;

import java.io.Serializable;

/**
 * The data of a local or metro train events card: the event, its picture and titles, the events
 * found for the route, and the train type ("local" or "metro") the events are asked for.
 */
public abstract class TrainEventsEntity implements Serializable {

	private int eventId;
	private String eventImageUrl;
	private String eventName;
	private String eventTitle;
	private LocalTrainEvents localTrainEvents;
	private String type;

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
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

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public LocalTrainEvents getLocalTrainEvents() {
		return localTrainEvents;
	}

	public void setLocalTrainEvents(LocalTrainEvents localTrainEvents) {
		this.localTrainEvents = localTrainEvents;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
