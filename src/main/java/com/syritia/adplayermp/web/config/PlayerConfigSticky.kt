/*
 * Sticky placement offsets, a size and a position string, all zero or empty by default.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigSticky(
    val top: Int = 0,
    val left : Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
    val size: Float = 0F,
    val position: String = ""
)
