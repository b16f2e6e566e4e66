package com.garmebex.in.events;

/**
 * Posted on the EventBus when a request could not reach the server because the device is offline.
 */
public class NetworkFailedEvent {
}
