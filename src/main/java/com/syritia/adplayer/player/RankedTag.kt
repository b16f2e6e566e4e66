package com.syritia.adplayer.player

import com.syritia.adplayer.placements.PlacementRank
import com.syritia.adplayer.tags.PlayerTag

/**
 * Pairs a player tag with its placement rank so that tags sort by rank alone.
 */
internal data class RankedTag(val tag: PlayerTag, val rank: PlacementRank) : Comparable<RankedTag> {
    override fun compareTo(other: RankedTag): Int {
        return rank.compareTo(other.rank)
    }

    /**
     * Shows only the tag's who value.
     */
    override fun toString(): String {
        return "RankedTag(tag=${tag.who}, rank=$rank)"
    }
}
