package com.syritia.adplayer.placements

/**
 * rank only breaks ties in PlacementRank after combinedRank is equal.
 */
sealed class PlacementType(val name: String, val rank: Int) {
    object Fullscreen : PlacementType("Fullscreen", 2)
    object Inread : PlacementType("Inread", 1)
    /**
     * The placement of the interstitial screen; it ranks as an Inread one.
     */
    object Interstitial : PlacementType("Interstitial", 1)
    /**
     * Floating is a class, so two instances with the same floatingType are still unequal.
     */
    class Floating(val floatingType: FloatingType) : PlacementType("Floating", 0)
}
