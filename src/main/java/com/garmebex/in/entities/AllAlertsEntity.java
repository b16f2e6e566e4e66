/*
 * Wraps a list of alerts with a success flag; the list can be read back, while success has only a
 * setter.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class AllAlertsEntity implements Serializable {

	private List<AlertEntity> listAlerts;
	private boolean success;

	public List<AlertEntity> getListAlerts() {
		return listAlerts;
	}

	public void setListAlerts(List<AlertEntity> listAlerts) {
		this.listAlerts = listAlerts;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
