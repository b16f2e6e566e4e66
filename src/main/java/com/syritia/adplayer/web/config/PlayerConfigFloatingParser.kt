/*
 * Builds the floating-player settings from an optional JSON section, reading three flags, a size,
 * a position and four margins, with a default for every missing key. The size falls back to the
 * SDK config's default floating size. A blank or missing position is passed to PositionParser with
 * bottom-right as the fallback. A null input, or any throwable while building, gives null.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.Position
import com.syritia.adplayermp.config.SdkConfig
import org.json.JSONObject

object PlayerConfigFloatingParser {

    private const val BOOL_FLOAT_ON_BOTTOM = "floatOnBottom"
    private const val BOOL_RESIZE = "resize"
    private const val BOOL_CLOSE_BTN = "closeButton"
    private const val FLOAT_SIZE = "size"
    private const val STRING_POSITION = "position"
    private const val BOTTOM_MARGIN = "bottom"
    private const val TOP_MARGIN = "top"
    private const val RIGHT_MARGIN = "right"
    private const val LEFT_MARGIN = "left"

    /**
     * The size is read as a double and narrowed to a float, so with a default of 0.5 and no "size"
     * key the result is 0.5f. Margins default to 0.
     */
    fun process(json: JSONObject?, config: SdkConfig): PlayerConfigFloating? {
        return try {
            json?.let {
                PlayerConfigFloating(
                    resize = it.optBoolean(BOOL_RESIZE, false),
                    closeBtn = it.optBoolean(BOOL_CLOSE_BTN, false),
                    floatBottom = it.optBoolean(BOOL_FLOAT_ON_BOTTOM, false),
                    size = json.optDouble(FLOAT_SIZE, config.defaultFloatingSize.toDouble()).toFloat(),
                    position = PositionParser.parsePosition(
                        it.optString(STRING_POSITION, ""),
                        Position.BOTTOM_RIGHT
                    ),
                    marginBottom = it.optInt(BOTTOM_MARGIN, 0),
                    marginTop = it.optInt(TOP_MARGIN, 0),
                    marginRight = it.optInt(RIGHT_MARGIN, 0),
                    marginLeft = it.optInt(LEFT_MARGIN, 0),
                )
            }
        } catch (t: Throwable) {
            // The failure is only printed, so callers cannot tell a broken section from an absent
            // one.
            t.printStackTrace()
            null
        }
    }
}
