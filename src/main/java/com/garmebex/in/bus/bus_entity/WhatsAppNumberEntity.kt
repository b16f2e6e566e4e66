/*
 * Mutable holder pairing a user id with a list of communication preferences.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class WhatsAppNumberEntity : Serializable {
    var communication_preferences: List<String>? = null
    var garmebex_user_id: String? = null
}
