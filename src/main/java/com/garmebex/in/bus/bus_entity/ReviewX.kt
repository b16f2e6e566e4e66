/*
 * Flat set of read-only headings, descriptions, four image slots, a note, a paragraph and a title,
 * all null by default; Dweb holds it under review.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class ReviewX : Serializable {
    val description1: String? = null
    val description2: String? = null
    val heading1: String? = null
    val heading2: String? = null
    val image1: String? = null
    val image2: String? = null
    val image3: String? = null
    val image4: String? = null
    val note: String? = null
    val paragraph1: String? = null
    val title1: String? = null
}
