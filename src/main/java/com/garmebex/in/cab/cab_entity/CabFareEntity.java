package com.garmebex.in.cab.cab_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The outstation fares of one search: the order as far as it goes (cities, dates, kilometres,
 * each cab type's base fare and driver allowance) and each cab type's fare with its break-up.
 */
public class CabFareEntity implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("msg")
    @Expose
    private String message;

    @SerializedName("order")
    @Expose
    private CabOrderEntity order;

    @SerializedName("fares")
    @Expose
    private List<Fare> fares;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public CabOrderEntity getOrder() {
        return order;
    }

    public List<Fare> getFares() {
        return fares;
    }

    /** One cab type's fare. */
    public static class Fare implements Serializable {

        @SerializedName("cab_type")
        @Expose
        private String cabType;

        @SerializedName("seats")
        @Expose
        private int seats;

        @SerializedName("price_breakup")
        @Expose
        private PriceBreakup priceBreakup;

        public String getCabType() {
            return cabType;
        }

        public int getSeats() {
            return seats;
        }

        public PriceBreakup getPriceBreakup() {
            return priceBreakup;
        }
    }
}
