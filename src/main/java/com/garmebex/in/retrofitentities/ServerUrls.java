/*
 * Holds a set of named strings read from one JSON object, one field per key, with a getter and
 * setter for each. Every field is a String and starts as null until Gson or a setter fills it.
 * Serializable lets the whole set be written out with Java serialization.
 */
package com.garmebex.in.retrofitentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerUrls implements Serializable {
	/**
	 * Each SerializedName string must equal the response key exactly, spelling included; the Java
	 * field name may differ, as with "payment" feeding payments, and renaming a field leaves the
	 * mapping intact.
	 */
	@SerializedName("pnr")
	@Expose
	private String pnr;
	/**
	 * The key is spelled "seat_availibility" and the html variant below uses the same spelling;
	 * changing either annotation string would stop that value being read.
	 */
	@SerializedName("seat_availibility")
	@Expose
	private String seatAvailibility;
	@SerializedName("payment")
	@Expose
	private String payments;
	@SerializedName("search")
	@Expose
	private String search;
	@SerializedName("mdata")
	@Expose
	private String mdata;
	@SerializedName("enquiry")
	@Expose
	private String enquiry;
	@SerializedName("api")
	@Expose
	private String api;
	@SerializedName("location")
	@Expose
	private String location;
	@SerializedName("test")
	@Expose
	private String test;
	@SerializedName("irctc")
	@Expose
	private String irctc;
	@SerializedName("merchandise")
	@Expose
	private String merchandise;
	@SerializedName("train_ticket_api")
	@Expose
	private String trainTicketApi;
	@SerializedName("train_ticket_web")
	@Expose
	private String trainTicketWeb;
	@SerializedName("live_train_status")
	@Expose
	private String liveTrainStatus;
	/**
	 * The two html entries are separate keys from "pnr" and "seat_availibility", so each pair is
	 * filled independently and one may be null while the other is set.
	 */
	@SerializedName("pnr_html")
	@Expose
	private String pnrHtml;
	@SerializedName("seat_availibility_html")
	@Expose
	private String seatAvailibilityHtml;

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getSeatAvailibility() {
		return seatAvailibility;
	}

	public void setSeatAvailibility(String seatAvailibility) {
		this.seatAvailibility = seatAvailibility;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getMdata() {
		return mdata;
	}

	public void setMdata(String mdata) {
		this.mdata = mdata;
	}

	public String getEnquiry() {
		return enquiry;
	}

	public void setEnquiry(String enquiry) {
		this.enquiry = enquiry;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public String getIrctc() {
		return irctc;
	}

	public void setIrctc(String irctc) {
		this.irctc = irctc;
	}

	/**
	 * The getter and setter for merchandise are split apart, with the setter placed after the html
	 * accessors; their order in the class has no effect on the mapping.
	 */
	public String getMerchandise() {
		return merchandise;
	}

	public String getPnrHtml() {
		return pnrHtml;
	}

	public void setPnrHtml(String pnrHtml) {
		this.pnrHtml = pnrHtml;
	}

	public String getSeatAvailibilityHtml() {
		return seatAvailibilityHtml;
	}

	public void setSeatAvailibilityHtml(String seatAvailibilityHtml) {
		this.seatAvailibilityHtml = seatAvailibilityHtml;
	}

	public void setMerchandise(String merchandise) {
		this.merchandise = merchandise;
	}

	public String getTrainTicketApi() {
		return trainTicketApi;
	}

	public void setTrainTicketApi(String trainTicketApi) {
		this.trainTicketApi = trainTicketApi;
	}

	public String getTrainTicketWeb() {
		return trainTicketWeb;
	}

	public void setTrainTicketWeb(String trainTicketWeb) {
		this.trainTicketWeb = trainTicketWeb;
	}

	public String getLiveTrainStatus() {
		return liveTrainStatus;
	}

	public void setLiveTrainStatus(String liveTrainStatus) {
		this.liveTrainStatus = liveTrainStatus;
	}

	public String getPayments() {
		return payments;
	}

	public void setPayments(String payments) {
		this.payments = payments;
	}
}
