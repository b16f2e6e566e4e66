package com.garmebex.in.merchandise.events;

/** Posted on the EventBus when the travel store has cancelled an order. */
public class OrderCancelSuccessEvent {
}
