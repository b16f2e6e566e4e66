package com.garmebex.in.merchandise.listeners;

import com.garmebex.in.merchandise.events.MerchandiseCodFailureEvent;
import com.garmebex.in.merchandise.events.MerchandiseCodSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hears the travel store's answer to a cash-on-delivery order and posts it on the EventBus, where
 * the payment screen waits for it.
 */
public class MerchandiseCodListener {

    public void onOrderPlaced() {
        EventBus.getDefault().post(new MerchandiseCodSuccessEvent());
    }

    public void onOrderFailed(String message) {
        EventBus.getDefault().post(new MerchandiseCodFailureEvent(message));
    }
}
