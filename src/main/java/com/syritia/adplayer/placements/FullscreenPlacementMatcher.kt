/*
 * Returns the first candidate, in list order, whose type is Fullscreen and which reports itself
 * visible, or null if none matches. When several match, rank plays no part.
 */
package com.syritia.adplayer.placements

/**
 * Picks the first visible fullscreen placement.
 * */
object FullscreenPlacementMatcher : PlacementMatcher {

    override fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement? {
        return candidates.firstOrNull {
            it.type is PlacementType.Fullscreen && it.isVisible()
        }
    }
}
