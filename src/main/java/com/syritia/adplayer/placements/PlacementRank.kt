/*
 * Orders competing placements. compareTo first settles floating against non-floating by
 * visibility, then compares visible percent times priority, then type rank, and finally hash code.
 * Debug logging is gated by printLogs, which starts false.
 */
package com.syritia.adplayer.placements

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.platform.log

internal data class PlacementRank(
    val exposure: Exposure,
    val priority: Int,
    val isVisible: Boolean, // is this placement attached to a view and promoted to be visible?
    val placementType: PlacementType,
    val sdkConfig: SdkConfig,
    val playerTag: PlayerTag?,
    val label: String?
) : Comparable<PlacementRank> {
    private var printLogs = false
    private val TAG = "pCompare($label)"

    /**
     * True when the left or right hidden offset is positive; the logs in compareTo call
     * exposure.isSideScrolling() instead.
     */
    internal val isSideScrolling = exposure.hiddenOffset.left > 0 || exposure.hiddenOffset.right > 0

    /**
     * The multiplication is done in Long. For example, 50 percent visible at priority 3 gives 150,
     * which outranks 100 percent at priority 1, which gives 100.
     */
    private val combinedRank: Long get() = exposure.visiblePercent.value.toLong() * priority

    override fun toString(): String {
        return "PlacementRank(exposure=$exposure, priority=$priority, isVisible=$isVisible, placementType=$placementType, combinedRank=$combinedRank)"
    }

    /**
     * A visible non-floating placement ranks above a floating one, while a hidden one ranks below
     * a visible floating one. When neither of these cases applies, the comparison falls through to
     * combined rank.
     */
    override fun compareTo(other: PlacementRank): Int {
        if (printLogs) log(TAG, "compareTo() called with: label = $label, other = ${other.label}")
        // Floating can be prioritized over Inline and Fullscreen only when inline or fullscreen isn't visible
        if (other.placementType is PlacementType.Floating && placementType !is PlacementType.Floating) {
            if (isVisible) {
                if (printLogs) log(TAG, "other is floating and this is visible. side scrolling is ${exposure.isSideScrolling()}")
                return 1
            } else if (other.isVisible) {
                if (printLogs) log(TAG, "other is floating and this is not visible")
                return -1
            }
        } else if (placementType is PlacementType.Floating && other.placementType !is PlacementType.Floating && other.isVisible) {
            if (printLogs) log(TAG, "this is floating and other is visible. side scrolling is ${other.exposure.isSideScrolling()} [$label]")
            return -1
        }
        if (combinedRank != other.combinedRank) {
            if (printLogs) log(TAG, "combined rank compare (${label})[${combinedRank}] vs (${other.label})[${other.combinedRank}]")

            return combinedRank.compareTo(other.combinedRank)
        } else if (placementType != other.placementType) {
            if (printLogs) log(TAG, "type compare (${label})[${placementType}] vs (${other.label})[${other.placementType}]")
            // Fullscreen (2) ranks above Inread and Interstitial (1), which rank above Floating
            // (0).
            return placementType.rank.compareTo(other.placementType.rank)
        }
        if (printLogs) log(TAG, "hash code compare")
        // just choose the placement with larger hash
        return hashCode().compareTo(other.hashCode())
    }
}
