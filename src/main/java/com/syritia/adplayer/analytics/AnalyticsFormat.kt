package com.syritia.adplayer.analytics

import java.util.TimeZone

/**
 * The extension forms in which the analytics code calls the adplayer.utils formatting helpers.
 */
internal fun Long.toIos8601WithTimezone(timeZone: TimeZone): String =
    com.syritia.adplayer.utils.toIos8601WithTimezone(this, timeZone)

internal fun String?.getOrUnknown(): String = com.syritia.adplayer.utils.getOrUnknown(this)
