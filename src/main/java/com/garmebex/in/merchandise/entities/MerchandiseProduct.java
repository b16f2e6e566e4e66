package com.garmebex.in.merchandise.entities;

import java.io.Serializable;

/**
 * One product of a merchandise cart, as the incomplete cart stores it (JSON list in
 * Incomplete_Cart.cart_data). Prices are whole rupees per unit.
 */
public class MerchandiseProduct implements Serializable {

    private String name;
    private int price;
    private int mrp;
    private int quantity;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getMrp() {
        return mrp;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
