/*
 * Tells the tag it is available on every placements update; the contents of the map are ignored.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayermp.PlacementId

internal class TagAvailableNotifier(
    private val playerTag: PlayerTagImpl,
) {
    operator fun invoke(placements: Map<PlacementId, PlayerPlacement>) {
        playerTag.notifyTagAvailable()
    }
}
