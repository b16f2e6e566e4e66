/*
 * Keeps an in-memory map from placement id to its view. A view is added when it is created and
 * removed when it is destroyed. Every read and write goes through one PlatformLock, so callers on
 * different threads see a consistent map.
 */
package com.syritia.adplayer.placements

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.platform.PlatformLock
import com.syritia.adplayermp.platform.log
import kotlin.concurrent.withLock

internal class PlacementsProviderImpl : PlacementsProvider {

    private val TAG = PlacementsProvider::class.simpleName.toString()
    private val placements = mutableMapOf<PlacementId, AdPlayerPlacementView>()
    private val lock = PlatformLock()

    override fun getPlacementView(placementId: PlacementId): AdPlayerPlacementView? =
        lock.lock.withLock { placements[placementId] }

    override fun onPlacementViewCreated(placementView: AdPlayerPlacementView) {
        lock.lock.withLock {
            log(TAG, "onPlacementViewCreated() called with: placementId = ${placementView.placementId}")
            // A second view created with the same id replaces the first.
            placements[placementView.placementId] = placementView
        }
    }

    override fun onPlacementViewDestroyed(placementId: PlacementId) {
        lock.lock.withLock {
            log(TAG, "onPlacementViewDestroyed() called with: placementId = $placementId")
            // Removing an id that is not in the map does nothing.
            placements.remove(placementId)
        }
    }
}
