/*
 * Pairs a PNR string with a status string; neither is checked, and both start as null.
 */
package com.garmebex.in.entities;

public class PNRNoStatus 
{
	private String status;
	private String PNR;

	public String getPNR() {
		return PNR;
	}

	public void setPNR(String pnr) {
		PNR = pnr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
