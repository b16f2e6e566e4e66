package com.garmebex.in.events;

/**
 * Asks the expanded home cards to fold back.
 */
public class CardCollapseEvent {
}
