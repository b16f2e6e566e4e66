/*
 * Holds the outcome of creating an order: a success flag, message, invoice ID, the payment option
 * enum, a PaymentAndOffersEntity and the order's money amounts. Each accessor stores or returns
 * its value unchanged, and no total is derived from the others.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.pg.PaymentAndOffersEntity;
import java.io.Serializable;

public class CreateOrderEntity implements Serializable {

	/**
	 * adjustmentAmount, deliveryCharges and totalAmount are Strings rather than numbers, so a
	 * caller doing arithmetic must parse them and deal with null or non-numeric text itself.
	 */
	private String adjustmentAmount;
	/**
	 * apiSuccess defaults to false, so an object that has not been filled from a response reads as
	 * a failed call.
	 */
	private boolean apiSuccess;
	private String deliveryCharges;
	/**
	 * invoiceID is 0 until set.
	 */
	private long invoiceID;
	private String message;
	private CommonKeyUtility.PAYMENT_OPTIONS paymentOptions;
	/**
	 * Kept apart from the paymentOptions enum; the two are set separately and nothing here keeps
	 * them in step.
	 */
	private PaymentAndOffersEntity ryPaymentOptions;
	private String totalAmount;

	public void setAdjustmentAmount(String adjustmentAmount) {
		this.adjustmentAmount = adjustmentAmount;
	}

	public void setApiSuccess(boolean apiSuccess) {
		this.apiSuccess = apiSuccess;
	}

	public void setDeliveryCharges(String deliveryCharges) {
		this.deliveryCharges = deliveryCharges;
	}

	public void setInvoiceID(long invoiceID) {
		this.invoiceID = invoiceID;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPaymentOptions(CommonKeyUtility.PAYMENT_OPTIONS paymentOptions) {
		this.paymentOptions = paymentOptions;
	}

	public PaymentAndOffersEntity getRyPaymentOptions() {
		return ryPaymentOptions;
	}

	public void setRyPaymentOptions(PaymentAndOffersEntity ryPaymentOptions) {
		this.ryPaymentOptions = ryPaymentOptions;
	}


	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public boolean isApiSuccess() {
		return apiSuccess;
	}

	public String getMessage() {
		return message;
	}

	public long getInvoiceID() {
		return invoiceID;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getDeliveryCharges() {
		return deliveryCharges;
	}

	public String getAdjustmentAmount() {
		return adjustmentAmount;
	}

	public CommonKeyUtility.PAYMENT_OPTIONS getPaymentOptions() {
		return paymentOptions;
	}
}
