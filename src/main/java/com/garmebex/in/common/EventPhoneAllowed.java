package com.garmebex.in.common;

/**
 * Event for an accepted phone call permission.
 */
public class EventPhoneAllowed {
}
