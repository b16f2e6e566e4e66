package com.syritia.adplayer.config

/**
 * Every property starts null, meaning not set. build passes them through unchanged, so any left
 * unset keep the SDK's value when the UserConfig is applied.
 */
class UserConfigBuilder {

    /**
     * Optional identifier of the application's user
     */
    var applicationUserIdentifier: String? = null

    /**
     * Allows you to enable/disable the floating feature of the player
     */
    var enableFloating: Boolean? = null

    /**
     * Allows you to set the Interstitial feature of the player to enable/disable
     */
    var enableInterstitial: Boolean? = null

    /**
     * Allows you to enable/disable the Fullscreen feature of the player
     */
    var enableFullscreen: Boolean? = null

    /**
     * Allows you to enable/disable the split-floating feature of the player
     */
    var enableSplitFloating: Boolean? = null


    // builds the UserConfig
    internal fun build() = UserConfig(
            applicationUserIdentifier = applicationUserIdentifier,
            enableFullscreen = enableFullscreen,
            enableFloating = enableFloating,
            enableSplitFloating = enableSplitFloating,
            enableInterstitial = enableInterstitial
    )
}
