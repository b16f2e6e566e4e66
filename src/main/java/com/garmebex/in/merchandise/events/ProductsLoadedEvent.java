/*
 * Hands a list of ProductDetails to subscribers; the event keeps the reference it is given, with
 * no copy or null check.
 */
package com.garmebex.in.merchandise.events;

import com.garmebex.in.merchandise.entities.ProductDetails;

import java.util.List;

/** The details of the products asked for. */
public class ProductsLoadedEvent {

    private final List<ProductDetails> products;

    public ProductsLoadedEvent(List<ProductDetails> products) {
        this.products = products;
    }

    public List<ProductDetails> getProducts() {
        return products;
    }
}
