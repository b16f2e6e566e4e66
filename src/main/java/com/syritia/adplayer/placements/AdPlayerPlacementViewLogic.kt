package com.syritia.adplayer.placements

/**
 * A key that is used to retrieve the last host placement of a player.
 * */
internal val playerPreviousPlacementKey = Any()
