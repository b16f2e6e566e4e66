/*
 * Holds optional tag and placement details and flattens them into a string-keyed map for
 * reporting.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayermp.PlacementId

data class TagReportData (
    var tagId: String? = null,
    var publisherId: String? = null,
    var placementId: PlacementId? = null,
    var placementType: PlacementType? = null,
    var hasPlayer: Boolean? = null,
    var playbackState: String? = null
) {

    /**
     * Null fields are left out entirely, so an all-null instance yields an empty map; placementId
     * contributes its value and placementType its enum name.
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        tagId?.let { map["tagId"] = it }
        publisherId?.let { map["publisherId"] = it }
        placementId?.let { map["placementId"] = it.value }
        hasPlayer?.let { map["hasPlayer"] = it }
        playbackState?.let { map["playbackState"] = it }
        placementType?.let { map["placementType"] = it.name }

        return map
    }

}
