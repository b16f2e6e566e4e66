package com.garmebex.in.merchandise.events;

import com.garmebex.in.merchandise.entities.CartResponse;

/** The store saved the cart as an invoice to pay. */
public class SaveCartSuccessEvent {

    private final CartResponse response;

    public SaveCartSuccessEvent(CartResponse response) {
        this.response = response;
    }

    public CartResponse getResponse() {
        return response;
    }
}
