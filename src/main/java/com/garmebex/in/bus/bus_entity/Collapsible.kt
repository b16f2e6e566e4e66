/*
 * Read-only text and image fields that start as null, plus a pointers list of ExtraBenefitPoints;
 * each field stays null unless deserialization or reflection fills it.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class Collapsible : Serializable {
    val description1: String? = null
    val description2: String? = null
    val heading1: String? = null
    val image1: String? = null
    val image2: String? = null
    val image3: String? = null
    val note: String? = null
    val paragraph1: String? = null
    val pointers: ArrayList<ExtraBenefitPoints>? = null
    val title1: String? = null
}
