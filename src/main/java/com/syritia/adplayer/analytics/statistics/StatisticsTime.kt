package com.syritia.adplayer.analytics.statistics

import com.syritia.adplayer.utils.TimeUtils

/**
 * The clock the statistics measure durations with.
 */
internal fun getTime(): Long = TimeUtils.currentTime
