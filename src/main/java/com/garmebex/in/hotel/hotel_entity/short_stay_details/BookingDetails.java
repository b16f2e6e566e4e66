package com.garmebex.in.hotel.hotel_entity.short_stay_details;

import java.io.Serializable;

/**
 * The booking part of a short-stay details answer; no screen reads its fields.
 */
public class BookingDetails implements Serializable {
}
