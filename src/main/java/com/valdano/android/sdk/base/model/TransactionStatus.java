/*
 * Gson model of a transaction status response, extending BaseResponse. JSON "onSuccess" maps to
 * success, "message" to message, and "data" to the nested PaymentInfo. Only success and message
 * have getters; the payment details show up only through toString.
 */
package com.valdano.android.sdk.base.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.base.model.networking.response.BaseResponse;

public class TransactionStatus extends BaseResponse {

    @SerializedName("onSuccess")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private PaymentInfo paymentInfo;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The label reads "PaymentStatusCheckResponse", not the class name.
     */
    @Override
    public String toString() {
        return "PaymentStatusCheckResponse{" +
                "onSuccess=" + success +
                ", message='" + message + '\'' +
                ", paymentInfo=" + paymentInfo +
                '}';
    }

    /**
     * A static nested class with private fields and no getters, so Gson fills it by reflection.
     */
    public static class PaymentInfo {

        @SerializedName("transactionId")
        private String transactionId;
        @SerializedName("merchantId")
        private String merchantId;
        @SerializedName("providerReferenceId")
        private String providerReferenceId;
        /**
         * A boxed Long, so an absent "amount" stays null instead of becoming 0.
         */
        @SerializedName("amount")
        private Long amount;
        @SerializedName("paymentState")
        private String paymentState;
        @SerializedName("payResponseCode")
        private String payResponseCode;

        @Override
        public String toString() {
            return "PaymentInfo{" +
                    "transactionId='" + transactionId + '\'' +
                    ", merchantId='" + merchantId + '\'' +
                    ", providerReferenceId='" + providerReferenceId + '\'' +
                    ", amount=" + amount +
                    ", paymentState='" + paymentState + '\'' +
                    ", payResponseCode='" + payResponseCode + '\'' +
                    '}';
        }
    }

}
