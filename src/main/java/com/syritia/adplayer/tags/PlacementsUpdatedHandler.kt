/*
 * Reacts to a new placement map by attaching the tag's player to its placement or detaching it.
 * Only a placement whose view the placements provider can find is used: the player view is created
 * if needed and then attached. A missing view is only logged.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import kotlinx.coroutines.CoroutineScope

internal class PlacementsUpdatedHandler(
    private val playerTag: PlayerTagImpl,
    private val scope: CoroutineScope,
) {
    /**
     * Only the entry keyed by this tag's id matters; when it is absent, the player is detached
     * from its current placement, if it has one.
     */
    operator fun invoke(placements: Map<TagId, PlayerPlacement>) {
        log(playerTag.TAG, "placements updated: $placements")
        placements[playerTag.tagId]?.let { placement ->
            log(
                playerTag.TAG,
                "placement for ${playerTag.who} (${playerTag.playerView?.state?.value})"
            )
            // A null view means nothing is created or attached, and any current attachment is left
            // as it is.
            val placementView = playerTag.placementsProvider.getPlacementView(placement.placementId)
            placementView?.let { view ->
                playerTag.createPlayerViewIfNeeded(placement, view)
                playerTag.attachToPlacement(placement)
            } ?: loge(
                playerTag.TAG, "placement view not found for ${placement.placementId}"
            )
        } ?: run {
            log(
                playerTag.TAG,
                "no placement for ${playerTag.who} (${playerTag.playerView?.state?.value})"
            )
            // Detach is called only while the player is attached, so repeated updates without an
            // entry skip the call.
            if (playerTag.attachedToPlacement.value != null) {
                playerTag.detachFromPlacement()
            }
        }
    }
}
