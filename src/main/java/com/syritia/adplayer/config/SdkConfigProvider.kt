/*
 * Contract that exposes SDK configuration as an observable state flow, along with a user
 * identifier and override hooks.
 */
package com.syritia.adplayer.config

import kotlinx.coroutines.flow.StateFlow

interface SdkConfigProvider {

    /**
     * Collectors see each new configuration, and reading value gives the latest snapshot.
     */
    val config: StateFlow<com.syritia.adplayermp.config.SdkConfig>

    val applicationUserIdentifier: String
    var playerConfigOverride: String

    fun refresh()

    fun setUserConfigOverride(userConfig: UserConfig)
}
