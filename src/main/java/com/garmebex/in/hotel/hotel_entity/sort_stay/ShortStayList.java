/*
 * The top-level Gson mapping of the short-stay list answer: the success flag, the hotels as Hotel
 * records and the wallet data, each filled from its @SerializedName key.
 */
package com.garmebex.in.hotel.hotel_entity.sort_stay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The short-stay hotels of a city for a check-in time and duration (api/hotel/short-stay/list.json), with the
 * wallet offer's lines.
 */
public class ShortStayList implements Serializable {

    /**
     * This is a boxed Boolean and is null when the key is absent, so writing if (getSuccess())
     * throws on such an answer, while Boolean.TRUE.equals(getSuccess()) does not.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("hotels")
    @Expose
    private List<Hotel> hotels;

    @SerializedName("wallet_hash")
    @Expose
    private WalletHash walletHash;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<Hotel> getHotels() {
        return hotels;
    }

    public void setHotels(List<Hotel> hotels) {
        this.hotels = hotels;
    }

    public WalletHash getWalletHash() {
        return walletHash;
    }

    public void setWalletHash(WalletHash walletHash) {
        this.walletHash = walletHash;
    }
}
