package com.syritia.adplayer.player.native_.ima

import android.view.ViewGroup
import androidx.annotation.MainThread
import com.syritia.adplayer.player.native_.NativeAdType
import com.syritia.adplayer.player.web.NativeVideoPlayer
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock

/**
 * A factory interface for creating [NativePlayerAdsResolver] instances based on the specified [NativeAdType].
 */
internal interface NativePlayerAdsResolversFactory : DiProvidable {

    /**
     * Creates a new [NativePlayerAdsResolver] instance based on the provided parameters.
     *
     * @param type The type of native ad to create the resolver for.
     * @param videoViewContainer The container for the video view.
     * @param nativeVideoPlayer The native video player associated with the ads.
     * @param contextId The context ID for the ads.
     *
     * @return A [NativePlayerAdsResolver] instance corresponding to the provided ad type.
     */
    @MainThread
    fun create(type: NativeAdType, videoViewContainer: ViewGroup, nativeVideoPlayer: NativeVideoPlayer, contextId: String): NativePlayerAdsResolver

    /**
     * init() must run before anything injects NativePlayerAdsResolversFactory, because the
     * interface has no other registration point.
     */
    companion object {

        /**
         * Initializes the dependency injection container with the [NativePlayerAdsResolversFactory] implementation.
         */
        fun init(){
            // Registration takes the same DI lock that injection uses, so it cannot interleave
            // with a concurrent inject.
            lock.withLock {
                // This registers a singleton, so every injection of the factory shares the one
                // NativePlayerAdsResolversFactoryImpl built by this lambda.
                di.registerSingleton(NativePlayerAdsResolversFactory::class, null){ -> NativePlayerAdsResolversFactoryImpl() }
            }
        }
    }
}
