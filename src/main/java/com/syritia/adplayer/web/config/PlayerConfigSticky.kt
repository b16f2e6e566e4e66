/*
 * Sticky layout values: four edge offsets, a size and a position label.
 */
package com.syritia.adplayer.web.config

data class PlayerConfigSticky(
    val top: Int = 0,
    val left: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
    val size: Float = 0f,
    val position: String = ""
)
