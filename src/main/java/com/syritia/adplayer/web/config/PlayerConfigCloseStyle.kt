/*
 * Holds the close button's placement: whether it sits outside, margins, and corner.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.Position

data class PlayerConfigCloseStyle(
    val outside: Boolean = false,
    val overlayMargin : Int = 0,
    val position: Position,
    val left: Int = 0,
    val right : Int = 0
)
