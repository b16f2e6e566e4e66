/*
 * Pairs an alert message with a list of RelatedTrains; the list is stored and returned by
 * reference without copying, and it is null until set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class TopDelayTrainEntity implements Serializable {

	private String deleyAlertMsg;
	private List<RelatedTrains> relatedTrains;

	public String getDeleyAlertMsg() {
		return deleyAlertMsg;
	}

	public void setDeleyAlertMsg(String deleyAlertMsg) {
		this.deleyAlertMsg = deleyAlertMsg;
	}

	public List<RelatedTrains> getRelatedTrains() {
		return relatedTrains;
	}

	public void setRelatedTrains(List<RelatedTrains> relatedTrains) {
		this.relatedTrains = relatedTrains;
	}
}
