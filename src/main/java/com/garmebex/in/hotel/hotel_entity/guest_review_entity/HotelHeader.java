package com.garmebex.in.hotel.hotel_entity.guest_review_entity;

import java.io.Serializable;

/**
 * One entry of the hotel or cab header of a guest review answer; no screen reads its fields.
 */
public class HotelHeader implements Serializable {
}
