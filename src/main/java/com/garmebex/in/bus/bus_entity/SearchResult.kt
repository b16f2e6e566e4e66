/*
 * Heading, image and paragraph strings with a Collapsible section; Dweb holds this type.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class SearchResult : Serializable {
    val collapsible: Collapsible? = null
    val heading1: String? = null
    val image1: String? = null
    val paragraph1: String? = null
}
