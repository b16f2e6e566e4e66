/*
 * Builds each presenter as a new NativeAdsPresenterImpl, passing context ID, ad data and tag
 * unchanged.
 */
package com.syritia.adplayer.player.native_

import com.syritia.adplayer.tags.PlayerTag

internal class NativeAdsPresenterFactoryImpl : NativeAdsPresenterFactory {
    override fun create(contextId: String, adData: NativeAdData, playerTag: PlayerTag): NativeAdsPresenter =
        NativeAdsPresenterImpl(contextId, adData, playerTag)
}
