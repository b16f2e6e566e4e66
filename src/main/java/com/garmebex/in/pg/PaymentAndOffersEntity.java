package com.garmebex.in.pg;

import com.garmebex.in.retrofitentities.OfferData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The payment options and offers an order answer carries ("payment_options"); the order screens
 * hand it on to the payment screen whole, which lists the offers above the ways to pay.
 */
public class PaymentAndOffersEntity implements Serializable {

    @SerializedName("offers")
    private List<OfferData> offers;

    public List<OfferData> getOffers() {
        return offers;
    }
}
