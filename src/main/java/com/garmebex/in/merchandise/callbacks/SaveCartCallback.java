package com.garmebex.in.merchandise.callbacks;

import com.garmebex.in.merchandise.entities.CartResponse;
import com.garmebex.in.merchandise.events.SaveCartErrorEvent;
import com.garmebex.in.merchandise.events.SaveCartSuccessEvent;
import com.garmebex.in.retrofit.ApiCallback;

/** Posts the invoice of the saved cart (SaveCartSuccessEvent) or why the store refused it. */
public class SaveCartCallback extends StoreCallback<CartResponse> implements ApiCallback<CartResponse> {

    @Override
    Object success(CartResponse answer) {
        return new SaveCartSuccessEvent(answer);
    }

    @Override
    Object failure(String message) {
        return new SaveCartErrorEvent(message);
    }
}
