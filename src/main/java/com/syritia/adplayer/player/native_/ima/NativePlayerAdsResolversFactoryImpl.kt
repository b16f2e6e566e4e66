/*
 * Creates a resolver for a requested ad type through a when with a single GOOGLE branch, which
 * builds an ImaAdsResolver from the given container, player and context ID.
 */
package com.syritia.adplayer.player.native_.ima

import android.view.ViewGroup
import androidx.annotation.MainThread
import com.syritia.adplayer.player.native_.NativeAdType
import com.syritia.adplayer.player.web.NativeVideoPlayer

/**
 * [NativePlayerAdsResolversFactory] implementation that provides ads resolvers.
 */
internal class NativePlayerAdsResolversFactoryImpl : NativePlayerAdsResolversFactory {


    @MainThread
    override fun create(type: NativeAdType, videoViewContainer: ViewGroup, nativeVideoPlayer: NativeVideoPlayer, contextId: String): NativePlayerAdsResolver = when(type){
        // A new resolver is constructed on every call; none is cached.
        NativeAdType.GOOGLE -> ImaAdsResolver(videoViewContainer, nativeVideoPlayer, contextId)
    }

}
