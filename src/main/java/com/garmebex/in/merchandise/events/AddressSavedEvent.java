/*
 * Passes the whole AddressResponse on, so subscribers check its success flag and read its
 * addresses themselves.
 */
package com.garmebex.in.merchandise.events;

import com.garmebex.in.merchandise.entities.AddressResponse;

/** The store's answer to saving an address. */
public class AddressSavedEvent {

    private final AddressResponse result;

    public AddressSavedEvent(AddressResponse result) {
        this.result = result;
    }

    public AddressResponse getResult() {
        return result;
    }
}
