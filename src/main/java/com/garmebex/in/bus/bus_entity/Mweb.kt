/*
 * Groups four page sections; Review nests CollapsibleX, and the other three nest Collapsible.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class Mweb : Serializable {
    val journey_page: JourneyPage? = null
    val review: Review? = null
    val seat_layout: SeatLayout? = null
    val success_page: SuccessPage? = null
}
