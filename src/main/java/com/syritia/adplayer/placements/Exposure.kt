/*
 * Pairs a visible percentage with hidden offsets, which default to HiddenOffset().
 */
package com.syritia.adplayer.placements

import com.syritia.adplayer.utils.Percent

data class Exposure(
  val visiblePercent: Percent,
  val hiddenOffset: HiddenOffset = HiddenOffset(),
) {

  fun isSideScrolling(): Boolean {
    // A positive left or right offset counts as side scrolling, and vertical offsets play no part.
    return hiddenOffset.left > 0 || hiddenOffset.right > 0
  }
}
