/*
 * Preloader settings, with every field defaulting to an empty string.
 */
package com.syritia.adplayer.web.config

data class PlayerConfigPreloader(
    val link: String = "",
    val type: String = "",
    val clickThrough: String = ""
)
