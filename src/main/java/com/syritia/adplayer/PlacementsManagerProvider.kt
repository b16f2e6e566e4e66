/*
 * Looks up the PlacementsManager in the dependency container under the shared lock and casts it;
 * failures are not caught and reach the caller.
 */
package com.syritia.adplayer

import com.syritia.adplayer.placements.PlacementsManager
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

internal object PlacementsManagerProvider : () -> PlacementsManager {
  override operator fun invoke(): PlacementsManager {
    val providable = lock.lock.withLock { di.get(PlacementsManager::class) }
    return providable as PlacementsManager
  }
}
