/*
 * Builds a filter that keeps an event whose type is an analytics report type, or, after an
 * exception, a crash type when crash sessions are sent.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.config.SdkConfig

internal fun chunkFilter(config: SdkConfig, didHaveException: Boolean): (EventData) -> Boolean =
    {
        config.analyticsReportEvents.contains(it.type)
                ||
                (didHaveException &&
                        config.crashReportEvents.contains(it.type) &&
                        config.sendSessionForCrash)
    }
