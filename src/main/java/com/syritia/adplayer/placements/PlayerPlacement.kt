/*
 * Describes one player placement: its identity, parent link, playback options, visibility and
 * exposure state. It also declares the callbacks through which tags, parent visibility changes and
 * child placements are reported to it. Rank, exposure and floating scope are exposed as StateFlows
 * so observers can react when they change.
 */
package com.syritia.adplayer.placements

import android.view.ViewGroup
import com.syritia.adplayer.tags.PlayerGuiState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import kotlinx.coroutines.flow.StateFlow

internal interface PlayerPlacement {
    companion object {
        const val FULLSCREEN_PRIORITY: Int = 10099
        const val FLOATING_PRIORITY: Int = 100
    }

    /**
     * This is the only mutable member of the interface; every other property is read-only.
     */
    var allowFloatingAbove: Boolean
    val appearOnPlay: Boolean
    val animateTransition: Boolean
    val displayDuration: Long
    val parentPlacementId: PlacementId?
    val parentHiddenOffset: HiddenOffset
    /**
     * Null until the tag attached to this placement is available.
     */
    val playerTag: PlayerTag?
    val rank: StateFlow<PlacementRank>
    /**
     * Null until a tag is attached to this placement.
     */
    val tagId: TagId?
    val type: PlacementType
    val who: String
    val allowedGuiState: PlayerGuiState

    val placementId: PlacementId
    val placementVisible: Boolean

    val exposure: StateFlow<Exposure>

    val floatingScopeIdBeforeConfigChange: Int?

    val floatingScope: StateFlow<ViewGroup?>

    val isInInitialState: Boolean

    fun reportExposureExternal()
    fun onTagAvailable(tag: PlayerTag)
    fun onParentInView()
    fun onParentOutOfView(offset: HiddenOffset)
    fun onChildPlacementCreated(placementId: PlacementId)
    fun onChildPlacementDestroyed(placementId: PlacementId)
}
