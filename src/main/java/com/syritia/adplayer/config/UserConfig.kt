package com.syritia.adplayer.config

import com.syritia.adplayermp.config.SdkConfig

/**
 * Configuration data class representing A CONTROLLED SUBSET of configurations that
 * the user can override on top of those provided by the SDK.
 *
 * These are a limited set of values that the user can override from the defaults provided by the SDK.
 * A null value keeps the SDK's value.
 */
data class UserConfig(
        val applicationUserIdentifier: String? = null,
        val enableFullscreen: Boolean? = null,
        var enableFloating: Boolean? = null,
        var enableSplitFloating: Boolean? = null,
        var enableInterstitial: Boolean? = null
) {

    // this function will unwrap the user defined config and build an sdk config
    // by joining with defaults
    internal fun applyTo(sdkConfig: SdkConfig): SdkConfig {
        // Each null field falls back to the SDK's value, so a user can override one flag without
        // restating the others. An explicit false is kept as a real override.
        val enableFullscreen = enableFullscreen ?: sdkConfig.enableFullscreen
        val enableFloating = enableFloating ?: sdkConfig.enableFloating
        val enableSplitFloating = enableSplitFloating ?: sdkConfig.enableSplit
        val enableInterstitialOverlay = enableInterstitial ?: sdkConfig.enableInterstitial

        // copy keeps every other SdkConfig field as the SDK set it. Only these four flags can
        // change here.
        return sdkConfig.copy(
                enableFullscreen = enableFullscreen,
                enableFloating = enableFloating,
                enableSplit = enableSplitFloating,
                enableInterstitial = enableInterstitialOverlay
        )
    }
}
