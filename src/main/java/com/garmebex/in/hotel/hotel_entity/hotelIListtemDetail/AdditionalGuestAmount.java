/*
 * Holds one extra-charge entry that Gson reads from JSON, mapping the keys amount, rph and
 * age_qualifying_code onto fields through @SerializedName, with the price held in a nested Amount.
 * Both classes implement Serializable, so a whole entry, amount included, can go through Java
 * object serialization.
 */
package com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalGuestAmount implements Serializable {



    @SerializedName("amount")
    @Expose
    private Amount amount;
    @SerializedName("rph")
    @Expose
    private String rph;
    @SerializedName("age_qualifying_code")
    @Expose
    private String ageQualifyingCode;

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public String getRph() {
        return rph;
    }

    public void setRph(String rph) {
        this.rph = rph;
    }

    public String getAgeQualifyingCode() {
        return ageQualifyingCode;
    }

    public void setAgeQualifyingCode(String ageQualifyingCode) {
        this.ageQualifyingCode = ageQualifyingCode;
    }

}
