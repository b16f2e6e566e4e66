/*
 * Empty Serializable type that declares no state or behavior of its own.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class StationGeofence implements Serializable {
}
