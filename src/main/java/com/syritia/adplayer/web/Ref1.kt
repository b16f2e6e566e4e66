package com.syritia.adplayer.web

import java.net.URLEncoder

/**
 * Builds the ref1 value of the player page from the macros: "key=value" pairs joined by "&", each
 * value URL-encoded, so the result can stand inside a quoted script string.
 */
class Ref1 {

    /**
     * Returns null when there is no macro to send.
     */
    fun createString(map: Map<String, String>): String? {
        if (map.isEmpty()) {
            return null
        }
        return map.entries.joinToString("&") { (key, value) ->
            "$key=${URLEncoder.encode(value, "UTF-8")}"
        }
    }
}
