package com.garmebex.in.merchandise.callbacks;

import com.garmebex.in.merchandise.entities.AddressResponse;
import com.garmebex.in.merchandise.events.AddressErrorEvent;
import com.garmebex.in.merchandise.events.AddressSavedEvent;
import com.garmebex.in.retrofit.ApiCallback;

/** Posts the store's answer to saving an address (AddressSavedEvent) or why it failed. */
public class AddressCallback extends StoreCallback<AddressResponse> implements ApiCallback<AddressResponse> {

    @Override
    Object success(AddressResponse answer) {
        return new AddressSavedEvent(answer);
    }

    @Override
    Object failure(String message) {
        return new AddressErrorEvent(message);
    }
}
