/*
 * ViewModel-backed interstitial implementation. Its screen state flow starts at Loading and is
 * exposed through the interface as a read-only StateFlow.
 */
package com.syritia.adplayer.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

internal class AdPlayerInterstitialViewModelImpl : AdPlayerInterstitialViewModel, ViewModel() {
    override val screenState: MutableStateFlow<InterstitialScreenState> =
        MutableStateFlow(InterstitialScreenState.Loading)

    override fun onCloseClicked() {
        TODO("Not yet implemented")
    }

    override fun onViewDisplayed() {
        TODO("Not yet implemented")
    }

    override fun onAdClicked() {
        TODO("Not yet implemented")
    }

    override fun onViewHidden() {
        TODO("Not yet implemented")
    }

}
