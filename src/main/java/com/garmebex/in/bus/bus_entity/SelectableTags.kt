/*
 * Mutable, nullable lists of thumbs-down and thumbs-up tag entries.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

class SelectableTags : Serializable {
    var thumbs_down: List<ThumbsDown>? = null
    var thumbs_up: List<ThumbsUp>? = null
}
