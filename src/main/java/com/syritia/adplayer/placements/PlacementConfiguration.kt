package com.syritia.adplayer.placements

import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayermp.PlacementId

/**
 * Placement configuration. Cannot be changed at runtime.
 *
 * For the public part of the config see [AdPlayerPlacementConfiguration].
 * */
internal data class PlacementConfiguration(
    val type: PlacementType,
    val parentPlacementId: PlacementId?,
    val allowedGuiState: AdPlayerGuiState,
    val playerSharingPolicy: AdPlayerSharingPolicy,
    val collapseBetweenAds: Boolean,
)
