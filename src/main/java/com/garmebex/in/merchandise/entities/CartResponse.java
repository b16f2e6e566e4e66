package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The store's invoice for a saved cart: its id, the total to pay, the payment options (as the
 * ordinal the payment screen takes) and what the user's reward points may pay.
 */
public class CartResponse {

    @SerializedName("invoice_id")
    @Expose
    private long invoiceId;
    @SerializedName("total_amount")
    @Expose
    private int totalAmount;
    @SerializedName("payment_options")
    @Expose
    private PaymentOptions paymentOptions;
    @SerializedName("loyalty_info")
    @Expose
    private List<LoyaltyInfo> loyaltyInfoList;

    public long getInvoiceId() {
        return invoiceId;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public List<LoyaltyInfo> getLoyaltyInfoList() {
        return loyaltyInfoList;
    }

    /** The payment options of the invoice. */
    public static class PaymentOptions {
        @SerializedName("ordinal")
        @Expose
        private int ordinal;

        public int getOrdinal() {
            return ordinal;
        }
    }

    /** Whether points and the wallet may pay, with how many points and what they are worth. */
    public static class LoyaltyInfo {
        @SerializedName("points_allowed")
        @Expose
        private boolean pointsAllowed;
        @SerializedName("wallet_allowed")
        @Expose
        private boolean walletAllowed;
        @SerializedName("points")
        @Expose
        private int points;
        @SerializedName("point_redeem_amount")
        @Expose
        private int pointRedeemAmount;
        @SerializedName("message")
        @Expose
        private String message;

        public boolean isPointsAllowed() {
            return pointsAllowed;
        }

        public boolean isWalletAllowed() {
            return walletAllowed;
        }

        public int getPoints() {
            return points;
        }

        public int getPointRedeemAmount() {
            return pointRedeemAmount;
        }

        public String getMessage() {
            return message;
        }
    }
}
