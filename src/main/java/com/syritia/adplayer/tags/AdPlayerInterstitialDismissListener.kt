package com.syritia.adplayer.tags

/**
 * Told when an interstitial is dismissed.
 */
fun interface AdPlayerInterstitialDismissListener {
    fun onDismissed()
}
