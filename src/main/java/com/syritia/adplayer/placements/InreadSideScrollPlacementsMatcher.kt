package com.syritia.adplayer.placements

/**
 * Picks the first InRead placement that is side scrolling.
 * */
object InreadSideScrollPlacementsMatcher : PlacementMatcher {

    override fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement? {
        return candidates.firstOrNull {
            // Visibility is not checked here, only the current side-scrolling exposure.
            it.type is PlacementType.Inread && it.exposure.value.isSideScrolling
        }
    }
}
