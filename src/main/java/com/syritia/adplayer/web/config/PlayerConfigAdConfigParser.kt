/*
 * Maps a JSON ad config object to PlayerConfigAdConfig, or to null when the object is absent.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigAdConfig
import org.json.JSONObject

public object PlayerConfigAdConfigParser {

    public fun process(adConfig: JSONObject?): PlayerConfigAdConfig? {
        adConfig ?: return null
        return PlayerConfigAdConfig(
            logo = adConfig.optBoolean("logo", false),
            customLogo = PlayerConfigCustomLogoParser.process(adConfig.optJSONObject("customLogo"))
                ?.let { com.syritia.adplayermp.web.config.PlayerConfigCustomLogo(it.link) },
        )
    }
}
