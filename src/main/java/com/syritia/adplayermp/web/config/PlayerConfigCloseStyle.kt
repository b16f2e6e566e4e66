/*
 * Close-button layout; all fields except position have defaults, so only position must be given.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigCloseStyle(
    val outside: Boolean = false,
    val onlyForCompanion: Boolean = false,
    val overlayMargin: Int = 0,
    val position: Position,
    val left: Int? = null,
    val right: Int? = null
)
