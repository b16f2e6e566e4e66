/*
 * Floating-player settings: resizing, close button, size, four margins, and the docking corner,
 * which defaults to BOTTOM_RIGHT.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.Position

data class PlayerConfigFloating(
    val resize: Boolean = false,
    val closeBtn: Boolean = false,
    val floatBottom: Boolean = false,
    val size: Float = 0f,
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
    val marginLeft: Int = 0,
    val marginRight: Int = 0,
    val position: Position = Position.BOTTOM_RIGHT
)
