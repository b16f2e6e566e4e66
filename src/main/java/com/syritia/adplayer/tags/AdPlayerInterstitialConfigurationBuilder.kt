/*
 * Collects optional interstitial settings in mutable fields that default to null. build copies
 * their current values into a configuration.
 */
package com.syritia.adplayer.tags

import androidx.annotation.ColorInt

public class AdPlayerInterstitialConfigurationBuilder(
    @ColorInt public var backgroundColor: Int? = null,
    public var noAdTimeoutSec: Int? = null,
    public var dismissOnBack: Boolean? = null,
) {
    internal fun build() = AdPlayerInterstitialConfiguration(
        backgroundColor,
        noAdTimeoutSec,
        dismissOnBack,
    )
}
