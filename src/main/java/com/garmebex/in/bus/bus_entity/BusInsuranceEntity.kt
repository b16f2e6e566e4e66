/*
 * Response holder with an error, a message, a success flag and nested extra_benefits content.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class BusInsuranceEntity : Serializable {
    val error: String? = null
    val extra_benefits: ExtraBenefits? = null
    val message: String? = null
    val success: Boolean? = null
}
