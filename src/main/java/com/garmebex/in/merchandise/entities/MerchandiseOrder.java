package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order placed with the travel store: whose it is (user id and email) and how it is bought
 * ("COD_purchase" for cash on delivery).
 */
public class MerchandiseOrder implements Serializable {

    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
