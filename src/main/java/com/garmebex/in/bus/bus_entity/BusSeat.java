/*
 * Holds one seat of a bus layout. Gson fills it through @SerializedName keys and it has getters
 * only. Row and column place the seat in the grid, zIndex picks the deck and length sets how many
 * cells it spans. The fare is kept whole and also as separate parts such as base fare, service
 * tax, operator charge and GST. The two field initializers matter: Gson builds the object with the
 * default constructor, so length starts at 1 and convenienceCharge at 0 whenever their keys are
 * absent.
 */
package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A seat of a bus's seat layout (row, column, deck, berth or seat) with its fare parts; a sold seat
 * is not available.
 */
public class BusSeat implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("row")
    @Expose
    private int row;

    @SerializedName("column")
    @Expose
    private int column;

    /**
     * Read from the JSON key "z_index". A missing key means 0.
     */
    @SerializedName("z_index")
    @Expose
    private int zIndex;

    /**
     * Defaults to 1, so a seat sent without a length is treated as a one-cell seat.
     */
    @SerializedName("length")
    @Expose
    private int length = 1;

    /**
     * Defaults to false when the key is missing, so such a seat reads as not available.
     */
    @SerializedName("available")
    @Expose
    private boolean available;

    /**
     * Kept as text, not parsed into a boolean here.
     */
    @SerializedName("ladies_seat")
    @Expose
    private String ladiesSeat;

    @SerializedName("fare")
    @Expose
    private double fare;

    @SerializedName("base_fare")
    @Expose
    private double baseFare;

    @SerializedName("service_tax_absolute")
    @Expose
    private double serviceTaxAbsolute;

    @SerializedName("operator_service_charge_absolute")
    @Expose
    private double operatorServiceChargeAbsolute;

    /**
     * Boxed, unlike the other amounts, so it can hold null. The 0 default covers only a missing
     * key, so callers that unbox it must still handle null.
     */
    @SerializedName("convenience_charge")
    @Expose
    private Double convenienceCharge = 0d;

    @SerializedName("operator_gst")
    @Expose
    private double operatorGst;

    @SerializedName("reduced_base_fare_amt")
    @Expose
    private double reducedBaseFareAmt;

    @SerializedName("reduced_base_fare")
    @Expose
    private double reducedBaseFare;

    /**
     * A primitive double that reads 0.0 when the JSON omits it, as do the reduced base fare fields
     * above.
     */
    @SerializedName("last_row_discount")
    @Expose
    private double lastRowDiscount;

    public String getName() {
        return name;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** 0 the lower deck, 1 the upper. */
    public int getZIndex() {
        return zIndex;
    }

    /** 2 for a sleeper berth, 1 for a seat. */
    public int getLength() {
        return length;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getLadiesSeat() {
        return ladiesSeat;
    }

    public double getFare() {
        return fare;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public double getServiceTaxAbsolute() {
        return serviceTaxAbsolute;
    }

    public double getOperatorServiceChargeAbsolute() {
        return operatorServiceChargeAbsolute;
    }

    public Double getConvenienceCharge() {
        return convenienceCharge;
    }

    public double getOperatorGst() {
        return operatorGst;
    }

    public double getReducedBaseFareAmt() {
        return reducedBaseFareAmt;
    }

    public double getReducedBaseFare() {
        return reducedBaseFare;
    }

    public double getLastRowDiscount() {
        return lastRowDiscount;
    }
}
