package com.garmebex.in.hotel.hotel_entity.treebo_details;

import java.io.Serializable;

/**
 * A part of a partner hotel's room-type answer; no screen reads its fields.
 */
public class PartnerData implements Serializable {
}
