/*
 * Preloader link, type and clickThrough strings, each defaulting to an empty string rather than
 * null.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigPreloader(
    val link: String = "",
    val type: String = "",
    val clickThrough: String = ""
)
