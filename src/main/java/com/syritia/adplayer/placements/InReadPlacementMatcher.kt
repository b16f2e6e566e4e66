package com.syritia.adplayer.placements

/**
 * Picking up the placement with the highest rank among other visible InRead placements.
 * */
object InReadPlacementMatcher : PlacementMatcher {

    override fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement? {
        return candidates.filter {
            it.type is PlacementType.Inread && it.isVisible()
        }.maxByOrNull {
            it.rank.value
        }
    }
}
