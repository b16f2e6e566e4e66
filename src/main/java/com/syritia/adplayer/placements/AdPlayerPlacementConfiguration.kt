package com.syritia.adplayer.placements

/**
 * Public representation of some of placement config keys ([PlacementConfiguration]).
 *
 * The real configuration, that is used during runtime is [PlacementConfiguration].
 * */
open class AdPlayerPlacementConfiguration(
    val playerSharingPolicy: AdPlayerSharingPolicy,
)
