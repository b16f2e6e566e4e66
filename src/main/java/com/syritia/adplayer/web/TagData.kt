/*
 * Pairs a player configuration with the HtmlProvider that renders its page.
 */
package com.syritia.adplayer.web

import com.syritia.adplayer.web.config.PlayerConfig

internal data class TagData(val config: PlayerConfig, val scriptSource: HtmlProvider)
