package com.syritia.adplayer.web.config

/**
 * position has no default; the parser supplies TOP_RIGHT when missing.
 */
data class PlayerConfigCloseStyle(
    val outside: Boolean = false,
    val overlayMargin : Int = 0,
    val position: Position,
    val left: Int = 0,
    val right : Int = 0
)
