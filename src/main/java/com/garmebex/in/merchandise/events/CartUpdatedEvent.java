package com.garmebex.in.merchandise.events;

/** A line of the travel-store cart changed. */
public class CartUpdatedEvent {
}
