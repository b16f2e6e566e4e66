/*
 * Holds the provisional booking reply, which Gson reads from JSON and which can also be set in
 * code. It pairs the booking result fields with an invoice id and a nested PaymentAndOffersEntity
 * from the payment package. Nothing here links the availability flag to the other fields, so each
 * must be checked on its own.
 */
package com.garmebex.in.hotel.hotel_entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmebex.in.pg.PaymentAndOffersEntity;

import java.io.Serializable;

/**
 * The answer to a provisional hotel booking (api/hotel/hotel-booking): whether the room is still to be had, the
 * booking's status and message, the invoice to pay, and the payment options.
 */
public class HotelBookingResponse implements Serializable {

    /**
     * Primitive boolean, so a reply without booking_available reads as false, the same as an
     * explicit false.
     */
    @SerializedName("booking_available")
    @Expose
    private boolean bookingAvailable;

    @SerializedName("booking_status")
    @Expose
    private String bookingStatus;

    @SerializedName("booking_message")
    @Expose
    private String bookingMessage;

    /**
     * Boxed Long, so a missing invoice_id gives null; unboxing it to long without a null check
     * throws.
     */
    @SerializedName("invoice_id")
    @Expose
    private Long invoiceId;

    /**
     * The nested payment and offers object, null when the key is absent.
     */
    @SerializedName("payment_options")
    @Expose
    private PaymentAndOffersEntity paymentOptions;

    /**
     * Primitive int kept beside paymentOptions; a reply without payment_options_ordinal leaves 0,
     * which cannot be told apart from a 0 the reply sent.
     */
    @SerializedName("payment_options_ordinal")
    @Expose
    private int paymentOptionsOrdinal;

    public boolean isBookingAvailable() {
        return bookingAvailable;
    }

    public void setBookingAvailable(boolean bookingAvailable) {
        this.bookingAvailable = bookingAvailable;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookingMessage() {
        return bookingMessage;
    }

    public void setBookingMessage(String bookingMessage) {
        this.bookingMessage = bookingMessage;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public PaymentAndOffersEntity getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(PaymentAndOffersEntity paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public int getPaymentOptionsOrdinal() {
        return paymentOptionsOrdinal;
    }

    public void setPaymentOptionsOrdinal(int paymentOptionsOrdinal) {
        this.paymentOptionsOrdinal = paymentOptionsOrdinal;
    }
}
