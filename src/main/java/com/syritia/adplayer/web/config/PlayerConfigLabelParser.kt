/*
 * Turns an optional label JSON object into a PlayerConfigLabel, using an empty string when "text"
 * is missing.
 */
package com.syritia.adplayer.web.config

import org.json.JSONObject

object PlayerConfigLabelParser {

    private const val STRING_TEXT = "text"

    fun process(json: JSONObject?): PlayerConfigLabel? {
        return try {
            json?.let {
                PlayerConfigLabel(
                   text = it.optString(STRING_TEXT, ""),
                )
            }
        } catch (t: Throwable) {
            // A failure is printed and returned as null, the same as null input.
            t.printStackTrace()
            null
        }
    }
}
