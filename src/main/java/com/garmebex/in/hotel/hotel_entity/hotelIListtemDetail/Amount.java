/*
 * Wraps a single pre-tax amount string that Gson fills from the JSON key "@amount_before_tax". The
 * leading @ is part of the key, so JSON that sends the name without it leaves the field null.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Amount implements Serializable {

    @SerializedName("@amount_before_tax")
    @Expose
    private String amountBeforeTax;

    /**
     * 
     * @return
     *     The amountBeforeTax
     */
    public String getAmountBeforeTax() {
        return amountBeforeTax;
    }

    /**
     * 
     * @param amountBeforeTax
     *     The @amount_before_tax
     */
    public void setAmountBeforeTax(String amountBeforeTax) {
        this.amountBeforeTax = amountBeforeTax;
    }

}
