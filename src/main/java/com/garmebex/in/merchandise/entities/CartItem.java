/*
 * Describes one cart line as Gson reads and writes it, for the cart_items of CartRequest.
 * MerchandiseCartManager merges lines by variantId and totals price times quantity in int.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the travel-store cart: a product variant, its unit price (whole rupees) and how many.
 */
public class CartItem implements Serializable {

    /**
     * Compared with == in MerchandiseCartManager.addItem, so two items of one variant become one
     * line with summed quantity.
     */
    @SerializedName("variant_id")
    @Expose
    private int variantId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Whole rupees, so cart totals stay in int arithmetic.
     */
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("quantity")
    @Expose
    private int quantity;

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
