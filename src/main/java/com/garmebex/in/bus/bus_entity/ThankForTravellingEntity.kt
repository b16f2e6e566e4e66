/*
 * Mutable holder of cities, journey date, name, message and SelectableTags; ischecked is non-null
 * and starts false, while success may stay null.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class ThankForTravellingEntity : Serializable {
    var error: String? = null
    var from_city: String? = null
    var ischecked: Boolean = false
    var journey_date: String? = null
    var message: String? = null
    var name: String? = null
    var selectable_tags: SelectableTags? = null
    var success: Boolean? = null
    var to_city: String? = null
}
