/*
 * Empty class with no members, so only its type carries meaning.
 */
package com.garmebex.in.common;

public class EventSMSAllowed {
}
