package com.syritia.adplayer.placements

/**
 * Picks a visible, playing floating placement that is not located above its parent.
 * */
object FloatingPlacementBelowMatcher : PlacementMatcher {

    override fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement? {
        return candidates.filter {
            // The location test is the negation of the one in FloatingPlacementAboveMatcher, and
            // allowFloatingAbove is not checked here.
            !it.isFloatingPlacementLocatedAboveParent() && it.isPlaying()
        }.firstOrNull {
            it.type is PlacementType.Floating && it.isVisible()
        }
    }
}
