/*
 * Builds a PlayerConfigCloseStyle from a JSON object using lenient lookups. Each missing or
 * mistyped key gets a default: false, 0, or the TOP_RIGHT fallback for position.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.Position
import org.json.JSONObject

object PlayerConfigCloseStyleParser {

    private const val BOOL_OUTSIDE = "outside"
    private const val INT_OVERLAY_MARGIN = "overlayMargin"
    private const val STRING_POSITION = "position"
    private const val LEFT_MARGIN = "left"
    private const val RIGHT_MARGIN = "right"

    /**
     * A null json returns null. Any throwable raised while building is printed and also yields
     * null.
     */
    fun process(json: JSONObject?): PlayerConfigCloseStyle? {
        var result: PlayerConfigCloseStyle? = null
        if (json != null) {
            try {
               result = PlayerConfigCloseStyle(
                   json.optBoolean(BOOL_OUTSIDE, false),
                   json.optInt(INT_OVERLAY_MARGIN, 0),
                   PositionParser.parsePosition(json.optString(STRING_POSITION, ""), Position.TOP_RIGHT),
                   json.optInt(LEFT_MARGIN,0),
                   json.optInt(RIGHT_MARGIN, 0),
               )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return result
    }
}
