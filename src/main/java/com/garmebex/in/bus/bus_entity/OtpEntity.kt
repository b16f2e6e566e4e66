/*
 * success is non-null and defaults to false; is_verified is nullable but also defaults to false.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class OtpEntity : Serializable {
    val is_verified: Boolean? = false
    val error: String? = null
    val success: Boolean = false
}
