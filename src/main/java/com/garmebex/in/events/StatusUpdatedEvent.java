package com.garmebex.in.events;

/**
 * Posted when the live status card has shown a new status worked out from the GPS.
 */
public class StatusUpdatedEvent {
}
