package com.syritia.adplayermp

import com.syritia.adplayermp.platform.log

import kotlinx.coroutines.flow.MutableStateFlow

internal object CommonPlacementsManager {
    private val placementsExposures: MutableMap<String, Int> = mutableMapOf()
    val pickedPlacement: MutableStateFlow<String?> = MutableStateFlow(null)

    init {
        log("CommonPlacementsManager", "CommonPlacementsManager created")
    }

    fun onPlacementCreated(placementId: String) {
        // Creating a placement again resets its exposure to 0.
        placementsExposures[placementId] = 0
    }

    fun onPlacementDestroyed(placementId: String) {
        placementsExposures.remove(placementId)
    }

    /**
     * Unknown ids are logged and not added. The id is picked whenever its value equals the
     * highest exposure: with A then B created and B at 40, updating A to 40 picks A.
     */
    fun onExposureUpdated(placementId: String, exposurePercentage: Int) {
        placementsExposures[placementId]
            ?.let { placementsExposures[placementId] = exposurePercentage }
            ?: run {
                log("CommonPlacementsManager", "onExposureUpdated: placementId not found")
                return
            }
        if (exposurePercentage == placementsExposures.values.maxOrNull()) {
            pickedPlacement.value = placementId
        }
    }
}
