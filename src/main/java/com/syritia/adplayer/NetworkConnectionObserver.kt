package com.syritia.adplayer

import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine that collects connectivity updates and forwards them to [NetworkConnectionChangeHandler].
 */
internal object NetworkConnectionObserver {
  suspend operator fun invoke() {
    // Suspends until the connectivity flow completes or the calling coroutine is cancelled.
    AdPlayer.networkManager.isConnected.collectLatest { connected ->
      NetworkConnectionChangeHandler(connected)
    }
  }
}
