/*
 * Holds a server's reply to an invoice email request, namely its message text and a success flag
 * that has a setter but no getter here.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class EmailInvoiceInfoEntity implements Serializable {

	private String messageFromServer;
	private boolean success;

	public String getMessageFromServer() {
		return messageFromServer;
	}

	public void setMessageFromServer(String messageFromServer) {
		this.messageFromServer = messageFromServer;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
