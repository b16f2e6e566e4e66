/*
 * Contract for an interstitial ad screen: observable screen state plus callbacks for close, click,
 * displayed and hidden events.
 */
package com.syritia.adplayer.viewmodel

import kotlinx.coroutines.flow.StateFlow

internal interface AdPlayerInterstitialViewModel {
    val screenState: StateFlow<InterstitialScreenState>

    fun onCloseClicked()

    fun onViewDisplayed()

    fun onAdClicked()

    fun onViewHidden()
}
