/*
 * Heading, image and paragraph strings with a CollapsibleX section; Mweb holds this type.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class Review : Serializable {
    val collapsible: CollapsibleX? = null
    val heading1: String? = null
    val image1: String? = null
    val paragraph1: String? = null
}
