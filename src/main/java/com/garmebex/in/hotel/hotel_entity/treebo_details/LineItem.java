/*
 * Describes one priced entry with a description, a type and a nested Price, bound to JSON keys
 * through Gson and read or written through getters and setters that do no validation.
 */
package com.garmebex.in.hotel.hotel_entity.treebo_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LineItem implements Serializable {

    @Expose
    @SerializedName(value = "description")
    private String description;

    /**
     * A Boolean wrapper, so it is null when paid_at_checkout is absent; callers that unbox it to
     * boolean must handle that case.
     */
    @Expose
    @SerializedName(value = "paid_at_checkout")
    private Boolean paidAtCheckout;

    @Expose
    @SerializedName(value = "price")
    private Price price;

    @Expose
    @SerializedName(value = "type")
    private String type;

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getPaidAtCheckout() {
        return paidAtCheckout;
    }

    public void setPaidAtCheckout(Boolean paidAtCheckout) {
        this.paidAtCheckout = paidAtCheckout;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
