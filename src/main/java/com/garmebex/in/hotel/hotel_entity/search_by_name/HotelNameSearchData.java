package com.garmebex.in.hotel.hotel_entity.search_by_name;

import java.io.Serializable;

/**
 * One hotel found by name; no screen reads its fields.
 */
public class HotelNameSearchData implements Serializable {
}
