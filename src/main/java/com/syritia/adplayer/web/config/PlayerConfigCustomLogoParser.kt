/*
 * Turns a JSON object into PlayerConfigCustomLogo with lenient lookups, so any non-null object
 * yields a logo. Missing keys become 0 or "".
 */
package com.syritia.adplayer.web.config

import org.json.JSONObject

object PlayerConfigCustomLogoParser {

    /**
     * The JSON key is the all-lowercase "clickthrough", while the field is named clickThrough.
     */
    private const val STRING_CLICK_THROUGH = "clickthrough"
    private const val INT_WIDTH = "width"
    private const val INT_HEIGHT = "height"
    private const val STRING_TEXT = "text"
    private const val STRING_LINK = "link"

    /**
     * A null json returns null. A throwable during construction is printed and also leaves the
     * result null.
     */
    fun process(json: JSONObject?): PlayerConfigCustomLogo? {
        var result: PlayerConfigCustomLogo? = null
        if (json != null) {
            try {
                result = PlayerConfigCustomLogo(
                    width = json.optInt(INT_WIDTH, 0),
                    height = json.optInt(INT_HEIGHT, 0),
                    text = json.optString(STRING_TEXT, ""),
                    link = json.optString(STRING_LINK, ""),
                    clickThrough = json.optString(STRING_CLICK_THROUGH, "")
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return result
    }
}
