/*
 * Holds two independent flags for a train search, whether a list entry was tapped and whether to
 * call the server, both false by default.
 */
package com.garmebex.in.entities;

public class TrainSearchResponse {

	private boolean listTapped;
	private boolean callToServer;

	public boolean isListTapped() {
		return listTapped;
	}

	public void setListTapped(boolean listTapped) {
		this.listTapped = listTapped;
	}

	public boolean isCallToServer() {
		return callToServer;
	}

	public void setCallToServer(boolean callToServer) {
		this.callToServer = callToServer;
	}
}
