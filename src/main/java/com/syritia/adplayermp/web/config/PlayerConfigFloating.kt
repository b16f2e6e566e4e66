/*
 * Immutable settings for a floating player; every field has a default, so a no-argument
 * construction gives false flags, zero size and margins, and BOTTOM_RIGHT.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigFloating(
    val resize: Boolean = false,
    val closeBtn: Boolean = false,
    val floatBottom: Boolean = false,
    val size: Float = 0F,
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
    val marginLeft: Int = 0,
    val marginRight: Int = 0,
    val position: Position = Position.BOTTOM_RIGHT
)
