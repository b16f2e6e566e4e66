/*
 * Mutable per-placement counters, optional attach and display timestamps, millisecond duration
 * totals and a placement type list that starts empty.
 */
package com.syritia.adplayer.analytics.statistics

import com.syritia.adplayer.placements.PlacementType

data class PlacementData(
    var attachedCount: Int = 0,
    var displayedCount: Int = 0,
    var attachedTime: Long? = null,
    var displayedTime: Long? = null,
    var attachedDurationMilli: Long = 0,
    var displayedDurationMilli: Long = 0,
    var displayedWithoutTagCount: Int = 0,
    var placementTypes: MutableList<PlacementType> = arrayListOf()
)
