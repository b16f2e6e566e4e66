package com.syritia.adplayer.placements

import com.syritia.adplayer.tags.AdPlayerGuiState

/**
 * Starting values for every builder field: InRead, all GUI allowed, always shared.
 */
internal val DEFAULT_CONFIGURATION = PlacementConfiguration(
    type = PlacementType.InRead,
    allowedGuiState = AdPlayerGuiState(true, true, true, true, true),
    playerSharingPolicy = AdPlayerSharingPolicy.Always,
    collapseBetweenAds = true,
    parentPlacementId = null,
)
