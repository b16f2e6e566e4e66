/*
 * Immutable settings bundle for a player: a close-button flag, two strings and an int are
 * required, while every nested group is nullable, so callers must handle each one being absent.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfig(
    val closeButton: Boolean,
    val scriptId: String,
    val templateType: String,
    val playerType: Int,
    val objSticky: PlayerConfigSticky?,
    val objFloating: PlayerConfigFloating?,
    val objCustomLogo: PlayerConfigCustomLogo?,
    val closeButtonStyle: PlayerConfigCloseStyle?,
    val objPlaylist: PlayerConfigPlaylist?,
    val objContent: PlayerConfigContent?,
    val objAdConfig: PlayerConfigAdConfig?,
    val objLogo: PlayerConfigLogo?,
    val objMobileConfig: PlayerConfigMobile?
)
