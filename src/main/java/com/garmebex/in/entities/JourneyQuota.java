/*
 * Holds a quota code and a quota name, both set only through setters with no getters here.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class JourneyQuota implements Serializable {

	private String quotaCode;
	private String quotaName;

	public void setQuotaCode(String quotaCode) {
		this.quotaCode = quotaCode;
	}

	public void setQuotaName(String quotaName) {
		this.quotaName = quotaName;
	}
}
