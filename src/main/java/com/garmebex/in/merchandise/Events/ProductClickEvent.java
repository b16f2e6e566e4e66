package com.garmebex.in.merchandise.Events;

/**
 * A product of a store card was tapped: its variant id and its place on the card. The store's
 * landing opens the product's detail.
 */
public class ProductClickEvent {

    private final String variantId;
    private final int position;

    public ProductClickEvent(String variantId, int position) {
        this.variantId = variantId;
        this.position = position;
    }

    public String getVariantId() {
        return variantId;
    }

    public int getPosition() {
        return position;
    }
}
