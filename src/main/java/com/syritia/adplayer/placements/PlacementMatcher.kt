package com.syritia.adplayer.placements

/**
 * Implementations return null when no placement in the list fits; lambdas can implement it.
 */
internal fun interface PlacementMatcher {
    /**
     * Pick a correct [PlayerPlacement] from the given list.
     */
    fun pickPlacement(placements: List<PlayerPlacement>): PlayerPlacement?
}
