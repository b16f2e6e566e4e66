/*
 * Carries the fetched addresses to EventBus subscribers; the list is kept as passed, with no copy
 * or null check.
 */
package com.garmebex.in.merchandise.events;

import com.garmebex.in.merchandise.entities.AddressDetails;

import java.util.List;

/** The user's shipping addresses the store keeps. */
public class AddressFetchSuccessEvent {

    private final List<AddressDetails> addresses;

    public AddressFetchSuccessEvent(List<AddressDetails> addresses) {
        this.addresses = addresses;
    }

    public List<AddressDetails> getAddresses() {
        return addresses;
    }
}
