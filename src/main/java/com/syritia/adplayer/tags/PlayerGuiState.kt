/*
 * Holds four flags for the skip, sound, play and fullscreen controls, and data-class equality
 * compares all four.
 */
package com.syritia.adplayer.tags

internal data class PlayerGuiState(
    val showSkip: Boolean,
    val showSound: Boolean,
    val showPlay: Boolean,
    val showFullscreen: Boolean
) {
    override fun toString(): String {
        return "PlayerGuiState(showSkip=$showSkip, showSound=$showSound, showPlay=$showPlay, showFullscreen=$showFullscreen)"
    }
}
