package com.syritia.adplayer.placements

/**
 * Checks if this is a floating placement that has a parent placement
 * whose bottom is hidden by a positive offset.
 */
internal fun PlayerPlacement.isFloatingPlacementLocatedAboveParent(): Boolean = parentPlacementId != null &&
    type is PlacementType.Floating && (parentHiddenOffset?.bottom ?: 0) > 0
