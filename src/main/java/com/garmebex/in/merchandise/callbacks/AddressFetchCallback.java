/*
 * Maps the store's answer to an address fetch onto events: the addresses on success, or the
 * failure message otherwise.
 */
package com.garmebex.in.merchandise.callbacks;

import com.garmebex.in.merchandise.entities.AddressResponse;
import com.garmebex.in.merchandise.events.AddressFetchErrorEvent;
import com.garmebex.in.merchandise.events.AddressFetchSuccessEvent;
import com.garmebex.in.retrofit.ApiCallback;

/** Posts the user's addresses the store keeps (AddressFetchSuccessEvent) or why not. */
public class AddressFetchCallback extends StoreCallback<AddressResponse> implements ApiCallback<AddressResponse> {

    @Override
    Object success(AddressResponse answer) {
        // Only the address list travels in the event, not the whole AddressResponse as in
        // AddressCallback.
        return new AddressFetchSuccessEvent(answer.getAddresses());
    }

    @Override
    Object failure(String message) {
        return new AddressFetchErrorEvent(message);
    }
}
