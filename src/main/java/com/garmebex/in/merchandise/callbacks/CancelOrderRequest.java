package com.garmebex.in.merchandise.callbacks;

import com.garmebex.in.merchandise.events.OrderCancelErrorEvent;
import com.garmebex.in.merchandise.events.OrderCancelSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/** Hears the store's answer to an order cancellation and posts it on the EventBus. */
public class CancelOrderRequest {

    public void onCancelled() {
        EventBus.getDefault().post(new OrderCancelSuccessEvent());
    }

    public void onError(String error) {
        EventBus.getDefault().post(new OrderCancelErrorEvent(error));
    }
}
