/*
 * A display flag with heading, image and paragraph strings, all null by default.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class Zee5Card : Serializable {
    val display: Boolean? = null
    val heading1: String? = null
    val image1: String? = null
    val paragraph1: String? = null
}
