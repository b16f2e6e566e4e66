/*
 * An analytics event that gives itself a random UUID when it is created.
 */
package com.syritia.adplayer.analytics

import com.syritia.adplayer.analytics.logger.TagReportData
import com.syritia.adplayer.tags.PlayerTag
import java.util.UUID

internal class MockAnalyticsEvent(
    type: AnalyticsEventType,
    tag: PlayerTag?,
    data: TagReportData?,
) : AnalyticsEvent(
    type,
    tag,
    data,
) {
    init {
        eventId = UUID.randomUUID().toString()
    }

    companion object {
        /**
         * Shared by all instances, so each new event overwrites it and it holds only the id of the
         * most recently created one.
         */
        var eventId: String? = null
    }
}
