/*
 * Parses the mobile section of a player config, returning null when the object is absent.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigMobile
import org.json.JSONObject

public object PlayerConfigMobileParser {
    public fun process(mobileObject: JSONObject?): PlayerConfigMobile? {
        mobileObject ?: return null
        // A missing showFullScreen key yields true.
        return PlayerConfigMobile(
            showFullScreen = mobileObject.optBoolean("showFullScreen", true),
        )
    }
}
