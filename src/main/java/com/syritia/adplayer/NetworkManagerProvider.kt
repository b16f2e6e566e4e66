/*
 * Resolves the NetworkManager from the dependency container while holding the shared lock; a
 * failed lookup or cast is not caught and reaches the caller.
 */
package com.syritia.adplayer

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkManager
import kotlin.concurrent.withLock

internal object NetworkManagerProvider : () -> NetworkManager {
  override operator fun invoke(): NetworkManager {
    val providable = lock.lock.withLock { di.get(NetworkManager::class) }
    return providable as NetworkManager
  }
}
