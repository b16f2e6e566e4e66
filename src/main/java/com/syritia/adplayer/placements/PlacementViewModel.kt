package com.syritia.adplayer.placements

import androidx.lifecycle.ViewModel
import com.syritia.adplayermp.getPlacementScreenId
import java.util.UUID

/**
 * Each instance draws a fresh random UUID, so the screen id stays fixed for this ViewModel's
 * lifetime.
 */
internal class PlacementViewModel(
    val configuration: PlacementConfiguration = DEFAULT_CONFIGURATION,
) : ViewModel() {
    val placementScreenId = getPlacementScreenId(UUID.randomUUID().toString())

    /**
     * The floating scope of this screen's placements, kept across configuration changes.
     */
    var floatingScopeId: Int? = null
}
