package com.garmebex.in.common;

/**
 * Event for an accepted permission for reading contacts.
 */
public class EventPickContactAllowed {
}
