/*
 * Builds preloader settings from an optional JSON object. Each string defaults to empty, and null
 * input or any failure gives null.
 */
package com.syritia.adplayer.web.config

import org.json.JSONObject

object PlayerConfigPreloaderParser {

    private const val STRING_CLICK_THROUGH_1 = "clickthrough"
    private const val STRING_CLICK_THROUGH_2 = "clickThrough"
    private const val STRING_LINK = "link"
    private const val STRING_TYPE = "type"

    fun process(json: JSONObject?): PlayerConfigPreloader? {
        return try {
            json?.let {
                // Both spellings are accepted; the lowercase one wins when present.
                val click1 = it.optString(STRING_CLICK_THROUGH_1, "")
                val click2 = it.optString(STRING_CLICK_THROUGH_2, "")
                // With {"clickthrough":"a","clickThrough":"b"} the result is "a". With only the
                // camel-case key it is "b". An empty lowercase value also falls through to the
                // camel-case one.
                PlayerConfigPreloader(
                    clickThrough = if (click1.isNotEmpty()) click1 else click2,
                    link = it.optString(STRING_LINK, ""),
                    type = it.optString(STRING_TYPE, ""),
                )
            }
        } catch (t: Throwable) {
            // Printed and turned into null, so the preloader field of the player config simply
            // stays unset.
            t.printStackTrace()
            null
        }
    }
}
