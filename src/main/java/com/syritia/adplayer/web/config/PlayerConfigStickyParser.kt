/*
 * Builds a PlayerConfigSticky from a JSON object, using zero or an empty string for each key that
 * is absent or cannot be converted.
 */
package com.syritia.adplayer.web.config

import org.json.JSONObject

object PlayerConfigStickyParser {

    // JSON keys
    private const val INT_TOP = "top"
    private const val INT_LEFT = "left"
    private const val INT_RIGHT = "right"
    private const val INT_BOTTOM = "bottom"
    private const val FLOAT_SIZE = "size"
    private const val STRING_POSITION = "position"

    /**
     * Returns null when json is null, or when any read throws, since the throwable is printed and
     * swallowed.
     */
    fun process(json: JSONObject?): PlayerConfigSticky? {
        var result: PlayerConfigSticky? = null
        try {
            if (json != null) {
                // optInt truncates fractional numbers, so 10.9 yields 10.
                val top = json.optInt(INT_TOP, 0)
                val left = json.optInt(INT_LEFT, 0)
                val right = json.optInt(INT_RIGHT, 0)
                val bottom = json.optInt(INT_BOTTOM, 0)
                // org.json reads numbers as double, so size is read that way and narrowed to
                // Float.
                val size = json.optDouble(FLOAT_SIZE, 0.0).toFloat()
                val position = json.optString(STRING_POSITION, "")
                result = PlayerConfigSticky(top, left, right, bottom, size, position)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }
}
