package com.syritia.adplayer.tags

import androidx.annotation.ColorInt

/**
 * backgroundColor must be passed, possibly null; highlightColor defaults to null.
 */
class AdPlayerPlaylistConfiguration(
    /**
     * Background color in ARGB format
     */
    @ColorInt
    var backgroundColor: Int?,
    /**
     * Highlight color in ARGB format
     */
    @ColorInt
    var highlightColor: Int? = null
) {
    override fun toString(): String {
        return "AdPlayerPlaylistConfiguration(backgroundColor=$backgroundColor, highlightColor=$highlightColor)"
    }
}
