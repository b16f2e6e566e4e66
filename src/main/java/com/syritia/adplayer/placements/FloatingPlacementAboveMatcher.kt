package com.syritia.adplayer.placements

/**
 * Picks a visible, playing floating placement located above its parent,
 * if floating above is allowed for it.
 * */
object FloatingPlacementAboveMatcher : PlacementMatcher {

    /**
     * Returns null when nothing matches, including for an empty list.
     */
    override fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement? {
        // A candidate must pass both predicates; among those, list order decides which one wins.
        return candidates.filter {
            it.isFloatingPlacementLocatedAboveParent() && it.isPlaying() && it.allowFloatingAbove
        }.firstOrNull {
            it.type is PlacementType.Floating && it.isVisible()
        }
    }
}
