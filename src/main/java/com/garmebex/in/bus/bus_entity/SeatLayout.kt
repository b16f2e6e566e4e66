/*
 * Seat layout section for Mweb: heading, image and paragraph strings plus a Collapsible part.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class SeatLayout : Serializable {
    val collapsible: Collapsible? = null
    val heading1: String? = null
    val image1: String? = null
    val paragraph1: String? = null
}
