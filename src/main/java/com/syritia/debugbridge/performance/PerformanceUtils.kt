package com.syritia.debugbridge.performance

import java.util.concurrent.TimeUnit

/**
 * Picks the largest unit the duration reaches, truncates to it and keeps the raw milliseconds;
 * e.g. 90000 gives "1 min (90000 ms)", and negatives fall into the ms branch.
 */
fun formatDurationMilli(duration: Long): String {
    return when {
        duration < TimeUnit.SECONDS.toMillis(1) -> "${duration} ms"
        duration < TimeUnit.MINUTES.toMillis(1) -> "${TimeUnit.MILLISECONDS.toSeconds(duration)} s (${duration} ms)"
        duration < TimeUnit.HOURS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toMinutes(duration)} min (${duration} ms)"
        else -> "${TimeUnit.MILLISECONDS.toHours(duration)} h (${duration} ms)"
    }
}
