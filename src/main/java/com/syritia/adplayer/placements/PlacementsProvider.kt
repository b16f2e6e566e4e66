/*
 * Declares a registry of placement views keyed by PlacementId. Its companion init registers a
 * singleton implementation in the shared DI container while holding the DI lock.
 */
package com.syritia.adplayer.placements

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

interface PlacementsProvider : DiProvidable {
    companion object {
        fun init() {
            lock.lock.withLock {
                // The implementation is handed over as a factory lambda, not built here.
                di.registerSingleton(PlacementsProvider::class, null) { PlacementsProviderImpl() }
            }
        }
    }

    fun getPlacementView(placementId: PlacementId): AdPlayerPlacementView?
    fun onPlacementViewCreated(placementView: AdPlayerPlacementView)
    fun onPlacementViewDestroyed(placementId: PlacementId)
}
