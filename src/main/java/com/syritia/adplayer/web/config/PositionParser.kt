/*
 * Maps a position label from config to a Position, falling back to the caller's default for
 * anything unrecognised.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.Position

object PositionParser {
    private const val TOP = "Top"
    private const val RIGHT = "Right"
    private const val LEFT = "Left"
    private const val BOTTOM = "Bottom"

    /**
     * Matching is exact and case-sensitive: "Top-Left" gives TOP_LEFT, but "top-left" or "Left"
     * and "Right" alone return default.
     */
    fun parsePosition(jsonStr: String, default: Position): Position {
        var position: Position = default
        try {
            position = when (jsonStr) {
                "$TOP-$LEFT" -> Position.TOP_LEFT
                TOP -> Position.TOP
                "$TOP-$RIGHT" -> Position.TOP_RIGHT
                "$BOTTOM-$LEFT" -> Position.BOTTOM_LEFT
                "$BOTTOM-$RIGHT" -> Position.BOTTOM_RIGHT
                BOTTOM -> Position.BOTTOM
                else -> default
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return position
    }
}
