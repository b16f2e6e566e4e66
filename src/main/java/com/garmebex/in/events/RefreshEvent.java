package com.garmebex.in.events;

/**
 * Asks the live status card to refresh itself.
 */
public class RefreshEvent {
}
