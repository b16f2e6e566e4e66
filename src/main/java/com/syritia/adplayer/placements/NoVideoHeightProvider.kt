package com.syritia.adplayer.placements

/**
 * Provides the height of a placement when no video is playing.
 */
fun interface NoVideoHeightProvider {

    /**
     * Returns the height to apply to the placement when no video is playing.
     */
    fun computeHeight(width: Int): Int
}
