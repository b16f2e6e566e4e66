package com.syritia.adplayer.config

import com.microsoft.clarity.uo.p1

interface SdkConfigProvider {

    /**
     * The top-level sdkConfig property reads this holder's current value on every access.
     */
    val config: p1<com.syritia.adplayermp.config.SdkConfig>

    val applicationUserIdentifier: String
    var playerConfigOverride: String

    fun refresh()

    fun setUserConfigOverride(userConfig: UserConfig)
}
