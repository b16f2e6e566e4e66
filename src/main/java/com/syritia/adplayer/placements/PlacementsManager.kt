package com.syritia.adplayer.placements

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlinx.coroutines.flow.StateFlow
import kotlin.concurrent.withLock

/**
 * Keeps every placement on screen and picks, for each tag, the placement that shows its player.
 */
internal interface PlacementsManager : DiProvidable {
    companion object {
        /**
         * Registers one shared PlacementsManagerImpl under the global di lock.
         */
        fun init() {
            lock.lock.withLock {
                di.registerSingleton(PlacementsManager::class, null) { PlacementsManagerImpl() }
            }
        }
    }

    /**
     * The placements attached to a window that have a tag, by placement id.
     */
    val allPlacements: StateFlow<Map<PlacementId, PlayerPlacement>>

    /**
     * The placement picked to show each tag's player.
     */
    val placementsByTag: StateFlow<Map<TagId, PlayerPlacement>>

    fun isTagInTransition(tag: PlayerTag): Boolean
    fun isVisible(placement: PlayerPlacement): Boolean
    fun isVisible(placementId: PlacementId): Boolean
    fun isVisible(exposure: Exposure): Boolean
    fun onAttached(placement: PlayerPlacement)
    fun onDetached(placementId: PlacementId)

    /**
     * Makes every placement measure its exposure again.
     */
    fun onLayoutChanged()
    fun start()
}

/**
 * Checks if this is a floating placement that has a parent placement
 * whose bottom is hidden by a positive offset.
 */
internal fun PlayerPlacement.isFloatingPlacementLocatedAboveParent(): Boolean = parentPlacementId != null &&
    type is PlacementType.Floating && (parentHiddenOffset?.bottom ?: 0) > 0
