/*
 * Serializable request data for verifying a captcha: the entered text, ckeys, a train number and a
 * date, all Strings that stay null until set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any member change alters the derived one.
 */
public class VerifyCaptchEntity implements Serializable {

	private String captcha_text;
	private String ckeys;
	private String train_number;
	private String date;

	public String getCaptcha_text() {
		return captcha_text;
	}

	public void setCaptcha_text(String captcha_text) {
		this.captcha_text = captcha_text;
	}

	public String getCkeys() {
		return ckeys;
	}

	public void setCkeys(String ckeys) {
		this.ckeys = ckeys;
	}

	public String getTrain_number() {
		return train_number;
	}

	public void setTrain_number(String train_number) {
		this.train_number = train_number;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
