/*
 * Lets a tag's player wrapper be obtained from the DI container instead of being built directly;
 * init registers the default implementation as a singleton while holding the shared lock.
 */
package com.syritia.adplayer.tags

import android.content.Context
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.player.PlayerDisplayData
import kotlin.concurrent.withLock

internal interface PlayerViewProvider: DiProvidable {

    fun createPlayerView(
        context: Context,
        tag: PlayerTag,
        displayData: PlayerDisplayData,
    ): PlayerWrapper
    companion object {
        fun init() {
            lock.lock.withLock {
                di.registerSingleton(PlayerViewProvider::class, null) { PlayerViewProviderImpl() }
            }
        }
    }
}
