/*
 * Holds per-edge offsets defaulting to zero, with NONE as the all-zero instance.
 */
package com.syritia.adplayer.placements

data class HiddenOffset(
    val left: Int = 0,
    val right: Int = 0,
    val top: Int = 0,
    val bottom: Int =0
) {
    companion object {
        val NONE = HiddenOffset()
    }
}
