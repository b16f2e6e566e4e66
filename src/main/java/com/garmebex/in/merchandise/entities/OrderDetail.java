/*
 * Reads one order of the history through Gson's SerializedName keys. The fields carry no Expose,
 * so a Gson set to keep only exposed fields would leave every one at its default. Amounts are
 * doubles, unlike the int rupees of CartItem. productStatus is the only field with a setter, so it
 * is the only one the app can change after parsing.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One travel-store order of the user's order history: the product, how many, the amounts, the
 * delivery address and name, how it is paid and where it stands ("confirmed", "shipped",
 * "delivered", "canceled").
 */
public class OrderDetail implements Serializable {

    /**
     * A missing order_id reads as 0.
     */
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("order_number")
    private String orderNumber;
    /**
     * Kept as the text the store sent; nothing here parses it into a date.
     */
    @SerializedName("create_date")
    private String createDate;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_desc")
    private String productDesc;
    @SerializedName("quantity")
    private int quantity;
    /**
     * subtotal, discount, deliveryCharges and total are each taken as sent; nothing here checks
     * that total equals subtotal minus discount plus delivery charges.
     */
    @SerializedName("subtotal")
    private double subtotal;
    @SerializedName("discount")
    private double discount;
    @SerializedName("delivery_charges")
    private double deliveryCharges;
    @SerializedName("total")
    private double total;
    @SerializedName("payment_mode")
    private String paymentMode;
    /**
     * Holds one of the statuses above; setProductStatus lets the app mark an order changed without
     * parsing it again.
     */
    @SerializedName("product_status")
    private String productStatus;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("address")
    private String address;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public double getTotal() {
        return total;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }
}
