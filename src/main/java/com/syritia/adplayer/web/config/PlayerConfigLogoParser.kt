/*
 * Parses a logo JSON object into PlayerConfigLogo, returning null when the object or its url is
 * missing.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigLogo
import org.json.JSONObject

public object PlayerConfigLogoParser {
    public fun process(logoObject: JSONObject?): PlayerConfigLogo? {
        logoObject ?: return null
        val url = logoObject.optString("url").takeIf { it.isNotEmpty() }
            ?: return null
        // An empty or missing clickThrough becomes null rather than failing the parse.
        val clickThrough = logoObject.optString("clickThrough").takeIf { it.isNotEmpty() }
        return PlayerConfigLogo(
            url = url,
            clickThrough = clickThrough
        )
    }
}
