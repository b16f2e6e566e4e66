/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.garmebex.in.speedometer;

public class EventBackPressed {
}
