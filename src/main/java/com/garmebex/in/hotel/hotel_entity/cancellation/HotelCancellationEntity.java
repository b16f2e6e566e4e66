/*
 * Carries a cancellation reply that Gson fills from JSON by the key on each field, with setters
 * for building one in code. The same shape serves both steps, so which of message, error_message
 * and cancellation_policy is present depends on the reply.
 */
package com.garmebex.in.hotel.hotel_entity.cancellation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The answer to a hotel cancellation step (api/hotel/cancel-booking): the policy and refund message on initiate,
 * the outcome on cancel.
 */
public class HotelCancellationEntity implements Serializable {

    /**
     * Primitive boolean, so a reply without success reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    /**
     * Each policy line is one string; the list is null when the reply has no cancellation_policy
     * key, so check it before iterating.
     */
    @SerializedName("cancellation_policy")
    @Expose
    private List<String> cancellationPolicy;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<String> getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(List<String> cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }
}
