/*
 * Defines the factory that builds presenters and registers its implementation as a singleton in
 * the shared DI container.
 */
package com.syritia.adplayer.player.native_

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

internal interface NativeAdsPresenterFactory : DiProvidable {
    fun create(contextId: String, adData: NativeAdData, playerTag: PlayerTag): NativeAdsPresenter

    companion object {
        fun init() {
            // Registration runs while holding the lock from the DI package.
            lock.lock.withLock {
                // The lambda constructs the implementation, and the second argument is passed as
                // null.
                di.registerSingleton(NativeAdsPresenterFactory::class, null) { NativeAdsPresenterFactoryImpl() }
            }
        }
    }
}
