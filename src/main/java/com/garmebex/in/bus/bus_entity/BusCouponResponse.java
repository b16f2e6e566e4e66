package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The cashback calculation of a bus booking: the cost with and without the wallet, whether the
 * user prefers paying from the wallet, and the coupons on offer.
 */
public class BusCouponResponse implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("wallet_preferred")
    @Expose
    private boolean walletPreferred;

    @SerializedName("wallet_calculation")
    @Expose
    private BusCouponCalculation walletCalculation;

    @SerializedName("non_wallet_calculation")
    @Expose
    private BusCouponCalculation nonWalletCalculation;

    @SerializedName("offers")
    @Expose
    private List<BusCouponOffer> offers;

    public boolean isSuccess() {
        return success;
    }

    public boolean isWalletPreferred() {
        return walletPreferred;
    }

    public BusCouponCalculation getWalletCalculation() {
        return walletCalculation;
    }

    public BusCouponCalculation getNonWalletCalculation() {
        return nonWalletCalculation;
    }

    public List<BusCouponOffer> getOffers() {
        return offers;
    }
}
