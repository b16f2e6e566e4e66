/*
 * Groups size, position, margins and hit-box values for a close button, with pixel values in the
 * Px fields.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayermp.web.config.Position

internal data class CloseButtonDisplayData(
    val sizePx: Int,
    val position: Position,
    val playerRelativePosition: PlayerRelativePosition,
    val marginFromPlayerPx: Int,
    val marginFromSidePx: Int,
    val hitBoxSizePx: Int,
    val onlyForCompanion: Boolean,
)
