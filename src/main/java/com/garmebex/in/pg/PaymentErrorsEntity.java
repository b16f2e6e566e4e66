/*
 * Gson model of a payment-error record with four string fields mapped to snake_case JSON keys.
 * @Expose lets these fields take part when Gson is built to exclude fields that lack the
 * annotation. The getters and setters only read and write the fields, with no checks, so any field
 * may be null.
 */
package com.garmebex.in.pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentErrorsEntity {
    @SerializedName("invoice_id")
    @Expose
    private String invoiceId;
    /**
     * Held as a plain String, so Gson accepts a JSON string or null here but rejects a JSON object
     * in this position.
     */
    @SerializedName("payment_response")
    @Expose
    private String paymentResponse;
    @SerializedName("payment_provider")
    @Expose
    private String paymentProvider;
    /**
     * error_type is free text, since nothing here limits it to particular values.
     */
    @SerializedName("error_type")
    @Expose
    private String errorType;

    /**
     *
     * @return
     *     The invoiceId
     */
    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     *
     * @param invoiceId
     *     The invoice_id
     */
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     *
     * @return
     *     The paymentResponse
     */
    public String getPaymentResponse() {
        return paymentResponse;
    }

    /**
     *
     * @param paymentResponse
     *     The payment_response
     */
    public void setPaymentResponse(String paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    /**
     *
     * @return
     *     The paymentProvider
     */
    public String getPaymentProvider() {
        return paymentProvider;
    }

    /**
     *
     * @param paymentProvider
     *     The payment_provider
     */
    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    /**
     *
     * @return
     *     The errorType
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     *
     * @param errorType
     *     The error_type
     */
    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
