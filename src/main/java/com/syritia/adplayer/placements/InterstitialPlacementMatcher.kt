/*
 * Returns the first candidate, in list order, whose type is Interstitial and which reports itself
 * visible, or null if none matches. When several match, list order decides and rank plays no part.
 */
package com.syritia.adplayer.placements

/**
 * Picks the first visible interstitial placement.
 * */
object InterstitialPlacementMatcher : PlacementMatcher {

    override fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement? {
        return candidates.firstOrNull {
            it.type is PlacementType.Interstitial && it.isVisible()
        }
    }
}
