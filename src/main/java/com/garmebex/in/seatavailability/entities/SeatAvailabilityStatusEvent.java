/*
 * A field-less Serializable type; its instances carry no data beyond the type.
 */
package com.garmebex.in.seatavailability.entities;

import java.io.Serializable;

public class SeatAvailabilityStatusEvent implements Serializable {
}
