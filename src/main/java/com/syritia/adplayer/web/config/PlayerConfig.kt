/*
 * Holds one player's settings as an immutable value, with flags, numeric limits, identifier and
 * domain strings, and optional nested setting groups; every property has a default, so callers
 * supply only the values they need.
 */
package com.syritia.adplayer.web.config

/**
 * Defaults are false for flags, 0 for numbers, an empty string for text and null for nested
 * groups, so PlayerConfig() alone is valid; as a data class it gets equals, hashCode and copy(),
 * so change a single value with copy(width = 640).
 */
data class PlayerConfig(
    val reqOnView: Boolean = false,
    val playOnView: Boolean = false,
    val startOnView: Boolean = false,
    val pauseOnUnseen: Boolean = false,
    val logo: Boolean = false,
    val loop: Boolean = false,
    val autoPlay: Boolean = false,
    val pauseBtn: Boolean = false,
    val closeBtn: Boolean = false,
    val soundBtn: Boolean = false,
    val posDfp: Boolean = false,
    val waitForConsent: Boolean = false,
    val hideInitPreloader: Boolean = false,
    val width: Int = 0,
    val height: Int = 0,
    val maxImp: Int = 0,
    val maxRun: Int = 0,
    val vastRetry: Int = 0,
    val errorLimit: Int = 0,
    val midrollTime: Int = 0,
    val position: String = "",
    val scriptId: String = "",
    val channelId: String = "",
    val publisherId: String = "",
    val timelineMode: String = "",
    val templateType: String = "",
    val playerType: Int = 0,
    val baseJSUrl: String = "",
    val trackDomain: String = "",
    val adServerDomain: String = "",
    val objLabel: PlayerConfigLabel? = null,
    val objSticky: PlayerConfigSticky? = null,
    val objFloating: PlayerConfigFloating? = null,
    val objPreloader: PlayerConfigPreloader? = null,
    val objCustomLogo: PlayerConfigCustomLogo? = null,
    val objCloseStyle: PlayerConfigCloseStyle? = null,
    val objPlaylist: PlayerConfigPlaylist? = null,
    val objContent: PlayerConfigContent? = null
)
