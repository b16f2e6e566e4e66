package com.garmebex.in.merchandise.events;

/** Posted on the EventBus when the travel store has taken a cash-on-delivery order. */
public class MerchandiseCodSuccessEvent {
}
