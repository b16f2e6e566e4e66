package com.garmebex.in.pg.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The body of a coupon-listing request: the orders paid together, none for a single order. */
public class PaymentPostEntity implements Serializable {

    @SerializedName("combo_orders")
    private ArrayList<ComboOrder> comboOrders;

    public PaymentPostEntity(ArrayList<ComboOrder> comboOrders) {
        this.comboOrders = comboOrders;
    }
}
