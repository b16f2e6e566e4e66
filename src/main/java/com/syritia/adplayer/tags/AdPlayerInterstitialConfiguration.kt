/*
 * Stores interstitial settings produced by AdPlayerInterstitialConfigurationBuilder.build.
 */
package com.syritia.adplayer.tags

import androidx.annotation.ColorInt

public data class AdPlayerInterstitialConfiguration internal constructor(
    @ColorInt val backgroundColor: Int?,
    val noAdTimeoutSec: Int?,
    val dismissOnBack: Boolean?,
) {
    /**
     * Because it is declared in the body, data-class equals, hashCode and copy ignore it, and a
     * copy starts with null.
     */
    internal var dismissListener: AdPlayerInterstitialDismissListener? = null

    override fun toString(): String {
        return "AdPlayerInterstitialConfiguration(backgroundColor=$backgroundColor, noAdTimeoutSec=$noAdTimeoutSec, dismissListener=$dismissListener)"
    }
}
