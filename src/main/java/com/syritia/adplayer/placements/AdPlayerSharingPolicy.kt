package com.syritia.adplayer.placements

/**
 * Defines whether a player may be shared between placements.
 */
sealed interface AdPlayerSharingPolicy {
    /** Player would only be shared on the same page. */
    object OnPage : AdPlayerSharingPolicy

    /** Player would never be shared with other placements. */
    object Never : AdPlayerSharingPolicy

    /** Player would always be shared. */
    object Always : AdPlayerSharingPolicy
}
